/*
 * Holds the full detail of one library resource: the ids of the resource and its source and target
 * types, file and cover image locations, article text, counters, the nested creator User and
 * per-viewer flags. It stores data through getters and setters only, with no checks and no derived
 * values. Primitive fields default to 0, and the four boolean flags are set to false explicitly,
 * while String, User and List fields stay null until they are set.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;

import java.io.Serializable;
import java.util.List;

public class UserLibraryDetailVo implements Serializable {

    /**
     * The fixed serialVersionUID keeps older serialized data readable only while the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 4936740378480663584L;

    /**
     * 资料库id
     */
    private long libraryId;

    /**
     * 原资源id
     */
    private long resId;

    /**
     * 原资源类型id
     */
    private long resTypeId;

    /**
     * 目标资源类型id
     */
    private long targetResTypeId;

    /**
     * 资源类型名称(如：pdf,视频,音频)
     */
    private String resTypeName;

    /**
     * 资源路径
     */
    private String resUrl;

    /**
     * 封面大图
     */
    private String bigIcon;

    /**
     * 文章标题
     */
    private String title;

    /**
     * 文章内容
     */
    private String contents;

    /**
     * 描述
     */
    private String description;

    /**
     * 小图
     */
    private String smallIcon;

    /**
     * 阅读数
     */
    private long readNumber;

    /**
     * 发布时间
     */
    private long pubTime;

    /**
     * 置顶标志
     */
    private int topFlag;

    /**
     * 创建者
     */
    private User creator;

    /**
     * 文章评论数量
     */
    private long appraiseNum;

    /**
     * 是否含有评论
     */
    private boolean appraiseFlag = false;

    /**
     * 收藏数
     */
    private long collectNumber;

    /**
     * 获得金币量
     */
    private String obtainCoin;

    /**
     * 是否领过金币
     */
    private boolean rewardFlag = false;

    /**
     * 是否收藏
     */
    private boolean collectFlag = false;

    /**
     * 分类id集合
     */
    private List<String> classifyIds;

    /**
     * 文件的路径
     */
    private String resPackageUrl;

    /**
     * 音频时长
     */
    private int audioTime;

    /**
     * 页数
     */
    private long pages;

    /**
     * 是否已读
     */
    private boolean readFlag = false;

    /**
     * 创建日期
     */
    private long createDate;

    /**
     * 资源文件名称
     */
    private String resName;

    /**
     * 离线状态
     */
    private int ossState;

    /**
     * 发布的显示原因
     */
    private String displayReason;

    /**
     * 简介
     */
    private String minDescription;

    /**
     * 中等封面图
     */
    private String middleIcon;

    /**
     * libraryId identifies this library entry, while resId and resTypeId point to the resource it
     * was made from; no id here is derived from another.
     */
    public long getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(long libraryId) {
        this.libraryId = libraryId;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public long getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(long resTypeId) {
        this.resTypeId = resTypeId;
    }

    /**
     * resTypeId and targetResTypeId are kept as two separate plain values; this class never
     * relates them or converts between them.
     */
    public long getTargetResTypeId() {
        return targetResTypeId;
    }

    public void setTargetResTypeId(long targetResTypeId) {
        this.targetResTypeId = targetResTypeId;
    }

    public String getResTypeName() {
        return resTypeName;
    }

    public void setResTypeName(String resTypeName) {
        this.resTypeName = resTypeName;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    /**
     * resUrl and resPackageUrl are independent fields with no fallback between them, so either one
     * may be null on its own.
     */
    public String getResPackageUrl() {
        return resPackageUrl;
    }

    public void setResPackageUrl(String resPackageUrl) {
        this.resPackageUrl = resPackageUrl;
    }

    /**
     * audioTime is an int and pages is a long; both default to 0, which cannot be told apart from
     * a real zero duration or zero page count.
     */
    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public long getPages() {
        return pages;
    }

    public void setPages(long pages) {
        this.pages = pages;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getMiddleIcon() {
        return middleIcon;
    }

    public void setMiddleIcon(String middleIcon) {
        this.middleIcon = middleIcon;
    }

    /**
     * The small, middle and big icons are three separate URLs; nothing here picks another one when
     * one is null, so display code must choose its own fallback.
     */
    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    /**
     * The creator is held by reference and is null when never set, so callers need a null check
     * before reading from it.
     */
    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public long getAppraiseNum() {
        return appraiseNum;
    }

    public void setAppraiseNum(long appraiseNum) {
        this.appraiseNum = appraiseNum;
    }

    /**
     * The read, collect and comment counters accept any long, negatives included, and setting a
     * count never updates the matching flag, so a count and its flag can disagree.
     */
    public long getReadNumber() {
        return readNumber;
    }

    public void setReadNumber(long readNumber) {
        this.readNumber = readNumber;
    }

    public long getCollectNumber() {
        return collectNumber;
    }

    public void setCollectNumber(long collectNumber) {
        this.collectNumber = collectNumber;
    }

    /**
     * obtainCoin is a String rather than a number, so it needs parsing before any arithmetic and
     * may be null.
     */
    public String getObtainCoin() {
        return obtainCoin;
    }

    public void setObtainCoin(String obtainCoin) {
        this.obtainCoin = obtainCoin;
    }

    /**
     * pubTime and createDate are raw longs with no time unit or zone applied here; unset values
     * read as 0.
     */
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

    public boolean isAppraiseFlag() {
        return appraiseFlag;
    }

    public void setAppraiseFlag(boolean appraiseFlag) {
        this.appraiseFlag = appraiseFlag;
    }

    public boolean isRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(boolean rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public boolean isCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(boolean collectFlag) {
        this.collectFlag = collectFlag;
    }

    public boolean isReadFlag() {
        return readFlag;
    }

    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    /**
     * ossState is an int with no constants defined in this class, and any value is stored
     * unchecked.
     */
    public int getOssState() {
        return ossState;
    }

    public void setOssState(int ossState) {
        this.ossState = ossState;
    }

    public String getDisplayReason() {
        return displayReason;
    }

    public void setDisplayReason(String displayReason) {
        this.displayReason = displayReason;
    }

    public String getMinDescription() {
        return minDescription;
    }

    public void setMinDescription(String minDescription) {
        this.minDescription = minDescription;
    }

    /**
     * The setter keeps the caller's list rather than a copy, so later changes to that list show
     * through this getter; it returns null until a list is set.
     */
    public List<String> getClassifyIds() {
        return classifyIds;
    }

    public void setClassifyIds(List<String> classifyIds) {
        this.classifyIds = classifyIds;
    }

}
