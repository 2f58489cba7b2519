package com.sylefen.saas_reconfiguration.modules.course.bean;

/**
 * One chapter (section) of a course package, as the section list returns it.
 */
public class CourseSectionVo {
    private long sectionId;
    private String sectionName;
    /**
     * Count reported with the section. Nothing here checks it against the entries actually
     * received.
     */
    private int totalItem;

    public long getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getTotalItem() {
        return totalItem;
    }
}
