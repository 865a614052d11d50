/*
 * Groups teachers under one category: a name, a categoryid and a list of TeacherlistEntity items
 * that reuse AllTeacherBean's fields, all filled through getter/setter pairs.
 */
package com.branedor.school.bean;

import java.util.List;

public class TopTeacherBean {
	private String name;
	private int categoryid;
	/**
	 * Null until set, so check before iterating.
	 */
	private List<TeacherlistEntity> teacherlist;

	public TopTeacherBean() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public List<TeacherlistEntity> getTeacherlist() {
		return teacherlist;
	}

	public void setTeacherlist(List<TeacherlistEntity> teacherlist) {
		this.teacherlist = teacherlist;
	}

	/** A teacher of the category: the same fields as AllTeacherBean. */
	public static class TeacherlistEntity extends AllTeacherBean {
	}
}
