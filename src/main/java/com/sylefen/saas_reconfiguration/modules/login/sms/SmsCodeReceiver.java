/*
 * Listens for incoming SMS broadcasts and, when a message body ends with a fixed signature, copies
 * the first four-digit run in that body into the EditText given to the constructor.
 */
package com.sylefen.saas_reconfiguration.modules.login.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**短信验证码接收器，收到后填入输入框
 */
public final class SmsCodeReceiver extends BroadcastReceiver {

	/** 验证码输入框 **/
	private EditText verifyCodeInput;

	/**
	 * 通过构造方法初始化输入框控件
	 */
	public SmsCodeReceiver(EditText input) {
		this.verifyCodeInput = input;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			try {
				// Each entry of the pdus extra is decoded as its own message part, so a long
				// message split into parts is checked part by part; any exception in this block is
				// caught and ignored.
				Object pdus[] = (Object[]) intent.getExtras().get("pdus");
				SmsMessage smsSend[] = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					smsSend[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					String smsBody = smsSend[i].getDisplayMessageBody();
					/*只处理以此签名结尾的短信 */
					if (smsBody.endsWith("【示例】")) {
						// For a body containing 12345, the first match is 1234, since find() takes
						// the first four consecutive digits even inside a longer number.
						Pattern pattern = Pattern.compile("\\d{4}");
						Matcher matcher = pattern.matcher(smsBody);
						if (matcher.find()) {
							/*取短信中第一组4位数字作为验证码 */
							String number = matcher.group();
							verifyCodeInput.setText(number);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
