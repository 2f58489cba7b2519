/*
 * A mutable bean for the parameters carried by a scan result: a class id and name, sign-in fields
 * (sign define id, join status, task id and name, scheme id), face-to-face course sign-in fields
 * (sign state and id), and a join state. Every getter and setter is plain, with no checks, so the
 * numeric fields read 0 and the string fields read null until they are set. The three public
 * constants are the values that the joinState comment documents: 1 under review, 2 passed, 3 not
 * passed.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.bean;

/**
 * 扫一扫功能的扫描结果中的参数
 *
 */
public class OtherParams {
    /**
     * 审核中
     */
    public static final int CLASS_JOIN_STATE_AUDITING = 1;
    /**
     * 通过
     */
    public static final int CLASS_JOIN_STATE_PASS = 2;
    /**
     * 不通过
     */
    public static final int CLASS_JOIN_STATE_NOT_PASS = 3;

    /**
     * 班级id
     */
    private String classId;
    /**
     * 班级名称
     */
    private String className;

    //签到参数--
    private String signDefineId;//签到id
    /**
     * 签到
     */
    private int joinStatus;
    /**
     * taskId, taskName and schemeId belong to the sign-in group. Because the ids are primitives,
     * an absent id reads as 0, not null.
     */
    private long taskId;
    private String taskName;
    private long schemeId;
    //签到参数--

    //面授课程签到参数--
    private int signState;//签到状态
    private long signId; //签到ID
    //面授课程签到参数--

    private int joinState; //1---审核中 2---通过  3---不通过

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSignDefineId() {
        return signDefineId;
    }

    public void setSignDefineId(String signDefineId) {
        this.signDefineId = signDefineId;
    }

    /**
     * joinStatus is a separate field from joinState. The CLASS_JOIN_STATE_* constants are
     * documented only against joinState.
     */
    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public long getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(long schemeId) {
        this.schemeId = schemeId;
    }

    public int getSignState() {
        return signState;
    }

    public void setSignState(int signState) {
        this.signState = signState;
    }

    public long getSignId() {
        return signId;
    }

    public void setSignId(long signId) {
        this.signId = signId;
    }

    public int getJoinState() {
        return joinState;
    }

    /**
     * Any int is accepted, not only the three CLASS_JOIN_STATE_* values.
     */
    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }
}
