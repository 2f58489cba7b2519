/*
 * Carries the data needed to take part in one live session: the push and playback addresses, the
 * chat room's numeric id and uuid, a client access token, the live and room ids, the attached
 * resources, the real start time, the picture quality and the mixed-screen uuid. The class holds
 * no logic. Each field is read and written through a plain getter and setter, and nothing is
 * computed or checked.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.util.List;

/**
 * Mutable holder. The long fields read 0 and the object fields read null until they are set.
 */
public class LiveRelateVo {

    /**
     * 低质量
     */
    public final static String LEVEL_LOW = "LEVEL_LOW";

    /**
     * 中质量
     */
    public final static String LEVEL_MIDDLE = "LEVEL_MIDDLE";

    /**
     * 高质量
     */
    public final static String LEVEL_HIGH = "LEVEL_HIGH";

    /**
     * 推流地址
     */
    private String publishUrl;

    /**
     * 聊天室id(数字)
     */
    private long chatRoomId;

    /**
     * 聊天室uuid
     */
    private String chatRoomUuid;

    /**
     * 客户端认证
     */
    private String schoSPAccessToken;

    /**
     * 直播id
     */
    private long liveId;

    /**
     * 直播地址
     */
    private String streamingUrl;

    /**
     * 直播间id
     */
    private String liveRoomId;

    /**
     * 资源列表
     */
    private List<LiveResourceVo> resourceList;

    /**
     * 实际开播时间
     */
    private long realBeginTime;

    /**
     * 画质(相关字段定义在上面)
     */
    private String level;

    /**
     * 直播的合屏uuid
     */
    private String mixedUuid;

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public long getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(long chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getChatRoomUuid() {
        return chatRoomUuid;
    }

    public void setChatRoomUuid(String chatRoomUuid) {
        this.chatRoomUuid = chatRoomUuid;
    }

    public String getSchoSPAccessToken() {
        return schoSPAccessToken;
    }

    public void setSchoSPAccessToken(String schoSPAccessToken) {
        this.schoSPAccessToken = schoSPAccessToken;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }

    public void setStreamingUrl(String streamingUrl) {
        this.streamingUrl = streamingUrl;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public List<LiveResourceVo> getResourceList() {
        return resourceList;
    }

    /**
     * Keeps the caller's list reference as it is, and may be null.
     */
    public void setResourceList(List<LiveResourceVo> resourceList) {
        this.resourceList = resourceList;
    }

    public long getRealBeginTime() {
        return realBeginTime;
    }

    public void setRealBeginTime(long realBeginTime) {
        this.realBeginTime = realBeginTime;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Accepts any string. Nothing here limits the value to LEVEL_LOW, LEVEL_MIDDLE or LEVEL_HIGH.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public String getMixedUuid() {
        return mixedUuid;
    }

    public void setMixedUuid(String mixedUuid) {
        this.mixedUuid = mixedUuid;
    }
}
