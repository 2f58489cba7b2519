package com.sylefen.saas_reconfiguration.commonUtils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.sylefen.saas_reconfiguration.JPush.JPushReceiverActivity;
import com.sylefen.saas_reconfiguration.JPush.bean.MyPushMessageVo;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

public final class NotificationUtils {

    private static int notificationId = 0;

    public static int nextNotificationId() {
        return ++notificationId;
    }

    public static void showNotification(int notificationId, Notification notification) {
        NotificationManager manager = (NotificationManager) SaasApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, notification);
    }

    @TargetApi(23)
    public static NotificationCompat.c buildPushNotification(Context context, MyPushMessageVo messageVo) {
        // 点击跳转的跳板页面
        Intent targetIntent = new Intent(context, JPushReceiverActivity.class);
        targetIntent.putExtra("data", messageVo);

        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                targetIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 空的pendingIntent
        PendingIntent pendingIntentEmpty = PendingIntent.getActivity(
                context,
                0,
                new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // create big-text style
        NotificationCompat.b bigTextStyle = new NotificationCompat.b();
        bigTextStyle.b(messageVo.getContent());
        bigTextStyle.a(messageVo.getSubject());

        NotificationCompat.c builder;

        if (context == null) {
            builder = new NotificationCompat.c(SaasApplication.instance, (byte) 0);
        } else {
            builder = new NotificationCompat.c(context, (byte) 0);
        }

        builder.f = pendingIntentEmpty;
        builder.a(Notification.FLAG_HIGH_PRIORITY, false);

        NotificationCompat.c contentBuilder = builder
                .a(messageVo.getSubject()) // 设置标题
                .b(messageVo.getContent()); // 设置内容
        contentBuilder.M.defaults = Notification.DEFAULT_ALL;
        contentBuilder.M.flags |= Notification.FLAG_SHOW_LIGHTS;

        NotificationCompat.c styledBuilder = contentBuilder
                .a()
                .a(bigTextStyle);

        styledBuilder.a(16, true);

        styledBuilder.e = pendingIntent;

        return styledBuilder;
    }

}
