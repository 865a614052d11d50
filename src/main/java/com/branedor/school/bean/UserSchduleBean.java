/*
 * Holds one schedule entry: an id, a video name, a picture URL and a video URL.
 * ClassScheduleFragment parses a list of these with JSON.parseArray and hands it to
 * ClassScheduleAdapter.
 */
package com.branedor.school.bean;

public class UserSchduleBean {
	private int id;
	private String videoname;
	private String videopicurl;
	private String videourl;

	public UserSchduleBean() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVideoname() {
		return videoname;
	}

	public void setVideoname(String videoname) {
		this.videoname = videoname;
	}

	public String getVideopicurl() {
		return videopicurl;
	}

	public void setVideopicurl(String videopicurl) {
		this.videopicurl = videopicurl;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
}
