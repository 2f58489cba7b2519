package com.sylefen.saas_reconfiguration.modules.live.bean;

/**
 * A member of a live chat room, as the chat-room user queries return it; state 2 means muted.
 */
public class ChatRoomUserVo {

    /** 聊天室id */
    private long chatRoomId;

    /** 用户id */
    private long userId;

    /** 聊天用户uuid */
    private String userUuid;

    /** 昵称 */
    private String nickName;

    /** 头像地址 */
    private String avatarUrl;

    /** 性别 */
    private int sex;

    /** 签名 */
    private String remark;

    /** 状态：2 禁言中 */
    private int state;

    public long getChatRoomId() {
        return chatRoomId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getSex() {
        return sex;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * 2 means muted. Any other value is not muted.
     */
    public int getState() {
        return state;
    }

    /**
     * Lets a list change the mute state of one row without querying again.
     */
    public void setState(int state) {
        this.state = state;
    }
}
