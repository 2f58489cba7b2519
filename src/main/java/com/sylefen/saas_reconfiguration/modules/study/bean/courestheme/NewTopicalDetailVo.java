/*
 * Topical details: an int column type code, name, description, detail icon URL, and the teacher's
 * id, name, head image and sex.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean.courestheme;

/**
 * 专题详情；topicalColumnType 为 1 时是主题，否则是栏目。
 */
public class NewTopicalDetailVo {

    private int topicalColumnType;
    private String topicalName;
    private String description;
    private String detailIconUrl;
    /**
     * A boxed Long, so it can be null; unboxing a null into a long throws NullPointerException.
     */
    private Long teacherId;
    private String teacherName;
    private String teacherHead;
    /**
     * A plain int, so it reads 0 when never filled.
     */
    private int teacherSex;

    public int getTopicalColumnType() {
        return topicalColumnType;
    }

    public String getTopicalName() {
        return topicalName;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailIconUrl() {
        return detailIconUrl;
    }

    public Long getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherHead() {
        return teacherHead;
    }

    public int getTeacherSex() {
        return teacherSex;
    }
}
