/*
 * Holds a server reply: the page info, an int result code, and a message typed as UserLoginBean
 * rather than text.
 */
package com.branedor.school.bean;

/**
 * Fields are plain and unchecked, so an unset result reads 0 and an unset message reads null.
 */
public class SchRespons {
    private PageInfo mPageInfo;
    private int result;//访问服务器的结果
    private UserLoginBean message;//接口给我们返回的结果
    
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
