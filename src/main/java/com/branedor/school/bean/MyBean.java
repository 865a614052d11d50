/*
 * Holds one user's profile: text fields for identity and contact, plus int gender, long birthday
 * and int coin values. Each field has a getter/setter pair, and there is a no-arg constructor, so
 * a bean mapper can fill it by property name. No unit is fixed here for birthday.
 */
package com.branedor.school.bean;

public class MyBean {
	private String nickname;
	private String phone;
	private String avatar;
	private String realname;
	private int gender;
	private long birthday;
	private int coin;

	public MyBean() {
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}
}
