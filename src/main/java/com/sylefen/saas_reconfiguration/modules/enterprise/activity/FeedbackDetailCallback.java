/*
 * Handles the reply to a task feedback detail request for TaskFeedbackDetailActivity. A non-empty
 * JSON object is parsed into a TaskDetailItemVo, stored on the activity and then shown. An empty
 * object shows a fixed toast and closes the screen. Failures toast the server's message, and
 * onFinish dismisses the activity's loading indicator.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskDetailItemVo;

import org.json.JSONObject;

final class FeedbackDetailCallback extends JsonCallback {
    final TaskFeedbackDetailActivity activity;

    FeedbackDetailCallback(final TaskFeedbackDetailActivity taskFeedbackDetailActivity) {
        super();
        this.activity = taskFeedbackDetailActivity;
    }

    @Override
    public void onSuccess(final JSONObject jsonObject, final String s) {
        // length() counts keys, so {} takes the error branch, while any object with at least one
        // key is parsed.
        if (jsonObject.length() > 0) {
            // The field is assigned before showTaskDetail is called.
            this.activity.taskDetail = JsonUtils.fromJson2(jsonObject.toString(), TaskDetailItemVo.class);
            this.activity.showTaskDetail();
            return;
        }
        MessageHelper.showToast(this.activity, "\u6570\u636e\u5f02\u5e38");
        this.activity.finish();
    }

    @Override
    public void onFailure(final int n, final String s) {
        super.onFailure(n, s);
        MessageHelper.showToast(this.activity, s);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dismissLoading();
    }
}
