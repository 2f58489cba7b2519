/*
 * Stage with id, name, description and its courses. Unlike the other fields, the course list and
 * the loaded flag have setters, so both can change after filling.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean.courestheme;

import java.util.List;

/**
 * 专题的一个阶段及其已加载的课程；_isAllDataLoaded 为本地状态：该阶段课程已全部加载。
 */
public class NewStageVo {

    private long stageId;
    private String stageName;
    private String description;
    private List<NewCourseVo> courseLs;
    /**
     * Defaults to false until set_isAllDataLoaded is called; setCourseLs never touches it, so the
     * list and the flag are updated separately.
     */
    private boolean _isAllDataLoaded;

    public long getStageId() {
        return stageId;
    }

    public String getStageName() {
        return stageName;
    }

    public String getDescription() {
        return description;
    }

    public List<NewCourseVo> getCourseLs() {
        return courseLs;
    }

    public void setCourseLs(List<NewCourseVo> courseLs) {
        this.courseLs = courseLs;
    }

    public boolean is_isAllDataLoaded() {
        return _isAllDataLoaded;
    }

    public void set_isAllDataLoaded(boolean _isAllDataLoaded) {
        this._isAllDataLoaded = _isAllDataLoaded;
    }
}
