/*
 * Holds one video entry: id, name, a picture string, an int viewCount and a long time, with a
 * no-arg constructor and getter/setter pairs. The mapper key is viewCount with a capital C, unlike
 * viewcount in other beans.
 */
package com.branedor.school.bean;

public class UserAddVedioBean {
	private int id;
	private String name;
	private String pic;
	private int viewCount;
	private long time;

	public UserAddVedioBean() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
