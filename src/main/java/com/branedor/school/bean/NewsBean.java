/*
 * Holds one news record: title, content, poster and picture strings, a long addtime, and int
 * counters and flags. All fields go through getter/setter pairs, and there is a no-arg constructor
 * for filling by property name.
 */
package com.branedor.school.bean;

/**
 * Extends HomeBean, so news items fit HomeBean-typed lists next to HeadLineBean. Several of its
 * property names differ from HeadLineBean's: username, picurls, followcount and isComment. A
 * mapper expects exactly those keys.
 */
public class NewsBean extends HomeBean {
	private int id;
	private String title;
	private String content;
	private String username;
	private String avatar;
	private String picurls;
	private long addtime;
	private int cmmtcount;
	private int followcount;
	private int isPraised;
	private int isComment;

	public NewsBean() {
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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPicurls() {
		return picurls;
	}

	public void setPicurls(String picurls) {
		this.picurls = picurls;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public int getCmmtcount() {
		return cmmtcount;
	}

	public void setCmmtcount(int cmmtcount) {
		this.cmmtcount = cmmtcount;
	}

	public int getFollowcount() {
		return followcount;
	}

	public void setFollowcount(int followcount) {
		this.followcount = followcount;
	}

	public int getIsPraised() {
		return isPraised;
	}

	public void setIsPraised(int isPraised) {
		this.isPraised = isPraised;
	}

	public int getIsComment() {
		return isComment;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}
}
