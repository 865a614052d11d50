package com.branedor.school.bean;

import java.util.List;

public class TopTeacherBean {
	private String name;
	private int categoryid;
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

	public static class TeacherlistEntity {
		private int id;
		private String name;
		private String avatar;
		private String courseName;

		public TeacherlistEntity() {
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
}
