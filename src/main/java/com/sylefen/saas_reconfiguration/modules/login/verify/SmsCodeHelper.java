/*
 * Wires a send-code button to validate the typed mobile number and then request a verification
 * code, choosing the request by an integer type. Types 1 and 2 send the same header-based request
 * with the number, a svcCode of "0" and the org id, and SmsVerifyCallback handles the reply. Types
 * 3 and 4 call two other ApiClient methods, and SmsSendCallback handles the reply. On a positive
 * flag, either callback disables the button, stores 60 in its tag and posts a CountdownTask, which
 * counts the tag down once a second until it enables the button again.
 */
package com.sylefen.saas_reconfiguration.modules.login.verify;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.DefaultHeaders;
import com.sylefen.saas_reconfiguration.commonUtils.net.ServerUrls;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

import org.kymjs.kjframe.c.d;

/**
 * 验证码助手
 */
public final class SmsCodeHelper {

    /**
     * 绑定获取验证码点击事件
     *
     * @param mContext    Context
     * @param phoneInput  Mobie's EditText
     * @param sendBtn     Send'sTextView
     * @param getCodeType 类型
     * @param orgId       orgId
     */
    public static void bindSendCodeClick(final Context mContext, final EditText phoneInput, final TextView sendBtn, final int getCodeType, final String orgId) {
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The number is trimmed first, so input of only spaces counts as empty and gets
                // the empty-phone message rather than the invalid-format one.
                String mobie = phoneInput.getText().toString().trim();
                if (mobie.length() == 0) {
                    MessageHelper.showToast(mContext, mContext.getString(R.string.smsUtil_phoneEmpty));
                } else if (!InputValidator.isMobileNumber(mobie)) {
                    MessageHelper.showToast(mContext, mContext.getString(R.string.login_loginWithCheckNum_phoneNumEffective));
                } else if (!d.a(mContext)) {
                    MessageHelper.showToast(mContext, mContext.getString(R.string.netWork_error));
                } else {
                    // A getCodeType outside 1 to 4 passes validation but sends nothing and shows
                    // no message.
                    if (getCodeType == 1) {
                        DefaultHeaders params = new DefaultHeaders();
                        params.addHeader("mobile", mobie);
                        params.addHeader("svcCode", "0");
                        params.addHeader("orgId", orgId);
                        ApiClient.sendRequest(ServerUrls.getCheckNumSafeUrl(), params, new SmsVerifyCallback(mContext, sendBtn));
                    } else if (getCodeType == 2) {
                        DefaultHeaders params = new DefaultHeaders();
                        params.addHeader("mobile", mobie);
                        params.addHeader("svcCode", "0");
                        params.addHeader("orgId", orgId);
                        ApiClient.sendRequest(ServerUrls.getCheckNumSafeUrl(), params, new SmsVerifyCallback(mContext, sendBtn));
                    } else if (getCodeType == 3) {
                        ApiClient.sendMobileCode(mobie, new SmsSendCallback(mContext, sendBtn));
                    } else if (getCodeType == 4) {
                        ApiClient.queryOrgByMobile(mobie, new SmsSendCallback(mContext, sendBtn));
                    }
                }
            }
        });
    }

    /**
     * 记时器类
     */
    static final class CountdownTask implements Runnable {

        // 显示倒计时的按钮，剩余秒数存放在其tag中
        private TextView sendButton;
        private Context context;

        public CountdownTask(Context context, TextView sendBtn) {
            this.sendButton = sendBtn;
            this.context = context;
        }

        @Override
        public final void run() {
            try {
                // The tag must hold an Integer; if it is null or of another type, the unboxing or
                // cast throws and the catch below restores the button instead of counting.
                Integer count = (Integer) this.sendButton.getTag();
                if (count <= 0) {// 倒计时结束，可以释放
                    sendButton.setText(context.getString(R.string.smsUtil_reacquire));
                    sendButton.setEnabled(true);
                } else {// 继续倒计时
                    // Starting from 60, the first run is posted at once and shows 59, and each
                    // later run follows one second after the one before; the run that finds 0
                    // shows the reacquire text and enables the button, about 60 seconds after the
                    // reply.
                    count--;
                    sendButton.setText(context.getString(R.string.smsUtil_sentMSG) + "(" + count + ")");
                    sendButton.setTag(count);
                    // A fresh task is posted on the button, so each tick runs on the UI thread,
                    // and posting stops once the tag reaches 0.
                    sendButton.postDelayed(new CountdownTask(context, sendButton), 1000);
                }
            } catch (Exception e) {
                sendButton.setText(context.getString(R.string.smsUtil_reacquire));
                sendButton.setEnabled(true);
            }
        }
    }
}
