package com.sylefen.saas_reconfiguration.JPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送广播：定时签到（com.sylefen.action.push_interval_check_in）时重新向服务器注册，
 * 并启动推送服务去拾取消息。
 */
public class JPushReceiver extends BroadcastReceiver {

    public static final String ACTION_CHECK_IN = "com.sylefen.action.push_interval_check_in";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_CHECK_IN.equals(intent.getAction())) {
            PushManager.register(context);
        }
        context.startService(new Intent(context, SchoPushService.class));
    }
}
