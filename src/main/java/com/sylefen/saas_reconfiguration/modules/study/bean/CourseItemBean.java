/*
 * Serializable record for one course or course-package entry. It holds identifiers, display text,
 * icon and download links, popularity counters, a column link, a CompyVo list, two timestamps,
 * price text and a numeric kind. Every field is reached through a plain getter and setter that
 * assign or return it with no checks or conversions. A fresh instance therefore holds zeros and
 * nulls until a caller fills it.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.List;

public class CourseItemBean implements Serializable {
    private static final long serialVersionUID = 2118503491025551020L;

    /**
     * These are the values named for courseType. The setter does not enforce them, so any int can
     * be stored, including the default 0, which matches neither.
     */
    public static final int COURSE_ITEM_TYPE_COURSE = 1;
    public static final int COURSE_ITEM_TYPE_COURSE_PACKAGE = 2;

    /**
     * This is a primitive long, so "not set" and an id of 0 cannot be told apart.
     */
    private long courseId;//专栏、课程Id
    private String title;//专栏、课程标题
    private long resTypeId;//类别Id
    private String resTypeName;//类别名称
    private long targetTesTypeId;//关联试题类别Id
    private String smallIcon;//专栏、课程图标
    /**
     * Stored exactly as received; no URL format is checked or normalised.
     */
    private String downLoadUrl;
    private int favoriteNum;//专栏、课程收藏数
    private int starNum;//专栏、课程点赞数
    private int appraiseNum;//专栏、课程评级数
    private int commentNum;//专栏、课程评论数
    private String tags;//标签
    /**
     * Kept as a String rather than a number like modTime and pubTime, so whatever format the
     * setter receives is passed through unchanged.
     */
    private String mediaTime;
    private long columnId;//专栏Id，与课程对应
    private String columnName;//专栏名称
    private String description;
    /**
     * The list reference is stored and returned as is, not copied, so changes made through the
     * caller's list are visible in this bean and the reverse.
     */
    private List<CompyVo> compyVoLs;
    /**
     * Defaults to 0 until set. The time unit is not fixed by this class, so readers must agree on
     * it with whoever fills the field.
     */
    private long modTime;//修改时间 时间戳
    private long pubTime;//发布时间  时间戳
    /**
     * Held as text, so this bean does no arithmetic, rounding or currency formatting on the price.
     */
    private String price2Str;//课程费用
    private int courseType;//课程类型，1：课程；2 课程包

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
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

    public long getTargetTesTypeId() {
        return targetTesTypeId;
    }

    public void setTargetTesTypeId(long targetTesTypeId) {
        this.targetTesTypeId = targetTesTypeId;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getAppraiseNum() {
        return appraiseNum;
    }

    public void setAppraiseNum(int appraiseNum) {
        this.appraiseNum = appraiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getColumnId() {
        return columnId;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<CompyVo> getCompyVoLs() {
        return compyVoLs;
    }

    public void setCompyVoLs(List<CompyVo> compyVoLs) {
        this.compyVoLs = compyVoLs;
    }

    public long getModTime() {
        return modTime;
    }

    public void setModTime(long modTime) {
        this.modTime = modTime;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    public String getPrice2Str() {
        return price2Str;
    }

    public void setPrice2Str(String price2Str) {
        this.price2Str = price2Str;
    }

    public int getCourseType() {
        return courseType;
    }

    /**
     * Any int is accepted, including values other than COURSE_ITEM_TYPE_COURSE and
     * COURSE_ITEM_TYPE_COURSE_PACKAGE.
     */
    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getMediaTime() {
        return mediaTime;
    }

    public void setMediaTime(String mediaTime) {
        this.mediaTime = mediaTime;
    }
}
