package com.sylefen.saas_reconfiguration.modules.course.bean;

/**
 * One entry of a course package chapter; objType 1 is a course (objId its course id).
 */
public class CourseSectionItemVo {
    private long sectionId;
    /**
     * Check objType before treating objId as a course id. Other types are not interpreted here.
     */
    private long objId;
    private String objName;
    private int objType;

    public long getSectionId() {
        return sectionId;
    }

    public long getObjId() {
        return objId;
    }

    public String getObjName() {
        return objName;
    }

    public int getObjType() {
        return objType;
    }
}
