package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;

final class PayCallback extends PagedJsonCallback {
    final CourseInfoActivity activity;

    PayCallback(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onSuccess(String json, int statusCode, String errorMsg) {
        CourseInfoActivity.hideLoading();
        // "SUCCESS" shows the course, and "NO_ENOUGH_MONEY" goes to its own handler. Any other
        // reply only hides the loading dialog.
        if (AppUtils.equalsSafe("SUCCESS", json)) {
            this.activity.showCourseInfo();
        } else if (json.equals("NO_ENOUGH_MONEY")) {
            CourseInfoActivity.access$14400(this.activity);
        }
    }

    @Override
    public final void onFailure(int statusCode, String errorMsg) {
        CourseInfoActivity.hideLoading();
        CourseInfoActivity.access$11900(this.activity, errorMsg);
        // On failure, the screen closes only when no section is set, meaning mSectionId is 0.
        if (this.activity.mSectionId == 0) {
            this.activity.finish();
        }
    }
}
