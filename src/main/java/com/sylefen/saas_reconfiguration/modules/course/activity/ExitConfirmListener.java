/*
 * Confirm-dialog listener for a paid course. Confirming pays with coins by passing the text given
 * at construction to payWithCoins, and cancelling closes the activity.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;

final class ExitConfirmListener implements ConfirmDialog.OnConfirmListener {
    final CourseInfoActivity activity;
    /**
     * The text is passed to payWithCoins exactly as it was given.
     */
    final String text;

    ExitConfirmListener(CourseInfoActivity courseInfoActivity, String str) {
        this.activity = courseInfoActivity;
        this.text = str;
    }

    @Override
    public final void onSure() {
        this.activity.payWithCoins(this.text);
    }

    @Override
    public final void onCancel() {
        this.activity.finish();
    }
}
