/*
 * Holds one headline record: text, author and picture strings, a long addtime, and int counters
 * and flags. Every field has a getter/setter pair, and there is a no-arg constructor, so a bean
 * mapper can fill it by property name.
 */
package com.branedor.school.bean;

/**
 * Extends HomeBean, so a headline fits any HomeBean-typed list or parameter alongside NewsBean and
 * OtherActivityBean. Its private fields are reachable only through the accessors declared here.
 */
public class HeadLineBean extends HomeBean {
	private int id;
	private String title;
	private String content;
	private String nickname;
	private String avatar;
	private String picurl;
	private long addtime;
	private int cmmtcount;
	private int likecount;
	private int isPraised;
	private int isCommented;

	public HeadLineBean() {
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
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

	public int getLikecount() {
		return likecount;
	}

	public void setLikecount(int likecount) {
		this.likecount = likecount;
	}

	public int getIsPraised() {
		return isPraised;
	}

	public void setIsPraised(int isPraised) {
		this.isPraised = isPraised;
	}

	public int getIsCommented() {
		return isCommented;
	}

	public void setIsCommented(int isCommented) {
		this.isCommented = isCommented;
	}
}
