/*
 * Holds one record of id, title, content, address and a pics string, behind getter/setter pairs
 * and a no-arg constructor. It extends HomeBean, so it fits HomeBean-typed lists alongside
 * HeadLineBean and NewsBean.
 */
package com.branedor.school.bean;

public class OtherActivityBean extends HomeBean {
	private int id;
	private String title;
	private String content;
	private String address;
	private String pics;

	public OtherActivityBean() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}
}
