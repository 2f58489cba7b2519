package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.io.Serializable;

/**
 * Summary returned when a live ends, shown on the end screen.
 */
public class LiveFinishResultVo implements Serializable {

    /** 主播名称 */
    private String liveUserName;

    /** 头像地址 */
    private String avatarUrl;

    /** 性别 */
    private int gender;

    /** 直播时长（秒） */
    private long timeLimit;

    /** 累积观看人数 */
    private long totalCount;

    public String getLiveUserName() {
        return liveUserName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Seconds, e.g. 3725 is 1 h 2 min 5 s.
     */
    public long getTimeLimit() {
        return timeLimit;
    }

    /**
     * An accumulated count, so it includes viewers who have already left.
     */
    public long getTotalCount() {
        return totalCount;
    }
}
