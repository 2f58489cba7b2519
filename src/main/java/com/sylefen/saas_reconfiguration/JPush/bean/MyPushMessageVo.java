package com.sylefen.saas_reconfiguration.JPush.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 推送消息：以通知栏显示，点击后由 JPushReceiverActivity 打开；存于本地库。
 */
@Table("push_message")
public class MyPushMessageVo implements Serializable {

    @PrimaryKey(AssignType.BY_MYSELF)
    private String uuid;
    private long messageId;
    private String msgType;
    private String msgRouteCode;
    private String itemUuid;
    private String subject;
    private String content;
    private String userId;
    private boolean isUserDone;
    private boolean isReported;

    public String getUuid() {
        return uuid;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgRouteCode() {
        return msgRouteCode;
    }

    public String getItemUuid() {
        return itemUuid;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserDone(boolean userDone) {
        this.isUserDone = userDone;
    }

    public void setReported(boolean reported) {
        this.isReported = reported;
    }
}
