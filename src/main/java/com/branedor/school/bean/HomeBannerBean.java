/*
 * One banner entry with an id and a picture URL. CourseFragment's banner listener receives it in
 * an empty method, so tapping one does nothing there.
 */
package com.branedor.school.bean;

public class HomeBannerBean {
	private int id;
	private String picurl;

	public HomeBannerBean() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
}
