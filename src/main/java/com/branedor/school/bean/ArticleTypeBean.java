/*
 * An id and name pair with accessors, filled by property name through the no-arg constructor and
 * setters.
 */
package com.branedor.school.bean;

public class ArticleTypeBean {
	private int id;
	private String name;

	public ArticleTypeBean() {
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
}
