/*
 * Receives the course detail JSON and parses it into the activity's shared mCourse, then decides
 * what to show. If parsing fails, mCourse is left null and a toast is shown. Otherwise a known
 * read state overrides the course's read flag. A course with no price text is shown directly, and
 * a priced one goes through handlePayCheck with its show flag and price text.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

final class CourseInfoCallback extends PagedJsonCallback {
    final CourseInfoActivity activity;

    CourseInfoCallback(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onSuccess(String json, int statusCode, String errorMsg) {
        // Loading is dismissed before parsing, so it is hidden on every outcome, including a parse
        // failure.
        this.activity.dismissLoading();
        // mCourse is replaced even when parsing yields null, so other code that reads mCourse
        // after a failed parse sees null.
        this.activity.mCourse = JsonUtils.fromJson2(json, CourseVo.class);
        if (this.activity.mCourse == null) {
            MessageHelper.showToast(this.activity, "获取课程信息失败");
            return;
        }
        // An mState of -1 keeps the server's read flag. A state of 0 marks the course unread, and
        // any other value marks it read.
        if (this.activity.mState != -1) {
            this.activity.mCourse.setHasReaded(this.activity.mState != 0);
        }
        // An empty or null price string is treated as free content.
        if (AppUtils.isNullOrEmpty(this.activity.mCourse.getPrice2Str())) {
            this.activity.showCourseInfo();
        } else {
            this.activity.handlePayCheck(this.activity.mCourse.getCourseShowFlag(), this.activity.mCourse.getPrice2Str());
        }
    }

    @Override
    public final void onFailure(int statusCode, String errorMsg) {
        this.activity.dismissLoading();
        MessageHelper.showToast(this.activity, errorMsg);
    }
}
