/*
 * Serializable row for a user's earlier assessment report: assessment id and name, the level item
 * reached, a join time, score text and the exam result id. It has only getters and setters, with
 * no checks or conversions.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so the runtime derives one from the fields; changing them breaks
 * previously serialized copies.
 */
public class CpqHistoryReportVo implements Serializable {
    private long cpqId;
    private String cpqName;
    /**
     * Unlike CpCpqResultVo, where userId is a String, this user id is a long, so values cannot be
     * passed between the two types without conversion.
     */
    private long userId;
    /**
     * The level item's id and display name are stored separately and are not checked against each
     * other.
     */
    private long levelItemId;
    private String levelItemName;
    private long joinTime;
    /**
     * Score kept as text, matching CpCpqResultVo.score.
     */
    private String score;
    private long examResultId;

    public long getCpqId() {
        return cpqId;
    }

    public void setCpqId(long cpqId) {
        this.cpqId = cpqId;
    }

    public String getCpqName() {
        return cpqName;
    }

    public void setCpqName(String cpqName) {
        this.cpqName = cpqName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getLevelItemId() {
        return levelItemId;
    }

    public void setLevelItemId(long levelItemId) {
        this.levelItemId = levelItemId;
    }

    public String getLevelItemName() {
        return levelItemName;
    }

    public void setLevelItemName(String levelItemName) {
        this.levelItemName = levelItemName;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getExamResultId() {
        return examResultId;
    }

    public void setExamResultId(long examResultId) {
        this.examResultId = examResultId;
    }
}
