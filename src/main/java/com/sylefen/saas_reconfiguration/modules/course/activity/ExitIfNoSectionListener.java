/*
 * Confirm-dialog listener that closes the activity on confirm only when mSectionId is 0. With a
 * nonzero section id, or on cancel, it does nothing.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;

final class ExitIfNoSectionListener implements ConfirmDialog.OnConfirmListener {
    final CourseInfoActivity activity;

    ExitIfNoSectionListener(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onSure() {
        if (this.activity.mSectionId == 0) {
            this.activity.finish();
        }
    }

    @Override
    public final void onCancel() {
    }
}
