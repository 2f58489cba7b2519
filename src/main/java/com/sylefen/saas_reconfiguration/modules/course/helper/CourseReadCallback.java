/*
 * Handles the result of the read report for one course. Both outcomes save a behaviour entry. On
 * failure it also stores a CourseRecordInfoVo locally for the held course ID, the current user and
 * the current time, through saveOrUpdate. CourseUtils.syncOfflineRecords later uploads the
 * CourseRecordInfoVo rows whose sendState is 0.
 */
package com.sylefen.saas_reconfiguration.modules.course.helper;

import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordInfoVo;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

public final class CourseReadCallback extends PagedJsonCallback {
    final String courseId;

    public CourseReadCallback(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public void onSuccess(String result, int totalCount, String message) {
        DbUtils2.saveBehavior(new Behavior("课程已读接口", ""));
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
    	DbUtils2.saveBehavior(new Behavior("课程已读接口", "" + errorCode));

    	CourseRecordInfoVo courseReadVo = new CourseRecordInfoVo();
    	courseReadVo.setUserId(UserPrefs.getString4("", ""));
    	courseReadVo.setCourseId(courseId);
    	// The read time is epoch milliseconds written as a decimal string, so 1700000000000 is
    	// stored as the text "1700000000000".
    	courseReadVo.setReadTime(System.currentTimeMillis() + "");

    	try {
    		DbHelper.getDb().saveOrUpdate(courseReadVo);
    	} catch (DbException e) {
    		e.printStackTrace();
    	}
    }
}
