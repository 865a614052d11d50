/*
 * A provinceId and pname pair with accessors; a bean mapper matches those two keys exactly as
 * spelled.
 */
package com.branedor.school.bean;

public class ShengBean {
	private int provinceId;
	private String pname;

	public ShengBean() {
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}
}
