// Stand-in for JCore cn.jiguang.d.a.ReportConfig: report settings and device facts as plain state; nothing has started the SDK here.
package cn.jiguang.d.a;

import android.content.Context;
import android.os.SystemClock;

import cn.jiguang.common.SessionUtils;
import cn.jiguang.core.startup.StartupState;

public final class ReportConfig {
    private static String appKey, channel, version = "", macAddress, phoneId, subscriberId;
    private static boolean reportEnabled, started, stopped;
    private static int count;
    private static long duration, reportTime;

    private ReportConfig() {
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getVersion() {
        return version;
    }

    public static int getCount() {
        return count;
    }

    /** Seconds since the epoch. */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static long getUptime() {
        return SystemClock.elapsedRealtime() / 1000;
    }

    public static long getDuration() {
        return duration;
    }

    /** Time of the last report in ms, 0 before any. */
    public static long getReportTime() {
        return reportTime;
    }

    public static String getSessionId() {
        return SessionUtils.getSessionId(null);
    }

    public static StartupState getStartupState(Context context) {
        return StartupState.IDLE;
    }

    public static boolean isReportEnabled() {
        return reportEnabled;
    }

    public static boolean isStarted() {
        return started;
    }

    public static boolean isStopped(Context context) {
        return stopped;
    }

    public static void setStopped(Context context, boolean value) {
        stopped = value;
    }

    public static void setMacAddress(String value) {
        macAddress = value;
    }

    public static void setPhoneId(String value) {
        phoneId = value;
    }

    public static void setSubscriberId(String value) {
        subscriberId = value;
    }
}
