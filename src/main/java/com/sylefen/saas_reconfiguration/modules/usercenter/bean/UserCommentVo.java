/*
 * Comment record: the commented object's id, name and course type; the author's id, name and text;
 * the replied-to user's id, name and text; a creation time and a hit count.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

/**
 * 我对课程的评论，及其回复的评论（targetUserId 为 0 时没有）。
 */
public class UserCommentVo {

    private long objId;
    private String objName;
    private int courseType;
    private long userId;
    private String userName;
    private String commentRemark;
    /**
     * As a primitive long, this reads 0 both when filled with 0 and when never filled, so the two
     * cases cannot be told apart.
     */
    private long targetUserId;
    private String targetUserName;
    private String targetCommentRemark;
    private long createTime;
    /**
     * An int counter that defaults to 0.
     */
    private int hits;

    public long getObjId() {
        return objId;
    }

    public String getObjName() {
        return objName;
    }

    public int getCourseType() {
        return courseType;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCommentRemark() {
        return commentRemark;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getTargetCommentRemark() {
        return targetCommentRemark;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getHits() {
        return hits;
    }
}
