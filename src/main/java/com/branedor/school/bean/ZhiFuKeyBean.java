/*
 * Holds five string values behind getter/setter pairs and a no-arg constructor. Property names
 * come from the accessor names, so a bean mapper matches the keys paterner, seller, rsa_private,
 * rsa_public and notify_url exactly as spelled, underscores included.
 */
package com.branedor.school.bean;

public class ZhiFuKeyBean {
	private String paterner;
	private String seller;
	private String rsa_private;
	private String rsa_public;
	private String notify_url;

	public ZhiFuKeyBean() {
	}

	public String getPaterner() {
		return paterner;
	}

	public void setPaterner(String paterner) {
		this.paterner = paterner;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getRsa_private() {
		return rsa_private;
	}

	public void setRsa_private(String rsa_private) {
		this.rsa_private = rsa_private;
	}

	public String getRsa_public() {
		return rsa_public;
	}

	public void setRsa_public(String rsa_public) {
		this.rsa_public = rsa_public;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
}
