/*
 * Holds one course summary as plain mutable fields, each with a getter and setter. Nothing is
 * checked or derived, so an unset int or long reads as 0 and an unset String reads as null.
 */
package com.branedor.school.bean;

/**
 * Fastjson's parseObject, as used in FastJsonRequestYuan, fills beans like this through their
 * setters, matched by property name, for example a "buyCount" key into setBuyCount.
 */
public class CourceBean {
    private int id;
    private String name;
    private String picurl;
    private String categoryName;
    private String label;
    private int videocount;
    private String teachername;
    private int buyCount;
    private int viewcount;
    private int stars;
    /**
     * addtime is the only long field, so it can hold values above Integer.MAX_VALUE (2147483647)
     * that the int counters could not.
     */
    private long addtime;
    /**
     * isHot is an int, not a boolean, so any integer given is kept as is and nothing here limits
     * it to 0 or 1.
     */
    private int isHot;
    private int coinCount;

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

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getVideocount() {
        return videocount;
    }

    public void setVideocount(int videocount) {
        this.videocount = videocount;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getViewcount() {
        return viewcount;
    }

    public void setViewcount(int viewcount) {
        this.viewcount = viewcount;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }
}
