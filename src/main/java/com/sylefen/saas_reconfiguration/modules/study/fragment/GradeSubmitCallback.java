/*
 * Handles the server reply to a rating submission. On success it works out the new average locally
 * from the course totals and the submitted score, shows it in the themed bold style, and locks the
 * rating controls. On failure it shows the error text.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import android.graphics.Typeface;
import android.view.View;

import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

import java.text.DecimalFormat;

final class GradeSubmitCallback extends PagedJsonCallback {
    final PassFragment fragment;
    /**
     * The score the user submitted, kept because the server reply is not read for the new average.
     */
    final int score;

    GradeSubmitCallback(PassFragment fragment, int score) {
        this.fragment = fragment;
        this.score = score;
    }

    @Override public void onSuccess(final String t, final int totalPage, final String retMsg) {
        MessageHelper.dismissLoadingDialog();
        final DecimalFormat df = new DecimalFormat("#0.0");
        // The current user's score is added to the star total and one is added to the rater count.
        // Multiplying by 1d forces double division. Example: total 40 from 10 users plus a score
        // of 5 gives 45 / 11 = 4.09, shown as "4.1".
        final String aveScore = df.format((fragment.course.getStarTotal() + score) * 1d / (fragment.course.getStarUserTotal() + 1));

        fragment.scoreText.setTextColor(ThemeUtils.getThemeColor());
        fragment.scoreText.setTextSize(20f);
        fragment.scoreText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        fragment.scoreText.setText(aveScore);

        // Hides the button and freezes the stars, so the same rating cannot be sent twice from
        // this view.
        fragment.submitGradeButton.setVisibility(View.GONE);
        fragment.gradingText.setVisibility(View.VISIBLE);
        fragment.gradeView.setCanSelect(false);
        fragment.submitGradeButton.setEnabled(false);
        fragment.showToast("");
    }

    @Override public void onFailure(final int errCode, final String errMsg) {
        MessageHelper.dismissLoadingDialog();
        fragment.showToast(errMsg);
    }
}
