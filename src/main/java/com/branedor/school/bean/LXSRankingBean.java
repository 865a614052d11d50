/*
 * Holds one ranking entry: an avatar, a nickname, an int viewcount and an int gender code. Each
 * has a getter/setter pair, and there is a no-arg constructor, so a bean mapper can fill it by
 * property name.
 */
package com.branedor.school.bean;

public class LXSRankingBean {
	private String avatar;
	private String nickname;
	private int viewcount;
	private int gender;

	public LXSRankingBean() {
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getViewcount() {
		return viewcount;
	}

	public void setViewcount(int viewcount) {
		this.viewcount = viewcount;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
}
