/*
 * Enables the grade submit button only while the chosen score is positive. A score of 0 or below
 * disables it.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.modules.base.view.GradeView;

final class GradeScoreListener implements GradeView.OnScoreChangeListener {
    final CourseInfoActivity activity;

    GradeScoreListener(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onScoreChanged(int score) {
        // For example, a score of 3 enables the button and clearing back to 0 disables it again.
        if (score <= 0) {
            this.activity.mSubmitGradeButton.setEnabled(false);
        } else {
            this.activity.mSubmitGradeButton.setEnabled(true);
        }
    }
}
