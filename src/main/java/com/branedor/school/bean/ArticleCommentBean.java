/*
 * Holds one comment as nickname, content, avatar and a long addtime, with a no-arg constructor and
 * getter/setter pairs so a bean mapper can create it and fill it by property name.
 */
package com.branedor.school.bean;

public class ArticleCommentBean {
	private String nickname;
	private String content;
	private String avatar;
	private long addtime;

	public ArticleCommentBean() {
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
}
