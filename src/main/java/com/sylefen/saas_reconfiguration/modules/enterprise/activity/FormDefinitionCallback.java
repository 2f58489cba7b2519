/*
 * Handles the reply to a form definition request for TaskMultipleFormDetailActivity. A JSON object
 * with at least one key becomes a TaskFormDefinitionBean, which is stored on the activity before
 * showForm runs. An empty object toasts a fixed message and finishes the activity. Failures toast
 * the server's text, and onFinish hides the loading indicator.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskFormDefinitionBean;

import org.json.JSONObject;

final class FormDefinitionCallback extends JsonCallback {
    final TaskMultipleFormDetailActivity activity;

    FormDefinitionCallback(final TaskMultipleFormDetailActivity taskMultipleFormDetailActivity) {
        super();
        this.activity = taskMultipleFormDetailActivity;
    }

    @Override
    public void onSuccess(final JSONObject jsonObject, final String s) {
        if (jsonObject.length() > 0) {
            this.activity.formDefinition = JsonUtils.fromJson2(jsonObject.toString(), TaskFormDefinitionBean.class);
            this.activity.showForm();
        }
        else {
            MessageHelper.showToast(this.activity, "\u6570\u636e\u5f02\u5e38");
            // An empty reply closes the screen instead of showing a blank form.
            this.activity.finish();
        }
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
