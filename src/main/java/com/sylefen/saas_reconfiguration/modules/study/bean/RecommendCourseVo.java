/*
 * Recommended course with a numeric id, title, small icon address and short description,
 * serializable with serialVersionUID fixed at 1. All four values are read-only here.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;

/**
 * 课程详情页的推荐课程。
 */
public class RecommendCourseVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long courseId;
    private String title;
    private String smallIcon;
    private String minDescription;

    public long getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public String getMinDescription() {
        return minDescription;
    }
}
