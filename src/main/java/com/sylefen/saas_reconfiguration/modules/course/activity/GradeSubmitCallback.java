/*
 * Handles the reply to a grade submission and keeps the score the user picked. On success it shows
 * a toast and computes the new average as if this score were added to the course totals. It shows
 * that average in bold in the theme color, then locks grading by hiding the submit button, showing
 * the graded label and turning off star selection. On failure it hides loading and shows the
 * message.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.graphics.Typeface;
import android.view.View;

import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;

import java.text.DecimalFormat;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

final class GradeSubmitCallback extends PagedJsonCallback {
    final CourseInfoActivity activity;
    /**
     * The score is stored at construction because onSuccess does not read the reply body; the
     * displayed average is computed locally.
     */
    final int score;

    GradeSubmitCallback(CourseInfoActivity courseInfoActivity, int i) {
        this.activity = courseInfoActivity;
        this.score = i;
    }

    @Override
    public final void onSuccess(String json, int statusCode, String errorMsg) {
        this.activity.dismissLoading();
        MessageHelper.showToast(this.activity, "评分成功");
        // The average is (starTotal + score) / (starUserTotal + 1), formatted to one decimal. For
        // example, a total of 40 from 10 users plus a score of 5 gives 45 / 11 = 4.09, shown as
        // "4.1". The + 1 also covers a course with no grades yet: 0 + 3 over 0 + 1 gives "3.0".
        String showScore = new DecimalFormat("#0.0").format((((double) (this.activity.mCourse.getStarTotal() + this.score)) * 1.0d) / ((double) (this.activity.mCourse.getStarUserTotal() + 1)));
        this.activity.mAvgScoreText.setTextColor(ThemeUtils.getThemeColor());
        this.activity.mAvgScoreText.setTextSize(20.0f);
        // Style 1 is Typeface.BOLD.
        this.activity.mAvgScoreText.setTypeface(Typeface.defaultFromStyle(1));
        this.activity.mAvgScoreText.setText(showScore);
        this.activity.mSubmitGradeButton.setVisibility(View.GONE);
        this.activity.mGradingText.setVisibility(View.VISIBLE);
        this.activity.mGradeView.setCanSelect(false);
        // The button is disabled as well as hidden.
        this.activity.mSubmitGradeButton.setEnabled(false);
    }

    @Override
    public final void onFailure(int statusCode, String errorMsg) {
        this.activity.dismissLoading();
        MessageHelper.showToast(this.activity, errorMsg);
    }
}
