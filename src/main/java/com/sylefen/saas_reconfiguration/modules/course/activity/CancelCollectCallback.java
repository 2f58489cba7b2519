/*
 * Handles the reply to an un-favorite request for the activity's course. On success it clears
 * mCourse's favorite flag and sets the collect icon's selected state and label from that flag. On
 * failure it shows the server message as a toast.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

final class CancelCollectCallback extends PagedJsonCallback {
    final CourseInfoActivity activity;

    CancelCollectCallback(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onSuccess(String json, int statusCode, String errorMsg) {
        // The flag is written before it is read, so the icon and label below follow the value just
        // stored, not the server reply body, which is not read.
        this.activity.mCourse.setHasFavrited(false);
        if (this.activity.mCourse.isHasFavrited()) {
            this.activity.mCollectImage.setSelected(true);
            this.activity.mCollectText.setText(this.activity.getString(R.string.study_courseinfo_collected));
            return;
        }
        this.activity.mCollectImage.setSelected(false);
        this.activity.mCollectText.setText(this.activity.getString(R.string.study_courseinfo_collect));
    }

    @Override
    public final void onFailure(int statusCode, String errorMsg) {
        // A failure leaves both the flag and the collect icon as they were.
        MessageHelper.showToast(this.activity, errorMsg);
    }
}
