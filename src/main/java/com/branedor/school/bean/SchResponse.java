/*
 * Same shape as SchRespons: page info, an int result code and a UserLoginBean message.
 */
package com.branedor.school.bean;

/**
 * No field is checked or derived, so an unset result reads 0 and the object fields read null.
 */
public class SchResponse {
    private PageInfo mPageInfo;
    private int result;
    private UserLoginBean message;
    
    public PageInfo getmPageInfo() {
        return mPageInfo;
    }
    public void setmPageInfo(PageInfo mPageInfo) {
        this.mPageInfo = mPageInfo;
    }
    public int getResult() {
        return result;
    }
    public void setResult(int result) {
        this.result = result;
    }
    public UserLoginBean getMessage() {
        return message;
    }
    public void setMessage(UserLoginBean message) {
        this.message = message;
    }

    
}
