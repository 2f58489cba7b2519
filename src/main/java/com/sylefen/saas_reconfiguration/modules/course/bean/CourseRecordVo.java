/*
 * A course study-record row that callers fill through setters for the user, org and object ids and
 * a state. id has no accessor here.
 */
package com.sylefen.saas_reconfiguration.modules.course.bean;

/**
 * Local study record of a course (xUtils DbUtils row); state 2 means finished.
 */
public class CourseRecordVo {
    private int id;
    private String userId;
    private String orgId;
    private String objectId;
    /**
     * An int, so an unset state reads as 0, which differs from the finished value 2.
     */
    private int state;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
