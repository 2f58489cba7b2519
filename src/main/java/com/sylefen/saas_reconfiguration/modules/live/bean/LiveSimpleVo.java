/*
 * Summarises one live session for lists and for launching it: ids, title, tag, host name and
 * avatar, cover image, state, time bounds, watch count and replay address. Because it is
 * Serializable, an instance can be put whole into an Intent or Bundle extra. LiveLauncher reads
 * its state to choose between entering the live and opening the replay. It passes the whole object
 * on when it opens the replay.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization covers all of them.
 */
public class LiveSimpleVo implements Serializable {

    /**
     * 直播id
     */
    private long liveId;

    /**
     * 直播用户id
     */
    private long liveUserId;

    /**
     * 用户id
     */
    private long userId;

    /**
     * 直播标题
     */
    private String liveName;

    /**
     * 直播标签
     */
    private String liveTag;

    /**
     * 直播用户昵称
     */
    private String liveUserName;

    /**
     * 限制时间
     */
    private int timeLimit;

    /**
     * 图片地址
     */
    private String imageUrl;

    /**
     * 直播用户头像地址
     */
    private String liveUserImageUrl;

    /**
     * 直播状态
     */
    private int state;

    /**
     * 开始时间
     */
    private long beginTime;

    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 观看数
     */
    private int watchCount;

    /**
     * 回放地址
     */
    private String reviewUrl;

    /**
     * LiveLauncher sends this id to the entry and playback queries, and it hands the same id to
     * LiveShowActivity.
     */
    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(long liveUserId) {
        this.liveUserId = liveUserId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLiveTag() {
        return liveTag;
    }

    public void setLiveTag(String liveTag) {
        this.liveTag = liveTag;
    }

    public String getLiveUserName() {
        return liveUserName;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLiveUserImageUrl() {
        return liveUserImageUrl;
    }

    public void setLiveUserImageUrl(String liveUserImageUrl) {
        this.liveUserImageUrl = liveUserImageUrl;
    }

    /**
     * LiveLauncher reads this value as follows: 1 and 2 enter the live, 3 opens the replay, and
     * any other value, including the default 0, counts as deleted.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public String getReviewUrl() {
        return reviewUrl;
    }

    public void setReviewUrl(String reviewUrl) {
        this.reviewUrl = reviewUrl;
    }
}
