/*
 * Confirm-dialog listener that, on confirm, plays the video at the URL given at construction and
 * logs an online-video behavior event. Cancelling does nothing.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;

final class VideoConfirmListener implements ConfirmDialog.OnConfirmListener {
    final CourseInfoActivity activity;
    final String url;

    VideoConfirmListener(CourseInfoActivity courseInfoActivity, String resUrl) {
        this.activity = courseInfoActivity;
        this.url = resUrl;
    }

    @Override
    public final void onSure() {
        // The URL was fixed at construction, so later changes to mCourse do not affect what plays.
        this.activity.playVideo(this.url);
        this.activity.logBehavior("课程详情", "在线视频");
    }

    @Override
    public final void onCancel() {
    }
}
