/*
 * Holds one course entry: courseid, the name, label, picture and video URL strings, and an int
 * viewcount. Each has a getter/setter pair, and there is a no-arg constructor, so a bean mapper
 * fills it by property name.
 */
package com.branedor.school.bean;

public class UserCourceBean {
	private int courseid;
	private String name;
	private String label;
	private String picurl;
	private int viewcount;
	private String videourl;

	public UserCourceBean() {
	}

	public int getCourseid() {
		return courseid;
	}

	public void setCourseid(int courseid) {
		this.courseid = courseid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public int getViewcount() {
		return viewcount;
	}

	public void setViewcount(int viewcount) {
		this.viewcount = viewcount;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
}
