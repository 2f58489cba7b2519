/*
 * A read-only anchor profile apart from the follow flag, which has a setter and a boolean view so
 * the follow state can be changed in place.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.io.Serializable;

/**
 * An anchor's profile: room, counts, approval state (3 = approved anchor) and whether the viewer
 * follows them.
 */
public class LiveUserDetailVo implements Serializable {

    /** 主播id */
    private long liveUserId;

    /** 主播名称 */
    private String name;

    /** 主播签名 */
    private String description;

    /** 直播封面地址 */
    private String imageUrl;

    /** 头像地址 */
    private String avatarUrl;

    /** 性别 */
    private int gender;

    /** 主播状态：3 审核通过 */
    private int state;

    /** 直播间号 */
    private String liveRoomId;

    /** 历史直播数 */
    private int liveCount;

    /** 关注人数 */
    private int followCount;

    /** 是否已关注：1 是 */
    private int hadFollow;

    public long getLiveUserId() {
        return liveUserId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Only 3 is named, meaning approved; other values are returned as they are.
     */
    public int getState() {
        return state;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getHadFollow() {
        return hadFollow;
    }

    /**
     * Write 1 for followed; isHandFollow reads any other value as not followed.
     */
    public void setHadFollow(int hadFollow) {
        this.hadFollow = hadFollow;
    }

    /**
     * True only when hadFollow is exactly 1; for example, 0 or 2 give false.
     */
    public boolean isHandFollow() {
        return hadFollow == 1;
    }
}
