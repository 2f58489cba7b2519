/*
 * Handles the reply to the header-based code request: it reads flag and errorMsg from the JSON,
 * then either shows errorMsg or disables the send button and starts the 60-second countdown.
 */
package com.sylefen.saas_reconfiguration.modules.login.verify;

import android.content.Context;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

import org.json.JSONObject;
import org.kymjs.kjframe.b.l;

final class SmsVerifyCallback extends l {
    final Context context;
    final TextView sendButton;

    SmsVerifyCallback(Context mContext, TextView sendBtn) {
        this.context = mContext;
        this.sendButton = sendBtn;
    }

    @Override
    public final void b(String stringFromJson) {
        super.b(stringFromJson);
        JSONObject obj = JsonUtils.parseJsonObject(stringFromJson);
        // optBoolean and optString never throw; a missing flag reads as false and a missing
        // errorMsg reads as an empty string, so a reply without a flag is treated as a failure.
        boolean flag = obj.optBoolean("flag");
        String errorMsg = obj.optString("errorMsg");
        if (!flag)
            MessageHelper.showToast(context, errorMsg);
        else {
            sendButton.setEnabled(false);
            sendButton.setTag(60);
            sendButton.setText(context.getString(R.string.smsUtil_sentMSG) + "(" + 60 + ")");
            sendButton.post(new SmsCodeHelper.CountdownTask(context, sendButton));
        }
    }

    @Override
    public final void b(int arg0, String t) {
        super.b(arg0, t);
    }
}
