/*
 * Plays the course resource when clicked. The first click tries the downloaded copy through
 * tryPlayDownloadedCourse and falls back to checkNetworkAndPlay with the online URL. Every later
 * click uses the online URL.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.view.View;

final class ResourceClickListener implements View.OnClickListener {
    final CourseInfoActivity activity;
    // set after the first click, which tries the downloaded copy first
    boolean isSecondClick = false;

    ResourceClickListener(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onClick(View v) {
        // Later clicks skip the downloaded copy even when the first click played it.
        if (this.isSecondClick) {
            this.activity.checkNetworkAndPlay(this.activity.mCourse.getResUrl());
            return;
        }
        // The flag is set before the downloaded attempt, so a failed attempt still counts as the
        // first click.
        this.isSecondClick = true;
        if (!this.activity.tryPlayDownloadedCourse()) {
            this.activity.checkNetworkAndPlay(this.activity.mCourse.getResUrl());
        }
    }
}
