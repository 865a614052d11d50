/*
 * Holds one teacher category: a raw list of teachers, a BigInteger category id and a name, with
 * getters, setters and toString.
 */
package com.branedor.school.bean;

import java.math.BigInteger;
import java.util.List;

public class MIngShiBean {

	/**
	 * A raw List, so no element type is checked; callers must cast each element themselves.
	 */
	private List teacherlist;
	private BigInteger categoryid;
	private String name;
	
	public MIngShiBean() {

	}
	
	

	public MIngShiBean(List teacherlist, BigInteger categoryid, String name) {
		super();
		this.teacherlist = teacherlist;
		this.categoryid = categoryid;
		this.name = name;
	}



	public List getTeacherlist() {
		return teacherlist;
	}

	public void setTeacherlist(List teacherlist) {
		this.teacherlist = teacherlist;
	}

	public BigInteger getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(BigInteger categoryid) {
		this.categoryid = categoryid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}



	@Override
	public String toString() {
		// Prints the list through its own toString, so a null list shows as null.
		return "MIngShiBean [teacherlist=" + teacherlist + ", categoryid="
				+ categoryid + ", name=" + name + "]";
	}
	
}
