/*
 * Mutable record pairing a city name with its long city number, the long province number it
 * belongs to, and an int id. Its region numbers are long, as in SchoolBean, but SetCityBean holds
 * them as int, so copying a value into SetCityBean needs a narrowing cast.
 */
package com.branedor.school.bean;

public class ShiBean {
	private int id;
	private long provinceno;
	private long cityno;
	private String city;
	
	public ShiBean(){}
	
	public ShiBean(int id, long provinceno, long cityno, String city) {
		super();
		this.id = id;
		this.provinceno = provinceno;
		this.cityno = cityno;
		this.city = city;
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
	public long getCityno() {
		return cityno;
	}
	public void setCityno(long cityno) {
		this.cityno = cityno;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		return "ShiBean [id=" + id + ", provinceno=" + provinceno + ", cityno="
				+ cityno + ", city=" + city + "]";
	}
}
