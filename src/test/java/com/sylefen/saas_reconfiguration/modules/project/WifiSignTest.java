/*
 * Tests the Wi-Fi sign prompt that the home screen shows for signs open on the user's classes.
 * prompt() installs the replies, connects the device to the first class's access point, clears
 * DbHelper's static db field, launches HomeActivity and returns the latest dialog. Each test acts
 * on that dialog and checks which sign calls reach the stub server.
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassActivity;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignSuccessDialog;
import com.sylefen.saas_reconfiguration.modules.project.dialog.WifiCheckInDialog;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/** SG1 Wi-Fi sign-in prompt over the home screen. */
public class WifiSignTest extends ClassAppTest {

    /**
     * Two open signs (timeState 2) are listed. Class 21 is on the MAC ending :01, which prompt()
     * connects to, and class 22 is on the MAC ending :02, which it does not.
     */
    private static final String SIGNS = "{\"flag\":true,\"result\":["
            + "{\"classId\":21,\"className\":\"销售项目班\",\"signId\":91,\"signName\":\"上午签到\",\"timeState\":2,\"macList\":[{\"macAddress\":\"aa:bb:cc:dd:ee:01\",\"macName\":\"教室A\"}]},"
            + "{\"classId\":22,\"className\":\"产品项目班\",\"signId\":95,\"signName\":\"产品课签到\",\"timeState\":2,\"macList\":[{\"macAddress\":\"aa:bb:cc:dd:ee:02\",\"macName\":\"三楼会议室\"}]}]}";

    /**
     * Takes (path, json) pairs for reply(). The search call must carry the signed-in user's orgId
     * and userId and ask for page 1 of 20.
     */
    private Dialog prompt(String... replies) throws Exception {
        reply(replies);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:01");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Reflection sets the private static db field to null before the home screen opens.
        Field db = DbHelper.class.getDeclaredField("db");
        db.setAccessible(true);
        db.set(null, null);
        launch(HomeActivity.class, null);
        assertTrue(requests("/front/classSign/searchWifiSign").get(0).contains("orgId=1001&userId=2001&pageNum=1&pageSize=20"));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePromptSignsTheClassesOnThisWifiAndLinksToTheClass() throws Exception {
        Dialog prompt = prompt("/front/classSign/searchWifiSign", SIGNS);
        assertTrue(prompt instanceof WifiCheckInDialog);
        String shown = shown(prompt.getWindow().getDecorView());
        // The class on another Wi-Fi shows the access point name it needs rather than being
        // signable.
        assertTrue(shown, shown.contains("上午签到") && shown.contains("产品课签到 | 请连接WiFi： 三楼会议室"));
        assertTrue(prompt.findViewById(R.id.mTvSureSmall).isEnabled());
        click(prompt.findViewById(R.id.mTvSureSmall));
        List<String> sent = requests("/front/classSign/signInClassByWifi");
        assertEquals(1, sent.size());
        // Only class 21's sign goes out, with its MAC form-encoded.
        assertTrue(sent.get(0), sent.get(0).contains("classId=21&signId=91&macAddress=aa%3Abb%3Acc%3Add%3Aee%3A01"));
        assertFalse(prompt.isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        // The success dialog's detail link opens the signed class by classId.
        click(done.findViewById(R.id.mTvDetail));
        Intent project = nextStarted();
        assertEquals(ProjectClassActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(21L, project.getLongExtra("classId", 0));
    }

    @Test
    public void onlyClassesOnThisWifiCanBeTickedAndNoneLeavesConfirmOff() throws Exception {
        Dialog prompt = prompt("/front/classSign/searchWifiSign", SIGNS);
        // Class 22 is not on this Wi-Fi, so tapping it ticks nothing. Class 21 starts ticked, so
        // one tap unticks it and disables confirm, and a second tap ticks it again.
        tap(prompt.getWindow().getDecorView(), "产品课签到");
        tap(prompt.getWindow().getDecorView(), "上午签到");
        assertFalse(prompt.findViewById(R.id.mTvSureSmall).isEnabled());
        tap(prompt.getWindow().getDecorView(), "上午签到");
        assertTrue(prompt.findViewById(R.id.mTvSureSmall).isEnabled());
    }

    @Test
    public void aFailedSignSaysWhyAndOffersNoClassLink() throws Exception {
        // The second pair makes the Wi-Fi sign call fail with a msg.
        Dialog prompt = prompt("/front/classSign/searchWifiSign", SIGNS, "/front/classSign/signInClassByWifi", "{\"flag\":false,\"msg\":\"签到已结束\"}");
        click(prompt.findViewById(R.id.mTvSureSmall));
        assertEquals("签到已结束", toast());
        assertFalse(prompt.isShowing());
        // On failure the prompt closes with a toast, and no success dialog follows.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
    }
}
