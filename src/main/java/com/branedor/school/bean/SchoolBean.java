/*
 * Plain mutable record of one school: its name and id, three long region numbers for province,
 * city and area, two int codes for status and grade type, and a long add time. The constructors
 * and every setter store values as given with no checks, so the no-argument form leaves name null
 * and every number 0.
 */
package com.branedor.school.bean;

public class SchoolBean {
	private String name;
	private int id;
	private long provinceno;
	private int status;
	private int gradetype;
	private long cityno;
	private long areano;
	private long addtime;
	
	public SchoolBean(){}
	
	/**
	 * Fills all eight fields in one call. The argument order puts the int status and gradetype
	 * between provinceno and cityno, so swapped long region arguments still compile without
	 * complaint.
	 */
	public SchoolBean(String name, int id, long provinceno, int status,
			int gradetype, long cityno, long areano, long addtime) {
		super();
		this.name = name;
		this.id = id;
		this.provinceno = provinceno;
		this.status = status;
		this.gradetype = gradetype;
		this.cityno = cityno;
		this.areano = areano;
		this.addtime = addtime;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getProvinceno() {
		return provinceno;
	}
	public void setProvinceno(long provinceno) {
		this.provinceno = provinceno;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getGradetype() {
		return gradetype;
	}
	public void setGradetype(int gradetype) {
		this.gradetype = gradetype;
	}
	public long getCityno() {
		return cityno;
	}
	public void setCityno(long cityno) {
		this.cityno = cityno;
	}
	public long getAreano() {
		return areano;
	}
	public void setAreano(long areano) {
		this.areano = areano;
	}
	public long getAddtime() {
		return addtime;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	
	@Override
	public String toString() {
		return "SchoolBean [name=" + name + ", id=" + id + ", provinceno="
				+ provinceno + ", status=" + status + ", gradetype="
				+ gradetype + ", cityno=" + cityno + ", areano=" + areano
				+ ", addtime=" + addtime + "]";
	}
}
