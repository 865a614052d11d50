/*
 * Holds one store item: an int id and six strings, including name, address, price, pictures and
 * two URL fields. Each field has a getter/setter pair, and there is a no-arg constructor, so a
 * bean mapper can fill it by property name.
 */
package com.branedor.school.bean;

public class StoreBean {
	private int id;
	private String name;
	private String address;
	/**
	 * price is a String, so it keeps the exact text received, and any arithmetic needs parsing
	 * first.
	 */
	private String price;
	private String picurls;
	private String shorturl;
	private String forwardurl;

	public StoreBean() {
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPicurls() {
		return picurls;
	}

	public void setPicurls(String picurls) {
		this.picurls = picurls;
	}

	public String getShorturl() {
		return shorturl;
	}

	public void setShorturl(String shorturl) {
		this.shorturl = shorturl;
	}

	public String getForwardurl() {
		return forwardurl;
	}

	public void setForwardurl(String forwardurl) {
		this.forwardurl = forwardurl;
	}
}
