/*
 * A plain body holder with a getter and a setter for each field and no checks. Its nine fields
 * match the editable fields of LiveDetailVo, so values can be copied across one to one.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

/**
 * The editable part of a live session, sent as the JSON body when a live is created, saved as a
 * trailer or updated.
 */
public class LiveInfoVo {

    /** 直播标题 */
    private String name;

    /** 直播简介 */
    private String description;

    /** 直播标签 */
    private String tag;

    /** 直播封面地址 */
    private String imageUrl;

    /** 开始时间 */
    private long beginTime;

    /** 结束时间 */
    private long endTime;

    /** 是否允许回放：1 是 */
    private int canReview;

    /** 开播是否提醒：1 是 */
    private int sendNotice;

    /** 附件资源id */
    private long resourceId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getBeginTime() {
        return beginTime;
    }

    /**
     * Both times are stored as given; no setter compares begin with end or with the current time.
     */
    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCanReview() {
        return canReview;
    }

    /**
     * Sent as an int, not a boolean. 1 is the only value the field comment names as yes, and an
     * unset field sends 0.
     */
    public void setCanReview(int canReview) {
        this.canReview = canReview;
    }

    public int getSendNotice() {
        return sendNotice;
    }

    public void setSendNotice(int sendNotice) {
        this.sendNotice = sendNotice;
    }

    public long getResourceId() {
        return resourceId;
    }

    /**
     * An unset resourceId is sent as 0, since the field is a primitive long.
     */
    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }
}
