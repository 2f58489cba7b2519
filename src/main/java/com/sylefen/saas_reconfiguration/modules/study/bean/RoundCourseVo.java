/*
 * Course tied to a round: title and column name, read-only, with serialVersionUID fixed at 1.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;

/**
 * 关卡关联的课程。
 */
public class RoundCourseVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String columnName;

    public String getTitle() {
        return title;
    }

    public String getColumnName() {
        return columnName;
    }
}
