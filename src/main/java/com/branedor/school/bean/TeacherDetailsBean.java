/*
 * Holds one teacher's details: scalar profile fields plus a list of CourseListEntity items. A bean
 * mapper can fill the nested list from an array of objects that each carry courseName.
 */
package com.branedor.school.bean;

import java.util.List;

public class TeacherDetailsBean {
	private String nickname;
	private String avatar;
	private int age;
	private String weixin;
	private String description;
	private String banner;
	/**
	 * Null until setCourseList is called, so callers check before iterating.
	 */
	private List<CourseListEntity> courseList;

	public TeacherDetailsBean() {
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public List<CourseListEntity> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<CourseListEntity> courseList) {
		this.courseList = courseList;
	}

	/**
	 * Static nested class, so a mapper can build it through its no-arg constructor without an
	 * enclosing TeacherDetailsBean instance.
	 */
	public static class CourseListEntity {
		private String courseName;

		public CourseListEntity() {
		}

		public String getCourseName() {
			return courseName;
		}

		public void setCourseName(String courseName) {
			this.courseName = courseName;
		}
	}
}
