/*
 * Holds the summary of one library item for a list: id, title, resource type, cover icon,
 * counters, top flag, creator, times, its list of UserLibraryClassifyVo entries and a display
 * state. It stores data through getters and setters only, so primitive fields default to 0 and
 * references default to null.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;

import java.io.Serializable;
import java.util.List;

public class UserLibraryVo implements Serializable {

    private static final long serialVersionUID = 8671372388789913693L;

    /**
     * 资料库id
     */
    private long libraryId;

    /**
     * 标题
     */
    private String title;

    /**
     * 资源类型id
     */
    private long resTypeId;

    /**
     * 资源类型名称(如：pdf,视频,音频)
     */
    private String resTypeName;

    /**
     * 封面图
     */
    private String smallIcon;

    /**
     * 评论数量
     */
    private long appraiseNum;

    /**
     * 阅读数
     */
    private long viewNum;

    /**
     * 置顶标志
     */
    private int topFlag;

    /**
     * 金币奖励量
     */
    private long coinNum;

    /**
     * 创建者
     */
    private User creator;

    /**
     * 发布时间
     */
    private long pubTime;

    /**
     * 创建日期
     */
    private long createDate;

    /**
     * 分类集合
     */
    private List<UserLibraryClassifyVo> classifyList;

    /**
     * 展示状态
     */
    private int state;

    public long getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(long libraryId) {
        this.libraryId = libraryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(long resTypeId) {
        this.resTypeId = resTypeId;
    }

    public String getResTypeName() {
        return resTypeName;
    }

    public void setResTypeName(String resTypeName) {
        this.resTypeName = resTypeName;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public long getAppraiseNum() {
        return appraiseNum;
    }

    public void setAppraiseNum(long appraiseNum) {
        this.appraiseNum = appraiseNum;
    }

    /**
     * Here the read count is named viewNum, while UserLibraryDetailVo calls its read count
     * readNumber, so code that copies between the two must pair these names explicitly.
     */
    public long getViewNum() {
        return viewNum;
    }

    public void setViewNum(long viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * coinNum is a long here, while the coin fields in UserLibraryDetailVo and
     * UserLibraryCelebrityVo are Strings, so coin values need converting when moved between these
     * beans.
     */
    public long getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(long coinNum) {
        this.coinNum = coinNum;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    /**
     * The setter keeps the caller's list reference rather than a copy, and the getter returns null
     * until a list is set.
     */
    public List<UserLibraryClassifyVo> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<UserLibraryClassifyVo> classifyList) {
        this.classifyList = classifyList;
    }

    /**
     * state is an int with no named values in this class; any number is stored unchecked.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
