/*
 * An areaId and area pair with accessors; a bean mapper matches the keys areaId and area.
 */
package com.branedor.school.bean;

public class QuBean {
	private int areaId;
	private String area;

	public QuBean() {
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
