/*
 * Handles the reply to the mobile-code and org-by-mobile requests. The b(String) override reads a
 * JSON object with a flag. When the flag is true, it saves the result text in UserPrefs and starts
 * the 60-second countdown on the send button. When the flag is false, it shows the msg text as a
 * toast.
 */
package com.sylefen.saas_reconfiguration.modules.login.verify;

import android.content.Context;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.b.l;

final class SmsSendCallback extends l {

    final Context context;
    final TextView sendButton;

    SmsSendCallback(Context mContext, TextView sendBtn) {
        this.context = mContext;
        this.sendButton = sendBtn;
    }

    @Override
    public final void b(String t) {
        super.b(t);
        JSONObject obj = JsonUtils.parseJsonObject(t);
        try {
            // getBoolean and getString throw JSONException when a key is missing or cannot be
            // converted; that exception is only printed, so the button is left unchanged and no
            // toast appears.
            boolean flag = obj.getBoolean("flag");
            if (flag) {
                UserPrefs.putString3("V4U038", obj.getString("result"));
                sendButton.setEnabled(false);
                sendButton.setTag(60);
                sendButton.setText(context.getString(R.string.smsUtil_sentMSG) + "(" + 60 + ")");
                sendButton.post(new SmsCodeHelper.CountdownTask(context, sendButton));
            } else {
                MessageHelper.showToast(context, obj.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void b(int arg0, String t) {
        super.b(arg0, t);
    }
}
