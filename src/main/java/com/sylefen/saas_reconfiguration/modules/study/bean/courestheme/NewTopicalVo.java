/*
 * Serializable data holder for one topic entry: its id, name and small icon URL, the teacher's id,
 * name, head and sex, the parent series id and name, and a show-more flag. It holds no logic
 * beyond getters and setters, so any caller can fill or read it.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean.courestheme;

import java.io.Serializable;

public class NewTopicalVo implements Serializable {
    /**
     * Fixed stream version, so serialized instances still match this class after compatible
     * changes to its fields.
     */
    private static final long serialVersionUID = 4515247405307998835L;
    private Long topicalId;
    private String topicalName;
    private String smallIconUrl;
    private Long teacherId;
    private String teacherName;
    private String teacherHead;
    /**
     * A primitive int, so an unset sex reads as 0 rather than null.
     */
    private int teacherSex;
    /**
     * A primitive long, unlike the boxed topicalId and teacherId, so an unset parent series id
     * reads as 0 and can never be null.
     */
    private long _parentSeriesId;
    private String _parentSeriesName;
    // 显示加载更多
    private boolean _showMore = false;

    public Long getTopicalId() {
        return topicalId;
    }

    public void setTopicalId(Long topicalId) {
        this.topicalId = topicalId;
    }

    public String getTopicalName() {
        return topicalName;
    }

    public void setTopicalName(String topicalName) {
        this.topicalName = topicalName;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public Long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Long teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherHead() {
        return teacherHead;
    }

    public void setTeacherHead(String teacherHead) {
        this.teacherHead = teacherHead;
    }

    public long get_parentSeriesId() {
        return _parentSeriesId;
    }

    public void set_parentSeriesId(long parentSeriesId) {
        _parentSeriesId = parentSeriesId;
    }

    public String get_parentSeriesName() {
        return _parentSeriesName;
    }

    public void set_parentSeriesName(String parentSeriesName) {
        _parentSeriesName = parentSeriesName;
    }

    /**
     * Named with an "is" prefix because the field is a boolean; the value is false until
     * set_showMore changes it.
     */
    public boolean is_showMore() {
        return _showMore;
    }

    public void set_showMore(boolean showMore) {
        _showMore = showMore;
    }

    public int getTeacherSex() {
        return teacherSex;
    }

    public void setTeacherSex(int teacherSex) {
        this.teacherSex = teacherSex;
    }
}
