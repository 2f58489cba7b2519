package com.sylefen.saas_reconfiguration.JPush;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.sylefen.saas_reconfiguration.JPush.bean.MyNoticeMessageVo;
import com.sylefen.saas_reconfiguration.JPush.bean.MyPushMessageVo;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.EventPoster;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NotificationUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import cn.jiguang.core.dispatch.PushServiceController;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送服务：每收到一个信号（PushManager.signalPushService）就向消息服务器拾取新消息，
 * 公告存库并发布 NoticeListEvent，其余消息存库并显示通知。
 */
public class SchoPushService extends Service {

    /** 不显示的消息类型 */
    public static final String[] EXCLUDED_TYPES = {};

    /** 拾取信号队列，服务运行时才有 */
    public static LinkedBlockingQueue<Integer> receiver;

    private static long lastMessageId;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Thread worker;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new LinkedBlockingQueue<>();
        worker = new Thread() {
            @Override
            public void run() {
                while (!isInterrupted()) {
                    try {
                        receiver.take();
                    } catch (InterruptedException e) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pickUp();
                        }
                    });
                }
            }
        };
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushServiceController.getInstance().handleAction(this, intent == null ? null : intent.getAction(),
                intent == null ? null : intent.getExtras());
        PushManager.signalPushService();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        worker.interrupt();
        receiver = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** 拾取并处理新消息 */
    void pickUp() {
        ApiClient.queryPushMessages(lastMessageId, new PagedJsonCallback() {
            @Override
            public void onSuccess(String result, int size, String msg) {
                try {
                    handleMessages(new JSONArray(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void handleMessages(JSONArray messages) throws JSONException {
        LiteOrm db = DbUtils2.getLiteOrm();
        String userId = UserPrefs.getString4("", "");
        boolean noticeAdded = false;
        for (int i = 0; i < messages.length(); i++) {
            JSONObject json = messages.getJSONObject(i);
            lastMessageId = Math.max(lastMessageId, json.optLong("messageId"));
            String type = json.optString("msgType");
            if (PushManager.isExcluded(type)) {
                continue;
            }
            if ("NOTICE".equals(type)) {
                MyNoticeMessageVo notice = JsonUtils.fromJson2(json.toString(), MyNoticeMessageVo.class);
                if (db.queryCount(QueryBuilder.create(MyNoticeMessageVo.class).whereEquals("uuid", notice.getUuid())) == 0) {
                    notice.setUserId(userId);
                    db.save(notice);
                    noticeAdded = true;
                }
            } else {
                MyPushMessageVo message = JsonUtils.fromJson2(json.toString(), MyPushMessageVo.class);
                if (db.queryCount(QueryBuilder.create(MyPushMessageVo.class).whereEquals("uuid", message.getUuid())) == 0) {
                    message.setUserId(userId);
                    db.save(message);
                    NotificationUtils.showNotification(NotificationUtils.nextNotificationId(),
                            NotificationUtils.buildPushNotification(this, message).build());
                }
            }
        }
        if (noticeAdded) {
            EventPoster.postNoticeEvent(DbUtils2.queryNoticesByRoute("CLASS_LIST"));
        }
    }
}
