/*
 * Runnable that records the course as read through recordCourseRead, but only when the activity
 * has no exam, meaning mExamId is 0.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

final class DelayedRecordTask implements Runnable {
    final CourseInfoActivity activity;

    DelayedRecordTask(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void run() {
        if (this.activity.mExamId == 0) {
            this.activity.recordCourseRead();
        }
    }
}
