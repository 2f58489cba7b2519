/*
 * Plays the course audio when its view is clicked, and first starts the activity's read timer if
 * none is running. The first click tries the local copy through tryPlayLocalCourse and falls back
 * to the online resource URL. Every later click goes straight to the online URL. Each online play
 * also logs a behavior event.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.view.View;

final class AudioClickListener implements View.OnClickListener {
    final CourseInfoActivity activity;
    // set after the first click, which tries the local copy first
    boolean isSecondClick = false;

    AudioClickListener(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onClick(View arg0) {
        // The timer length comes from the course audio time: zero or less gives a fixed 15000;
        // otherwise half the audio time is multiplied by 1000, so an audio time of 90 gives (90 /
        // 2) * 1000 = 45000.
        if (!this.activity.mTimerRunning) {
            if (this.activity.mCourse.getAudioTime() <= 0) {
                this.activity.startReadTimer(15000);
            } else {
                this.activity.startReadTimer((this.activity.mCourse.getAudioTime() / 2) * 1000);
            }
        }
        // After the first click the local copy is skipped, so a later click streams online even if
        // the local attempt had started playing.
        if (this.isSecondClick) {
            this.activity.playAudio(this.activity.mCourse.getResUrl());
            this.activity.logBehavior("课程详情", "在线音频");
            return;
        }
        // The flag is set before the local attempt, so a failed local attempt still counts as the
        // first click.
        this.isSecondClick = true;
        if (!this.activity.tryPlayLocalCourse()) {
            this.activity.playAudio(this.activity.mCourse.getResUrl());
            this.activity.logBehavior("课程详情", "在线音频");
        }
    }
}
