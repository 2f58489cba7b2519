/*
 * Course under a stage: string id, title, icon, column name, linked competencies, a price as text,
 * and publish and modify times as longs.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean.courestheme;

import java.util.List;

/**
 * 专题阶段下的课程。
 */
public class NewCourseVo {

    private String courseId;
    private String title;
    private String smallIcon;
    private String columnName;
    /**
     * getCompyVoLs returns this stored list itself, so it may be null and callers share it.
     */
    private List<NewCompetencyVo> compyVoLs;
    /**
     * The price is held only as text; there is no numeric price field to compute with.
     */
    private String price2Str;
    private long pubTime;
    private long modTime;

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public String getColumnName() {
        return columnName;
    }

    public List<NewCompetencyVo> getCompyVoLs() {
        return compyVoLs;
    }

    public String getPrice2Str() {
        return price2Str;
    }

    public long getPubTime() {
        return pubTime;
    }

    public long getModTime() {
        return modTime;
    }
}
