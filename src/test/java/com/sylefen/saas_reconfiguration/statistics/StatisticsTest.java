/*
 * Checks analytics events and the behaviour log. The event test passes if reporting before and
 * after sign-in throws nothing. The log test stores one entry, logs another through MoreActivity
 * and confirms the upload. It then checks the sign request, the log body posted to /oss and the
 * problem report.
 */
package com.sylefen.saas_reconfiguration.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.usercenter.UserCenterTest;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MoreActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** ST1 analytics events (the TalkingData stand-in drops them), ST2 behaviour log kept locally and uploaded from settings. */
public class StatisticsTest extends UserCenterTest {

    @Test
    public void eventsAreReportedBeforeAndAfterSignIn() {
        // Company preferences are emptied so the first event runs with none stored.
        CompanyPrefs.getPrefs().edit().clear().commit();
        EventReporter.reportEvent(RuntimeEnvironment.getApplication(), "登录_密码登录");
        signIn();
        EventReporter.reportEvent(RuntimeEnvironment.getApplication(), "我的_个人信息");
    }

    @Test
    public void behaviourLogIsUploadedToStorageAndReported() {
        // Removing all stored Behavior rows keeps entries from earlier tests from meeting the
        // checks below.
        DbUtils2.getLiteOrm().delete(Behavior.class);
        DbUtils2.saveBehavior(new Behavior("资料已读接口", "成功"));
        MoreActivity more = launch(MoreActivity.class, new Intent().putExtra("mobile", "13800000000"));
        more.logBehavior("资料详情", "页面关闭");

        tap(more.getWindow().getDecorView(), "日志上报");
        // 日志上报 opens a confirm dialog, and its small confirm button starts the upload.
        clickInDialog(R.id.mTvSureSmall);
        until(() -> "上报成功".equals(toast()));
        assertTrue(requests("/front/ossAuth/signForUploadMaterial").get(0).contains("fileName=dailyLog.json&type=5"));
        String stored = requests("/oss").get(0);
        // The body must hold both entries, the stored one by page and the logged one by action,
        // with system ANDROID.
        assertTrue(stored, stored.startsWith("POST") && stored.contains("/star/2001/a.jpg") && stored.contains("\"page\":\"资料已读接口\"")
                && stored.contains("\"action\":\"页面关闭\"") && stored.contains("\"system\":\"ANDROID\""));
        String reported = requests("/front/report/problem").get(0);
        // The report links the stored file's full URL, sends deviceType 1 and a startTime other
        // than 0.
        assertTrue(reported, reported.contains("\"logUrl\":\"https://portal.example/oss/star/2001/a.jpg\"") && reported.contains("\"deviceType\":\"1\"")
                && !reported.contains("\"startTime\":0"));
        assertEquals("上报成功", toast());
    }
}
