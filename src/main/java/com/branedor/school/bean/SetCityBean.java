/*
 * Mutable record of one city entry: int id, city and province numbers, an int hot flag, and the
 * strings inital and name. It has only the implicit no-argument constructor, so every field stays
 * 0 or null until its setter runs.
 */
package com.branedor.school.bean;

public class SetCityBean {
	private int cityNo;
	private int id;
	private String inital;
	private int isHot;
	private String name;
	private int provinceNo;
	
	public void setId(int id){
		this.id = id;
	}
	
	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}
	
	public void setInital(String inital){
		this.inital = inital;
	}
	
	public void setProvinceNo(int provinceNo){
		this.provinceNo = provinceNo;
	}
	
	public void setCityNo(int cityNo){
		this.cityNo = cityNo;
	}
	public void setName(String name){
		this.name = name;
	}
	public int getId(){
		return id;
	}
	
	public int getIsHot(){
		return isHot;
	}
	public String getInital(){
		return inital;
	}
	public int getProvinceNo(){
		return provinceNo;
	}
	
	public int getCityNo(){
		return cityNo;
	}
	public String getName(){
		return name;
	}
}
