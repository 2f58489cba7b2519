/*
 * Enables the rating submit button only while the chosen score is above zero; a score of 0 or less
 * disables it, so a blank rating cannot be sent.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import com.sylefen.saas_reconfiguration.modules.base.view.GradeView;

final class GradeChangeListener implements GradeView.OnScoreChangeListener {
    final PassFragment fragment;

    GradeChangeListener(PassFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onScoreChanged(int score) {
        if (score <= 0) {
            fragment.submitGradeButton.setEnabled(false);
        } else {
            fragment.submitGradeButton.setEnabled(true);
        }
    }
}
