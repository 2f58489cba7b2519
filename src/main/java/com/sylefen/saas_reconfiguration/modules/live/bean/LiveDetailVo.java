/*
 * A data holder with no logic beyond the four is* helpers, which turn the server's int flags into
 * booleans. orgId, userUuid, avatarUrl, gender, realBeginTime, state, playUrl and the chat-room
 * and room ids are read-only here. The nine editable live fields that have setters are the same
 * nine that LiveInfoVo sends.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.io.Serializable;

/**
 * One live session as the server describes it, with the anchor, the chat room and the viewer's
 * follow/reservation flags; passed between the live screens as an Intent extra.
 */
public class LiveDetailVo implements Serializable {

    /** 直播id */
    private long liveId;

    /** 主播id */
    private long liveUserId;

    /** 主播所属企业id */
    private long orgId;

    /** 主播聊天用户uuid */
    private String userUuid;

    /** 主播名称 */
    private String liveUserName;

    /** 主播封面地址 */
    private String liveUserImageUrl;

    /** 主播头像地址 */
    private String avatarUrl;

    /** 主播性别 */
    private int gender;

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

    /** 实际开播时间，0 为未开播 */
    private long realBeginTime;

    /** 直播状态：1 准备中，2 直播中 */
    private int state;

    /** 播放地址 */
    private String playUrl;

    /** 聊天室id */
    private long chatRoomId;

    /** 聊天室uuid（IM 房间号） */
    private String chatRoomUuid;

    /** 直播间号 */
    private String liveRoomId;

    /** 是否已关注主播：1 是 */
    private int hadFollow;

    /** 是否已预约：1 是 */
    private int hadReservation;

    /** 是否允许回放：1 是 */
    private int canReview;

    /** 开播是否提醒：1 是 */
    private int sendNotice;

    /** 附件资源id */
    private long resourceId;

    /** 附件原文件名 */
    private String originalName;

    public long getLiveId() {
        return liveId;
    }

    /**
     * liveId and liveUserId can also be set, so an instance can be filled in code as well.
     */
    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(long liveUserId) {
        this.liveUserId = liveUserId;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public String getLiveUserName() {
        return liveUserName;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
    }

    public String getLiveUserImageUrl() {
        return liveUserImageUrl;
    }

    public void setLiveUserImageUrl(String liveUserImageUrl) {
        this.liveUserImageUrl = liveUserImageUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getGender() {
        return gender;
    }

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
     * beginTime and endTime are stored as given; nothing here checks that end follows begin.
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

    /**
     * Compare with 0 to tell a live that has not started yet; beginTime is a separate field.
     */
    public long getRealBeginTime() {
        return realBeginTime;
    }

    /**
     * Only 1 and 2 are named in the field comment; any other value is returned as it is.
     */
    public int getState() {
        return state;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public long getChatRoomId() {
        return chatRoomId;
    }

    public String getChatRoomUuid() {
        return chatRoomUuid;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public int getHadFollow() {
        return hadFollow;
    }

    /**
     * Stores the raw flag. Write 1 for followed so that isHadFollow reports true; any other value
     * reads as not followed.
     */
    public void setHadFollow(int hadFollow) {
        this.hadFollow = hadFollow;
    }

    /**
     * hadReservation has no raw getter and is read only through isHadReservation.
     */
    public void setHadReservation(int hadReservation) {
        this.hadReservation = hadReservation;
    }

    public int getCanReview() {
        return canReview;
    }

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

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    /**
     * True only for exactly 1. Both 0, the int default when the field was never filled, and any
     * other value give false.
     */
    public boolean isHadFollow() {
        return hadFollow == 1;
    }

    /**
     * Same rule as isHadFollow: only 1 counts as reserved.
     */
    public boolean isHadReservation() {
        return hadReservation == 1;
    }

    /**
     * Only 1 allows replay; for example, 2 reads as no replay.
     */
    public boolean isCanReview() {
        return canReview == 1;
    }

    /**
     * Only 1 means a start notice is sent.
     */
    public boolean isSendNotice() {
        return sendNotice == 1;
    }
}
