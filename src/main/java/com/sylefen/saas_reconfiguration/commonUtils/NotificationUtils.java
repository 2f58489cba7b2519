/*
 * Builds and posts notifications for push messages. buildPushNotification returns a builder whose
 * tap opens JPushReceiverActivity with the message under the extra data. nextNotificationId
 * supplies increasing ids, and showNotification posts a Notification through the system
 * NotificationManager. The builder still needs build() before its result can be passed to
 * showNotification.
 */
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

    /**
     * Starts at 0, so the first nextNotificationId call returns 1; the counter lives only in
     * memory and starts over with the process.
     */
    private static int notificationId = 0;

    public static int nextNotificationId() {
        return ++notificationId;
    }

    public static void showNotification(int notificationId, Notification notification) {
        NotificationManager manager = (NotificationManager) SaasApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, notification);
    }

    @TargetApi(23)
    public static NotificationCompat.Builder buildPushNotification(Context context, MyPushMessageVo messageVo) {
        // 点击跳转的跳板页面
        Intent targetIntent = new Intent(context, JPushReceiverActivity.class);
        targetIntent.putExtra("data", messageVo);

        // Using the message id, cast to int, as request code keeps a separate PendingIntent for
        // each message. With FLAG_UPDATE_CURRENT, two messages sharing a code would share one
        // PendingIntent whose extras the latest message replaces.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                (int) messageVo.getMessageId(),
                targetIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 空的pendingIntent
        PendingIntent pendingIntentEmpty = PendingIntent.getActivity(
                context,
                0,
                new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // create big-text style
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(messageVo.getContent());
        bigTextStyle.setBigContentTitle(messageVo.getSubject());

        NotificationCompat.Builder builder;

        if (context == null) {
            builder = new NotificationCompat.Builder(SaasApplication.instance);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setFullScreenIntent(pendingIntentEmpty, false);

        NotificationCompat.Builder contentBuilder = builder
                .setContentTitle(messageVo.getSubject()) // 设置标题
                .setContentText(messageVo.getContent()); // 设置内容
        // DEFAULT_ALL enables the default sound, vibration and lights.
        contentBuilder.setDefaults(Notification.DEFAULT_ALL);

        NotificationCompat.Builder styledBuilder = contentBuilder
                .setSmallIcon(SaasApplication.instance.getApplicationInfo().icon)
                .setStyle(bigTextStyle);

        // Auto-cancel removes the notification once the user taps it.
        styledBuilder.setAutoCancel(true);

        styledBuilder.setContentIntent(pendingIntent);

        return styledBuilder;
    }

}
