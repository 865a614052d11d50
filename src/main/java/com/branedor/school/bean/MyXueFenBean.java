/*
 * Holds one score record with ids, message, time and a sore value, all plain fields with getters
 * and setters.
 */
package com.branedor.school.bean;

public class MyXueFenBean {

    private long id;

    private long userid;
    private String message;

    private long addtime;

    private long sore;

    /**
     * Leaves every long at 0 and message at null, for code that fills the fields through setters.
     */
    public MyXueFenBean() {
        super();
    }

    /**
     * The arguments are taken in field order: id, userid, message, addtime and sore, with no
     * checks.
     */
    public MyXueFenBean(long id, long userid, String message, long addtime, long sore) {
        super();
        this.id = id;
        this.userid = userid;
        this.message = message;
        this.addtime = addtime;
        this.sore = sore;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public long getSore() {
        return sore;
    }

    public void setSore(long sore) {
        this.sore = sore;
    }

    @Override
    public String toString() {
        // A null message prints as the text null.
        return "MyXueFenBean [id=" + id + ", userid=" + userid + ", message="
                + message + ", addtime=" + addtime + ", sore=" + sore + "]";
    }
}
