/*
 * Handles the reply to a coin payment for the course. A body of SUCCESS shows the course info,
 * NO_ENOUGH_MONEY opens the coin shortage dialog, and any other body only hides loading. A failed
 * request shows the error and closes the activity when mSectionId is 0.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

final class PayCallback extends PagedJsonCallback {
    final CourseInfoActivity activity;

    PayCallback(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onSuccess(String json, int statusCode, String errorMsg) {
        this.activity.dismissLoading();
        // equalsSafe compares the fixed text with the raw reply body; an exact match is needed, so
        // "success" in lower case falls to the next branch.
        if (AppUtils.equalsSafe("SUCCESS", json)) {
            this.activity.showCourseInfo();
        } else if (json.equals("NO_ENOUGH_MONEY")) {
            this.activity.showCoinsShortageDialog();
        }
    }

    @Override
    public final void onFailure(int statusCode, String errorMsg) {
        this.activity.dismissLoading();
        MessageHelper.showToast(this.activity, errorMsg);
        // With a nonzero section id the activity stays open after a failed payment.
        if (this.activity.mSectionId == 0) {
            this.activity.finish();
        }
    }
}
