/*
 * Tests push handling in two parts: registration and the four-hourly check-in with message
 * pick-up, and what tapping a shown notification opens. Every test starts with SchoPushService's
 * static lastMessageId at 0, both message tables empty, a fresh Notices listening on the default
 * EventBus, and HomeActivity.isActive false. Pick-up runs by starting SchoPushService by hand and
 * waiting for a NoticeListEvent. The tap tests then launch JPushReceiverActivity with the chosen
 * notification's saved content intent, either with the app marked running or by following the
 * cold-start screens to home.
 */
package com.sylefen.saas_reconfiguration.JPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.JPush.bean.MyNoticeMessageVo;
import com.sylefen.saas_reconfiguration.JPush.bean.MyPushMessageVo;
import com.sylefen.saas_reconfiguration.JPush.event.NoticeListEvent;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.AdvertisingActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.WelcomeActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.UserCenterTest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** PU1 push registration, 4-hourly check-in and message pick-up; PU2 the notification's tap. */
public class PushTest extends UserCenterTest {

    /**
     * Collects each NoticeListEvent posted on the default EventBus, which calls the public onEvent
     * methods of a registered object.
     */
    public static final class Notices {
        public final List<NoticeListEvent> seen = new ArrayList<NoticeListEvent>();

        public void onEvent(NoticeListEvent event) {
            seen.add(event);
        }
    }

    private final Notices notices = new Notices();

    @Before
    public void forgetEarlierMessages() throws Exception {
        // setLong(null, ...) works only because lastMessageId is static; with it back at 0, the
        // pick-up path ends in /0/, as the first test asserts.
        java.lang.reflect.Field last = SchoPushService.class.getDeclaredField("lastMessageId");
        last.setAccessible(true);
        last.setLong(null, 0L);
        DbUtils2.getLiteOrm().delete(MyPushMessageVo.class);
        DbUtils2.getLiteOrm().delete(MyNoticeMessageVo.class);
        EventBus.getDefault().register(notices);
        // isActive is static and outlives a test; false makes a tap take the cold-start path
        // unless a test sets it.
        HomeActivity.isActive = false;
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(notices);
        // Reset again so that the true set by the running-app tap test does not carry over.
        HomeActivity.isActive = false;
    }

    @Test
    public void deviceRegistersChecksInAndPicksUpMessages() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.init(app);
        PushManager.scheduleCheckIn(app);
        settle();
        String sent = requests("/message-front/v1/appCheckIn/android").get(0);
        // The request text is the failure message, and the body must name the JPUSH vendor and
        // this app's package as its app id.
        assertTrue(sent, sent.startsWith("POST") && sent.contains("\"spiVendorCode\":\"JPUSH\"") && sent.contains("\"spiAppId\":\"" + app.getPackageName() + "\""));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // 4 * 60 * 60 * 1000 = 14,400,000 ms, a four-hour repeat interval.
        assertEquals(4 * 60 * 60 * 1000L, alarm.getIntervalMs());
        Intent checkIn = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(JPushReceiver.ACTION_CHECK_IN, checkIn.getAction());
        // Delivering the alarm's saved intent to a receiver does what the alarm would do when it
        // fires: a second check-in (2 in all) and a start of SchoPushService.
        new JPushReceiver().onReceive(app, checkIn);
        settle();
        assertEquals(2, requests("/message-front/v1/appCheckIn/android").size());
        assertEquals(SchoPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Robolectric records a started service without running it, so the service is built here
        // and given one start command (flags 0, start id 1).
        Robolectric.buildService(SchoPushService.class).create().startCommand(0, 1);
        until(() -> !notices.seen.isEmpty());
        // The pick-up asks for at most ten messages after id 0.
        assertTrue(requests("/message-front/v1/messageInbox/pickUp/0/").get(0).contains("maxCount=10"));
        assertEquals("n-7", notices.seen.get(0).notices.get(0).getUuid());
        List<Notification> shownNow = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shownNow.size());
    }

    /** Picks up the two messages and taps the notification showing this subject. */
    private Intent tapOfTheNotification(String subject) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(SchoPushService.class).create().startCommand(0, 1);
        until(() -> !notices.seen.isEmpty());
        // Matches on the content title, and returns null when no shown notification has that
        // subject.
        for (Notification shown : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (subject.equals(shadowOf(shown).getContentTitle().toString())) {
                return shadowOf(shown.contentIntent).getSavedIntent();
            }
        }
        return null;
    }

    @Test
    public void tapWhileTheAppRunsShowsTheMessageAndReportsItRead() {
        // Marks the app as running, so the tapped message opens in a dialog at once rather than
        // through the start screens.
        HomeActivity.isActive = true;
        JPushReceiverActivity tap = Robolectric.buildActivity(JPushReceiverActivity.class, tapOfTheNotification("新任务")).setup().get();
        settle();
        String shown = texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("新任务") && shown.contains("请在周五前完成安全培训"));
        // Opening the message reports its id, m-8, as read inside a JSON array.
        assertTrue(requests("/message-front/v1/messageInbox/reportMessageReaded").get(0).contains("[\"m-8\"]"));
        clickInDialog(R.id.mTvSureBig);
        assertTrue(tap.isFinishing());
    }

    @Test
    public void tapOnAColdStartGoesThroughTheWelcomeScreenToTheMessage() throws Exception {
        // no splash ad configured
        answer("/front/activityManage/getAllActivity", "{\"flag\": true, \"result\": \"\", \"msg\": \"\"}");
        // With the empty result, only WelcomeActivity comes before home; the next test keeps the
        // default activity list, so AdvertisingActivity comes between them.
        coldStartOpensTheMessage(WelcomeActivity.class);
    }

    @Test
    public void tapOnAColdStartWithASplashAdGoesThroughTheAdToTheMessage() {
        coldStartOpensTheMessage(WelcomeActivity.class, AdvertisingActivity.class);
    }

    /** Taps the notification with the app not running and follows these screens home, where the message opens. */
    private void coldStartOpensTheMessage(Class<? extends Activity>... screens) {
        JPushReceiverActivity tap = Robolectric.buildActivity(JPushReceiverActivity.class, tapOfTheNotification("新任务")).setup().get();
        assertTrue(tap.isFinishing());
        Intent next = nextStarted();
        // Each expected screen must be the next one started; it is launched with the very intent
        // that started it, and then its own next start is read.
        for (Class<? extends Activity> screen : screens) {
            assertEquals(screen.getName(), next.getComponent().getClassName());
            launch(screen, next);
            next = nextStarted();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        launch(HomeActivity.class, next);
        // Home starts JPushReceiverActivity again, and building it from that intent is what shows
        // the message dialog.
        Robolectric.buildActivity(JPushReceiverActivity.class, nextStarted()).setup();
        settle();
        String shown = texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("新任务") && shown.contains("请在周五前完成安全培训"));
    }
}
