/*
 * Keeps one course download as a flat row of strings and numbers: the course object goes in as its
 * JSON text, the creation date as epoch milliseconds, and progress as a whole percent. getTag
 * builds the row's task key from the course id, URL and user id. Those three must be set before
 * the tag is read.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.download;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;

import java.util.Date;

/**
 * One course download (xUtils DbUtils row). status: 0 downloading, 1 finished (encrypted file at
 * DownloadUtils.getSecureFilePath), 2 paused, 3 failed. The course is kept as its JSON; the tag is
 * the task key DownloadUtils.buildTaskKey gives for the course.
 */
public class DownloadInfo {
    private int id;
    private String url;
    private String fileName;
    private String suffix;
    private String storePath;
    private String folder;
    private long fileSize;
    private long currSize;
    private int status;
    private int progress;
    /**
     * JSON text of the course. getCourse parses it on every call, so edits to a returned CourseVo
     * reach the row only by passing it back through setCourse.
     */
    private String course;
    private String courseId;
    private String orgId;
    private String userId;
    /**
     * Epoch milliseconds taken from the Date given to setCreateTime.
     */
    private long createTime;

    public int getId() {
        return id;
    }

    /** courseId:url:userId, as DownloadUtils.buildTaskKey. */
    public String getTag() {
        // An unset part shows up as the text "null", e.g. courseId "c1", url unset and userId
        // "2001" give "c1:null:2001".
        return courseId + ":" + url + ":" + userId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCurrSize() {
        return currSize;
    }

    public void setCurrSize(long currSize) {
        this.currSize = currSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Percent done. */
    public int getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // The cast drops the fraction, so 99.9f is stored as 99 and the bar reads 100 only once
        // 100 or more is passed.
        this.progress = (int) progress;
    }

    public CourseVo getCourse() {
        return course == null ? null : JsonUtils.fromJson2(course, CourseVo.class);
    }

    public void setCourse(CourseVo course) {
        this.course = course == null ? null : JsonUtils.toJson2(course);
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreateTime(Date createTime) {
        // A null date throws NullPointerException here.
        this.createTime = createTime.getTime();
    }
}
