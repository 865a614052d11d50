/*
 * Holds one teacher entry with a no-arg constructor and a getter/setter pair per field, the shape
 * a bean mapper fills by property name. TopTeacherBean.TeacherlistEntity extends it and reuses
 * these fields.
 */
package com.branedor.school.bean;

public class AllTeacherBean {
	private int id;
	private String name;
	private String avatar;
	private String courseName;

	public AllTeacherBean() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
}
