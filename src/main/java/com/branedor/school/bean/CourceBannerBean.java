/*
 * One banner entry. CourseFragment parses a list of these from the server and, on a tap, passes
 * picurl on as the "path" extra.
 */
package com.branedor.school.bean;

public class CourceBannerBean {
	private int id;
	private String picurl;

	public CourceBannerBean() {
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
