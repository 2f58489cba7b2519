package com.sylefen.saas_reconfiguration.JPush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sylefen.saas_reconfiguration.JPush.bean.MyPushMessageVo;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.WelcomeActivity;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;

/**
 * 点击推送通知后的跳板页：应用未运行时经启屏页、首页再回到这里；运行时显示消息内容，并把消息标为已读。
 */
public class JPushReceiverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object data = getIntent().getSerializableExtra("data");
        if (!(data instanceof MyPushMessageVo)) {
            finish();
            return;
        }
        if (!HomeActivity.isActive) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.putExtra("data", (MyPushMessageVo) data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }
        MyPushMessageVo message = (MyPushMessageVo) data;
        message.setUserDone(true);
        message.setReported(true);
        DbUtils2.getLiteOrm().save(message);
        ApiClient.unregisterPush(message.getUuid());

        ConfirmDialog dialog = new ConfirmDialog(this, message.getSubject(), message.getContent(), new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onSure() {
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.singleButton = true;
        dialog.persistent = true;
        dialog.show();
    }
}
