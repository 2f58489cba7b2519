/*
 * Drives a file upload chain for TaskFeedbackDetailActivity. Each success appends the returned
 * string to uploadedUrls and asks the activity to start the next file.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

final class FeedbackFileUploadCallback extends JsonCallback {
    final TaskFeedbackDetailActivity activity;

    FeedbackFileUploadCallback(final TaskFeedbackDetailActivity taskFeedbackDetailActivity) {
        super();
        this.activity = taskFeedbackDetailActivity;
    }

    @Override
    public void onSuccess(final String s, final String s2) {
        super.onSuccess(s, s2);
        this.activity.uploadedUrls.add(s);
        this.activity.uploadNextFile();
    }

    @Override
    public void onFailure(final int n, final String s) {
        // On failure nothing calls uploadNextFile, so the chain stops after the toast.
        super.onFailure(n, s);
        MessageHelper.showToast(this.activity, s);
    }
}
