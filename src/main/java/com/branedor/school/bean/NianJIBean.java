/*
 * A single name string with accessors, fillable by a bean mapper.
 */
package com.branedor.school.bean;

public class NianJIBean {
	private String name;

	public NianJIBean() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
