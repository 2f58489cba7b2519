/*
 * Tests the project class home screen and its full event list against the stub server. It covers
 * the day's course and event queries, filtering by event type, picking another date, plain and
 * Wi-Fi sign-in, refused and retried signs, and paging and an EventBus reload in
 * ClassMatterActivity. event() builds one sign-in event's JSON, and home() installs a list of them
 * as the event reply before launching the home screen. This lets each sign test set the flags the
 * screen reads.
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassMatterActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassTaskListActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassActivity;
import com.sylefen.saas_reconfiguration.modules.project.event.RefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/** P1 project class home (events by date and type, per-event sign-in) and its full event list. */
public class ProjectClassTest extends ClassAppTest {

    /**
     * Today in the yyyyMMdd form the screen sends as dateStr, fixed when the class loads.
     */
    private static final String TODAY = new DateTime().toString("yyyyMMdd");

    @Test
    public void eventsByDateAndTypeSignInAndTheFullList() {
        ProjectClassActivity home = launch(ProjectClassActivity.class, new Intent().putExtra("classId", 21L).putExtra("className", "销售项目班"));
        assertTrue(requests("/front/classDefine/classDateCourse").get(0).contains("classId=21&dateStr=" + TODAY));
        // The home list uses searchType=1 for a single date and asks for up to 100 events in one
        // page.
        assertTrue(requests("/front/classDefine/classEventList").get(0).contains("classId=21&dateStr=" + TODAY + "&searchType=1&page=1&pageSize=100"));
        String shown = shown(home);
        // The event-type tabs render as list rows, so shown() joins them with " | ".
        assertTrue(shown, shown.contains("销售项目班") && shown.contains("全部 | 签到 | 作业"));
        assertTrue(shown, shown.contains("上午签到 | 签到") && shown.contains("未签到") && shown.contains("拜访计划"));

        tap(home, "作业");
        // Tapping a type tab queries again with that type's eventDefineId.
        assertTrue(requests("/front/classDefine/classEventList").get(1).contains("eventDefineId=6"));
        tap(home, "上午签到");
        assertTrue(requests("/front/classSign/signInClass").get(0).contains("classId=21&signId=91"));
        // A plain sign sends classId and signId, shows a dialog and then marks the row as signed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(home), shown(home).contains("已签到"));

        // Picks a day number other than today, so that tapping it changes the date: on the 10th it
        // taps 11, on any other day 10.
        String day = new DateTime().getDayOfMonth() == 10 ? "11" : "10";
        tap(home, day);
        List<String> courses = requests("/front/classDefine/classDateCourse");
        assertEquals(2, courses.size());
        // The second course query must carry six digits for the year and month followed by the
        // tapped day, and must not hold today's date.
        assertTrue(courses.get(1), courses.get(1).matches(".*dateStr=\\d{6}" + day + ".*") && !courses.get(1).contains(TODAY));

        click(home.findViewById(R.id.mTvMatter));
        Intent all = nextStarted();
        assertEquals(ClassMatterActivity.class.getName(), all.getComponent().getClassName());
        ClassMatterActivity matters = launch(ClassMatterActivity.class, all);
        // The last recorded event-list call belongs to the full list; it uses searchType=2, ten
        // per page and no date.
        String listed = requests("/front/classDefine/classEventList").get(requests("/front/classDefine/classEventList").size() - 1);
        assertTrue(listed, listed.contains("classId=21&searchType=2&page=1&pageSize=10") && !listed.contains("dateStr"));
        tap(matters, "拜访计划");
        Intent task = nextStarted();
        assertEquals(ClassTaskListActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(92L, task.getLongExtra("eventObjId", 0));
        // Opening an event passes its eventObjId and its type name as the title.
        assertEquals("作业", task.getStringExtra("title"));
    }

    /**
     * Builds one event of the sign-in type (eventDefineId 5, code SIGN). finishFlag 2 marks it
     * already signed, and canEntryFlag 0 puts it outside the sign window. A non-null wifi adds
     * wifiFlag 1 with that one MAC, while null leaves both keys out.
     */
    private static String event(int objId, String name, int finishFlag, int canEntryFlag, String wifi) {
        return "{\"eventDefineId\":5,\"eventName\":\"签到\",\"eventCode\":\"SIGN\",\"eventObjId\":" + objId + ",\"eventObjName\":\"" + name
                + "\",\"finishFlag\":" + finishFlag + ",\"canEntryFlag\":" + canEntryFlag
                + (wifi == null ? "" : ",\"wifiFlag\":1,\"macList\":[{\"macAddress\":\"" + wifi + "\"}]") + "}";
    }

    /**
     * Replaces the event-list reply before launching, so the screen's first load shows exactly
     * these events.
     */
    private ProjectClassActivity home(String... events) throws Exception {
        reply("/front/classDefine/classEventList", "{\"flag\":true,\"result\":[" + String.join(",", events) + "]}");
        return launch(ProjectClassActivity.class, new Intent().putExtra("classId", 21L).putExtra("className", "销售项目班"));
    }

    @Test
    public void signingTwiceOrOutsideTheWindowIsRefused() throws Exception {
        ProjectClassActivity home = home(event(91, "上午签到", 2, 1, null), event(93, "下午签到", 1, 0, null));
        tap(home, "上午签到");
        assertEquals("已签到", toast());
        tap(home, "下午签到");
        assertEquals("当前不在签到时间内", toast());
        // Both refusals happen inside the app, and the check confirms that no request was recorded
        // under the sign path.
        assertTrue(requests("/front/classSign").isEmpty());
    }

    @Test
    public void aWifiSignNeedsTheClassroomWifi() throws Exception {
        ProjectClassActivity home = home(event(94, "教室签到", 1, 1, "aa:bb:cc:dd:ee:01"));
        tap(home, "教室签到");
        // With no matching Wi-Fi connected, no sign call goes out, and the dialog's confirm button
        // opens the system Wi-Fi settings.
        assertTrue(requests("/front/classSign").isEmpty());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mTvSure));
        assertEquals("android.settings.WIFI_SETTINGS", nextStarted().getAction());

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:01");
        // The connected access point's BSSID now equals the event's MAC.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        tap(home, "教室签到");
        // The MAC is sent form-encoded, with each colon becoming %3A.
        assertTrue(requests("/front/classSign/signInClassByWifi").get(0).contains("classId=21&signId=94&macAddress=aa%3Abb%3Acc%3Add%3Aee%3A01"));
        assertTrue(shown(home).contains("已签到"));
    }

    @Test
    public void aRefusedSignShowsWhyAndCanBeRetried() throws Exception {
        ProjectClassActivity home = home(event(91, "上午签到", 1, 1, null));
        // The reply is set after launch so that only the sign call fails.
        reply("/front/classSign/signInClass", "{\"flag\":false,\"msg\":\"不在签到范围内\"}");
        tap(home, "上午签到");
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("不在签到范围内", ((TextView) failed.findViewById(R.id.mTvTips)).getText().toString());
        click(failed.findViewById(R.id.mTvRetry));
        List<String> sent = requests("/front/classSign/signInClass");
        assertEquals(2, sent.size());
        assertTrue(sent.get(1), sent.get(1).contains("classId=21&signId=91"));
        // The retry fails too, so the row still shows as not signed.
        assertTrue(shown(home).contains("未签到"));
    }

    @Test
    public void aRefusedWifiSignIsRetriedOverWifi() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:01");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Wi-Fi is connected before launch, so the first tap signs over Wi-Fi directly.
        ProjectClassActivity home = home(event(94, "教室签到", 1, 1, "aa:bb:cc:dd:ee:01"));
        reply("/front/classSign/signInClassByWifi", "{\"flag\":false,\"msg\":\"不在签到范围内\"}");
        tap(home, "教室签到");
        // Retry repeats the Wi-Fi sign call with the same classId, signId and MAC.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mTvRetry));
        List<String> sent = requests("/front/classSign/signInClassByWifi");
        assertEquals(2, sent.size());
        assertTrue(sent.get(1), sent.get(1).contains("classId=21&signId=94&macAddress=aa%3Abb%3Acc%3Add%3Aee%3A01"));
    }

    @Test
    public void theFullListPagesOnAndReloadsAfterASignElsewhere() throws Exception {
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            // Ten events with objIds 501 to 510, each named by its index, fill one ten-row page.
            page.append(i == 1 ? "" : ",").append(event(500 + i, "签到" + i, 1, 1, null));
        }
        reply("/front/classDefine/classEventList", "{\"flag\":true,\"result\":[" + page + "]}");
        ClassMatterActivity matters = launch(ClassMatterActivity.class, new Intent().putExtra("classId", 21L).putExtra("eventDefineId", 5L));
        // The eventDefineId extra narrows the full list's query.
        assertTrue(requests("/front/classDefine/classEventList").get(0).contains("eventDefineId=5&searchType=2&page=1"));
        tap(matters, "查看更多");
        assertTrue(requests("/front/classDefine/classEventList").get(1).contains("page=2"));
        // A RefreshEvent posted on the default EventBus makes the list reload from page 1;
        // settle() lets that load finish before the check.
        EventBus.getDefault().post(new RefreshEvent());
        settle();
        assertTrue(requests("/front/classDefine/classEventList").get(2).contains("page=1"));
    }
}
