/*
 * Models a course detail reply: one course record plus its list of videos, each kept in its own
 * inner class with plain getters and setters. The outer bean only holds references to both parts.
 * Each video's courseid is a separate int, and nothing here checks it against the course's id.
 * Both inner classes are non-static, so every instance is tied to an enclosing CourceDetailBean
 * and is created as outer.new CourceDetailCource() or outer.new CourceDetailVedio().
 */
package com.branedor.school.bean;

import java.util.List;

public class CourceDetailBean {


    //"videos"
    private List<CourceDetailVedio> videos;


    //"course"
    private CourceDetailCource course;

    /**
     * Returns the stored list, not a copy, so a caller that adds or removes videos changes this
     * bean.
     */
    public List<CourceDetailVedio> getVideos() {
        return videos;
    }

    public void setVideos(List<CourceDetailVedio> videos) {
        this.videos = videos;
    }

    public CourceDetailCource getCourse() {
        return course;
    }

    public void setCourse(CourceDetailCource course) {
        this.course = course;
    }

    @Override
    public String toString() {
        return "CourceDetailBean [videos=" + videos.size() + ", course=" + course.toString() + "]";
    }

    /**
     * Besides the counters also found in CourceBean, this holds detail text such as description,
     * school and targetAudience. categoryid is an int id here, where CourceBean holds categoryName
     * text.
     */
    public class CourceDetailCource {

        private int id;
        private String name;
        private int categoryid;
        private String label;
        private int videocount;
        private String picurl;
        private String description;
        private String school;
        private String teachername;
        private String targetAudience;
        private int coinCount;
        private int isHot;
        private int buyCount;
        private int viewcount;
        private int stars;
        private long addtime;
        /**
         * isAdded is an int kept exactly as received; no value range is enforced here.
         */
        private int isAdded;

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

        public int getCategoryid() {
            return categoryid;
        }

        public void setCategoryid(int categoryid) {
            this.categoryid = categoryid;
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

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getTeachername() {
            return teachername;
        }

        public void setTeachername(String teachername) {
            this.teachername = teachername;
        }

        public String getTargetAudience() {
            return targetAudience;
        }

        public void setTargetAudience(String targetAudience) {
            this.targetAudience = targetAudience;
        }

        public int getCoinCount() {
            return coinCount;
        }

        public void setCoinCount(int coinCount) {
            this.coinCount = coinCount;
        }

        public int getIsHot() {
            return isHot;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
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

        public int getIsAdded() {
            return isAdded;
        }

        public void setIsAdded(int isAdded) {
            this.isAdded = isAdded;
        }

        @Override
        public String toString() {
            // Every field is included in declaration order, and null String fields print as the
            // text null, so a fresh instance reads id=0, name=null and so on.
            return "CourceDetailCource [id=" + id +
                    ", name=" + name + ", categoryid=" + categoryid +
                    ", label=" + label + ", videocount=" + videocount +
                    ", picurl=" + picurl + ", description=" + description +
                    ", school=" + school + ", teachername=" + teachername +
                    ", targetAudience=" + targetAudience + ", coinCount=" + coinCount +
                    ", isHot=" + isHot + ", buyCount=" + buyCount +
                    ", viewcount=" + viewcount + ", stars=" + stars +
                    ", addtime=" + addtime + ", isAdded=" + isAdded + "]";
        }
    }

    /**
     * Has no toString of its own, so printing one gives Object's class-name-and-hash form. The
     * outer toString reports only how many videos there are.
     */
    public class CourceDetailVedio {

        private int id;
        private String pic;
        private String url;
        private String name;
        private int courseid;
        /**
         * time and allowpreviewTime are longs stored unchanged. Nothing here converts units or
         * checks that the preview time fits within time.
         */
        private long time;
        /**
         * preview is an int, not a boolean, and any value given is kept unchanged.
         */
        private int preview;
        private int viewCount;
        private long allowpreviewTime;/*允许预览时间*/

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCourseid() {
            return courseid;
        }

        public void setCourseid(int courseid) {
            this.courseid = courseid;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getPreview() {
            return preview;
        }

        public void setPreview(int preview) {
            this.preview = preview;
        }

        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        public long getAllowpreviewTime() {
            return allowpreviewTime;
        }

        public void setAllowpreviewTime(long allowpreviewTime) {
            this.allowpreviewTime = allowpreviewTime;
        }
    }
}
