/*
 * Message carrying users and their ids; the constructor's key argument is stored in title.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.elements;

import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;

import java.util.List;

public final class UserSelectionEvent {
    public String title;
    public List<UserInfo3rdVo> users;
    public List<Long> userIds;

    public UserSelectionEvent(String key, List<UserInfo3rdVo> users, List<Long> userIds) {
        this.title = key;
        this.users = users;
        this.userIds = userIds;
    }
}
