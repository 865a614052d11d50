/*
 * Holds one activity record: int id and status values, plus text for title, content, pics, contact
 * and address details. Each field has a getter/setter pair, and there is a no-arg constructor for
 * filling by property name.
 */
package com.branedor.school.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime derives the id from the class
 * shape, and adding or removing fields makes earlier serialized copies unreadable. All fields are
 * int or String, so nothing blocks serialization.
 */
public class UserActivityBean implements Serializable {
	private int activityid;
	private String title;
	private String content;
	private String pics;
	private int status;
	private String username;
	private String contactphone;
	private String appointAddress;
	private String recommender;

	public UserActivityBean() {
	}

	public int getActivityid() {
		return activityid;
	}

	public void setActivityid(int activityid) {
		this.activityid = activityid;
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

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContactphone() {
		return contactphone;
	}

	public void setContactphone(String contactphone) {
		this.contactphone = contactphone;
	}

	public String getAppointAddress() {
		return appointAddress;
	}

	public void setAppointAddress(String appointAddress) {
		this.appointAddress = appointAddress;
	}

	public String getRecommender() {
		return recommender;
	}

	public void setRecommender(String recommender) {
		this.recommender = recommender;
	}
}
