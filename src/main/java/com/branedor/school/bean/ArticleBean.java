/*
 * Holds one article's data as private fields with a no-arg constructor and a getter/setter pair
 * each, so a bean mapper can fill it by the property names those accessors define. Renaming an
 * accessor changes the key it matches.
 */
package com.branedor.school.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives the id from the class shape, and
 * adding or removing a field makes earlier serialized copies unreadable. Every field is a
 * primitive or a String, so the whole object serializes.
 */
public class ArticleBean implements Serializable {
	private int articleid;
	private String topic;
	private String content;
	private String nickname;
	private String avatar;
	private String picurls;
	private long addtime;
	private int likecount;
	private int cmmtcount;
	private int isLiked;
	private int isCommented;

	public ArticleBean() {
	}

	public int getArticleid() {
		return articleid;
	}

	public void setArticleid(int articleid) {
		this.articleid = articleid;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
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

	public int getLikecount() {
		return likecount;
	}

	public void setLikecount(int likecount) {
		this.likecount = likecount;
	}

	public int getCmmtcount() {
		return cmmtcount;
	}

	public void setCmmtcount(int cmmtcount) {
		this.cmmtcount = cmmtcount;
	}

	public int getIsLiked() {
		return isLiked;
	}

	public void setIsLiked(int isLiked) {
		this.isLiked = isLiked;
	}

	public int getIsCommented() {
		return isCommented;
	}

	public void setIsCommented(int isCommented) {
		this.isCommented = isCommented;
	}
}
