/*
 * Holds one comment as username, content, avatar and a long addtime, with a no-arg constructor and
 * getter/setter pairs. Unlike ArticleCommentBean, the author key a mapper matches is username, not
 * nickname.
 */
package com.branedor.school.bean;

public class KuaiXunPingLunBean {
	private String username;
	private String content;
	private String avatar;
	private long addtime;

	public KuaiXunPingLunBean() {
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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
