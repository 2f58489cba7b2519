/*
 * Wraps a list of CourseRecordInfoVo as offLineCourses; the list starts null, and the setter keeps
 * the reference it is given.
 */
package com.sylefen.saas_reconfiguration.modules.course.bean;

import java.util.List;

public class OffLineCoursesVo {

    private List<CourseRecordInfoVo> offLineCourses;

    public List<CourseRecordInfoVo> getOffLineCourses() {
        return offLineCourses;
    }

    public void setOffLineCourses(List<CourseRecordInfoVo> offLineCourses) {
        this.offLineCourses = offLineCourses;
    }
}
