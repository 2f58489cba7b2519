/*
 * Course column with a numeric id and a name, both read-only once the object is filled.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

/**
 * 课程栏目。
 */
public class NewColumnVo {

    private long columnId;
    private String columnName;

    public long getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }
}
