/*
 * Holds one user's totals within an organisation: shares, coins, library items, article comments
 * and a top flag, with the User object nested inside. It stores data through getters and setters
 * only and does no checking, so unset numeric fields read as 0 and unset references read as null.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;

import java.io.Serializable;

/**
 * 基层之星
 *
 */
public class UserLibraryCelebrityVo implements Serializable {

    /**
     * The fixed serialVersionUID lets serialized instances be read across builds only while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -8848401705956710837L;

    /**
     * id
     */
    private long id;

    /**
     * 机构id
     */
    private long orgId;

    /**
     * 用户
     */
    private User user;

    /**
     * 分享数
     */
    private long shareCount;

    /**
     * 金币数
     */
    private String coinCount;

    /**
     * 资料库数
     */
    private long libraryCount;

    /**
     * 文章评论数
     */
    private long appraiseCount;

    /**
     * 置顶标志
     */
    private int topFlag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * Unlike the other counts, which are long, the coin count is a String, so callers must parse
     * it before doing arithmetic; it is null when never set.
     */
    public String getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(String coinCount) {
        this.coinCount = coinCount;
    }

    public long getLibraryCount() {
        return libraryCount;
    }

    public void setLibraryCount(long libraryCount) {
        this.libraryCount = libraryCount;
    }

    public long getAppraiseCount() {
        return appraiseCount;
    }

    public void setAppraiseCount(long appraiseCount) {
        this.appraiseCount = appraiseCount;
    }

    /**
     * Any int is stored unchecked, and the class defines no named values for this flag.
     */
    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

}
