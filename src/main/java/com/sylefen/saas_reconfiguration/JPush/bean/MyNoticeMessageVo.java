package com.sylefen.saas_reconfiguration.JPush.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 公告类消息（如班级列表上的红点）：存于本地库，msgRouteCode 指出它属于哪个页面，itemUuid 指向具体条目。
 */
@Table("notice_message")
public class MyNoticeMessageVo implements Serializable {

    @PrimaryKey(AssignType.BY_MYSELF)
    private String uuid;
    private String itemUuid;
    private String msgRouteCode;
    private String userId;
    private boolean isUserDone;
    private boolean isReported;
    private long expireTime;

    public String getUuid() {
        return uuid;
    }

    public String getItemUuid() {
        return itemUuid;
    }

    public String getMsgRouteCode() {
        return msgRouteCode;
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
