/*
 * Holds one user record: identity, profile and linked-account strings plus int counters and flags.
 * There is a no-arg constructor and a getter/setter pair per field, so a bean mapper can fill it
 * by property name. UserRegisterBean extends it, and its toString reads id, nickname, phone, coin
 * and score through these getters.
 */
package com.branedor.school.bean;

public class UserLoginBean {
	private int id;
	private String avatar;
	private int coin;
	private int followcount;
	/**
	 * viewcount is a long while the other counters are int, so code copying it into an int must
	 * narrow it.
	 */
	private long viewcount;
	/**
	 * The mapper key is isTodyCheckin exactly as spelled, since the property name comes from the
	 * accessor name.
	 */
	private int isTodyCheckin;
	private String nickname;
	private int score;
	private String phone;
	private String pwd;
	private String userprofile;
	private String qq;
	private String weibo;
	private String wechart;

	public UserLoginBean() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getFollowcount() {
		return followcount;
	}

	public void setFollowcount(int followcount) {
		this.followcount = followcount;
	}

	public long getViewcount() {
		return viewcount;
	}

	public void setViewcount(long viewcount) {
		this.viewcount = viewcount;
	}

	public int getIsTodyCheckin() {
		return isTodyCheckin;
	}

	public void setIsTodyCheckin(int isTodyCheckin) {
		this.isTodyCheckin = isTodyCheckin;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUserprofile() {
		return userprofile;
	}

	public void setUserprofile(String userprofile) {
		this.userprofile = userprofile;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getWechart() {
		return wechart;
	}

	public void setWechart(String wechart) {
		this.wechart = wechart;
	}
}
