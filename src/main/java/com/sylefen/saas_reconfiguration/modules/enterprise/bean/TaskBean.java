/*
 * Serializable data holder for one task record: an int start number and seven string fields, each
 * read and written only through its plain getter and setter, with no checks and no defaults beyond
 * Java's zero and null.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.bean;

import java.io.Serializable;

public class TaskBean implements Serializable {

    /**
     * Fixed value so that serialized instances stay readable after the class is recompiled; change
     * it only when a break with earlier serialized data is intended.
     */
    private static final long serialVersionUID = 978662164376678010L;

    private int startNum;
    private String fromTask;
    /**
     * state and states are two independent fields; setting one never changes the other.
     */
    private String state;
    private String fromclass;

    private String taskItemId;
    private String courseItemId;
    private String states;
    private String instId;

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public String getFromTask() {
        return fromTask;
    }

    public void setFromTask(String fromTask) {
        this.fromTask = fromTask;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTaskItemId() {
        return taskItemId;
    }

    public void setTaskItemId(String taskItemId) {
        this.taskItemId = taskItemId;
    }

    public String getFromclass() {
        return fromclass;
    }

    public void setFromclass(String fromclass) {
        this.fromclass = fromclass;
    }

    public String getCourseItemId() {
        return courseItemId;
    }

    public void setCourseItemId(String courseItemId) {
        this.courseItemId = courseItemId;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }

    public String getInstId() {
        return instId;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

}
