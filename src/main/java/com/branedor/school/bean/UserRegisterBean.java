package com.branedor.school.bean;

/**
 * Register and password reset answer with the same user record as login.
 */
public class UserRegisterBean extends UserLoginBean {

	public UserRegisterBean() {
	}

	@Override
	public String toString() {
		// Lists only id, nickname, phone, coin and score; pwd and the contact fields stay out of
		// logs.
		return "UserRegisterBean [id=" + getId() + ", nickname=" + getNickname()
				+ ", phone=" + getPhone() + ", coin=" + getCoin() + ", score="
				+ getScore() + "]";
	}
}
