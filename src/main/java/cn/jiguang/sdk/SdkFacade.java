/*
 * Public static entry point to the SDK: it checks readiness, reads or writes shared state in
 * SdkConfig, ReportConfig, ReportController and the SessionTracker singleton, and forwards
 * commands to PushServiceController as named actions carrying a Bundle. Many calls first go
 * through checkInit, which latches the initialized flag; the time, session and status getters only
 * read that flag, so they return defaults until some checkInit call has succeeded. Others gate on
 * SdkConfig.isReady alone and never set the flag. Every log tag, message, bundle key and action
 * name comes from the strings table built by the static block.
 */
package cn.jiguang.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import cn.jiguang.analytics.module.page.PageEndTask;
import cn.jiguang.analytics.module.page.PageFlushTask;
import cn.jiguang.analytics.module.page.PageRecord;
import cn.jiguang.analytics.module.page.PageStartTask;
import cn.jiguang.stats.collect.session.SessionTracker;
import cn.jiguang.analytics.module.page.config.flags.AnalyticsConfig;
import cn.jiguang.analytics.module.report.ReportController;
import cn.jiguang.core.SdkConfig;
import cn.jiguang.core.dispatch.PushServiceController;
import cn.jiguang.core.dispatch.ReportUploader;
import cn.jiguang.core.dispatch.ReportUtils;
import cn.jiguang.d.b.StartupHelper;
import cn.jiguang.core.startup.StartupState;
import cn.jiguang.d.a.ReportConfig;
import cn.jiguang.log.Logger;
import cn.jiguang.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SdkFacade {
    /**
     * Lookup table of 27 entries filled once by the static block; methods index it by fixed
     * position for log tags, bundle keys and action names, so moving an entry breaks every caller
     * that uses that index.
     */
    private static final String[] strings;
    /**
     * Latched to true by the first successful checkInit and never reset afterwards; the getters
     * below use it to decide between a default and a ReportConfig value.
     */
    private static boolean initialized;

    /**
     * Returns null both when no remote service is bound and when the cross-process query throws
     * RemoteException, so callers must treat null as "unavailable" rather than as an error.
     */
    public static IBinder getBinder(String serviceModuleName, String binderModuleName) {
        if (SdkConfig.remoteService == null) {
            return null;
        }
        try {
            return SdkConfig.remoteService.queryBinder(serviceModuleName, binderModuleName);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the shared flag directly with no readiness check, so it can be called before
     * checkInit.
     */
    public static void setDebugMode(boolean b) {
        SdkConfig.debugMode = b;
    }

    public static void setLogEnabled(boolean enabled) {
        SdkConfig.logEnabled = enabled;
    }

    public static boolean isSupported() {
        return StartupHelper.isIdle();
    }

    public static String getSdkVersion(Context context) {
        if (!checkInit(context)) {
            return "";
        }
        return ReportConfig.getVersion();
    }

    /**
     * Each bad input only logs: a null context, a non-Activity context, and an API level below 23
     * all return without requesting anything.
     */
    public static void requestPermissions(Context context) {
        if (context == null) {
            Logger.error(strings[7], strings[21]);
        } else if (!(context instanceof Activity)) {
            Logger.error(strings[7], strings[14]);
        } else if (Build.VERSION.SDK_INT >= 23) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(strings[16]);
            arrayList.add(strings[20]);
            arrayList.add(strings[17]);
            arrayList.add(strings[15]);
            Logger.debug(strings[7], strings[19] + arrayList);
            // The list always holds the four entries added just above when this check runs.
            if (arrayList.size() > 0) {
                // Passes the permission array and request code 1 to the resolved method on the
                // given Activity; a missing class or method, or a failed invocation, is caught and
                // logged with its message instead of reaching the caller.
                try {
                    // Invokes the permission request method by reflection
                    Class.forName(strings[18]).getDeclaredMethod(strings[13], new Class[]{String[].class, Integer.TYPE}).invoke(context, new Object[]{arrayList.toArray(new String[arrayList.size()]), 1});
                } catch (Exception e) {
                    Logger.error(strings[7], strings[22] + e.getMessage());
                }
            }
        } else {
            Logger.info(strings[7], strings[23]);
        }
    }

    /**
     * Gates on SdkConfig.isReady only, so a call here never sets the initialized flag.
     */
    public static String getDeviceInfo(Context context) {
        if (!SdkConfig.isReady(context)) {
            return "";
        }
        return CommonUtils.getDeviceInfo(context);
    }

    public static String getAppKey() {
        return SdkConfig.appKey;
    }

    /**
     * Before initialization this falls back to wall-clock seconds, truncating the milliseconds:
     * 5,250 ms becomes 5.
     */
    public static long getCurrentTime() {
        if (!initialized) {
            return System.currentTimeMillis() / 1000;
        }
        return ReportConfig.getCurrentTime();
    }

    /**
     * Like the getters that follow, this gives a fixed default (0, null or false) until checkInit
     * has succeeded once; it does not call checkInit itself.
     */
    public static long getUptime() {
        if (!initialized) {
            return 0;
        }
        return ReportConfig.getUptime();
    }

    public static int getCount() {
        if (!initialized) {
            return 0;
        }
        return ReportConfig.getCount();
    }

    public static long getDuration() {
        if (!initialized) {
            return 0;
        }
        return ReportConfig.getDuration();
    }

    public static String getSessionId() {
        if (!initialized) {
            return null;
        }
        return ReportConfig.getSessionId();
    }

    public static boolean isDebugMode() {
        return SdkConfig.debugMode;
    }

    public static boolean isStarted() {
        if (!initialized) {
            return false;
        }
        return ReportConfig.isStarted();
    }

    /**
     * Stores the context on the shared controller along with the flag; disableReport does the same
     * with false, so the most recent call of either one wins.
     */
    public static void enableReport(Context context) {
        if (SdkConfig.isReady(context)) {
            ReportController reportController = ReportController.getInstance();
            reportController.context = context;
            reportController.enabled = true;
        }
    }

    public static void disableReport(Context context) {
        if (SdkConfig.isReady(context)) {
            ReportController reportController = ReportController.getInstance();
            reportController.context = context;
            reportController.enabled = false;
        }
    }

    /**
     * The object must be a JSONObject or the cast throws ClassCastException; true only means the
     * data was handed to the uploader, not that the upload worked.
     */
    public static boolean reportJson(Context context, Object obj, String str) {
        if (!SdkConfig.isReady(context)) {
            return false;
        }
        ReportUploader.upload(context, (JSONObject) obj, str);
        return true;
    }

    /**
     * Both this and stopAnalytics do nothing unless the analytics flag is set as well as the
     * context being ready.
     */
    public static void startAnalytics(Context context) {
        if (SdkConfig.isReady(context) && AnalyticsConfig.analyticsEnabled) {
            SessionTracker.getInstance().onResume(context);
        }
    }

    public static void stopAnalytics(Context context) {
        if (SdkConfig.isReady(context) && AnalyticsConfig.analyticsEnabled) {
            SessionTracker.getInstance().onPause(context);
        }
    }

    /**
     * Only one page can be timed at once: a second start while a timer runs logs a warning and
     * keeps the first page and start time.
     */
    public static void startTimer(Context context, String str) {
        if (SdkConfig.isReady(context)) {
            SessionTracker tracker = SessionTracker.getInstance();
            if (tracker.tracking) {
                Logger.warn(SessionTracker.strings[3], SessionTracker.strings[2]);
            } else {
                // State is set before the task is submitted, so if the executor rejects it the
                // exception is dropped and the timer still counts as running.
                tracker.tracking = true;
                tracker.currentPage = str;
                tracker.startTime = System.currentTimeMillis();
                try {
                    tracker.executor.execute(new PageStartTask(tracker, context));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A stop with no running timer only warns; otherwise the timer is cleared before the page name
     * is compared.
     */
    public static void stopTimer(Context context, String str) {
        if (SdkConfig.isReady(context)) {
            SessionTracker tracker = SessionTracker.getInstance();
            if (!tracker.tracking) {
                Logger.warn(SessionTracker.strings[3], SessionTracker.strings[22]);
            } else {
                // Because tracking is cleared first, a stop with a different page name discards
                // the running timer without recording it.
                tracker.tracking = false;
                if (tracker.currentPage != null && tracker.currentPage.equals(str)) {
                    tracker.endTime = System.currentTimeMillis();
                    // Whole seconds, truncated: a start at 1,000 ms and an end at 3,999 ms give 2.
                    long duration = (tracker.endTime - tracker.startTime) / 1000L;
                    PageRecord record = new PageRecord(tracker.currentPage, duration);
                    // The record is added on the calling thread before the end task runs, so the
                    // task can see it.
                    tracker.records.add(record);
                    try {
                        tracker.executor.execute(new PageEndTask(tracker, context));
                    } catch (Exception e) {
                    }
                } else {
                    Logger.warn(SessionTracker.strings[3], SessionTracker.strings[23]);
                }
            }
        }
    }

    /**
     * Records the open page's elapsed time so far but, by itself, leaves tracking and startTime
     * unchanged, so a later stopTimer still measures from the original start.
     */
    public static void flushTimer(Context context) {
        if (SdkConfig.isReady(context)) {
            SessionTracker tracker = SessionTracker.getInstance();
            // Any exception here, including an executor rejection, is swallowed, so a failed flush
            // is silent.
            try {
                if (tracker.currentPage != null && tracker.tracking) {
                    tracker.endTime = System.currentTimeMillis();
                    long duration = (tracker.endTime - tracker.startTime) / 1000L;
                    PageRecord record = new PageRecord(tracker.currentPage, duration);
                    tracker.records.add(record);
                    tracker.executor.execute(new PageFlushTask(tracker, context));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only the class name is registered; a null class throws NullPointerException when getName is
     * called.
     */
    public static void registerComponent(String str, Class<? extends BaseComponent> cls) {
        ReportUtils.registerComponent(str, cls.getName());
    }

    /**
     * Gates on isReady rather than checkInit and writes the name into the caller's own bundle, so
     * the bundle must not be null and is changed for the caller.
     */
    public static void sendCommand(Context context, String str, Bundle bundle) {
        if (SdkConfig.isReady(context)) {
            bundle.putString(strings[1], str);
            PushServiceController.getInstance().handleAction(context, strings[4], bundle);
        }
    }

    public static void sendAction(Context context, String str, Bundle bundle) {
        if (checkInit(context)) {
            bundle.putString(strings[1], str);
            PushServiceController.getInstance().handleAction(context, strings[12], bundle);
        }
    }

    /**
     * Builds a fresh bundle carrying the name, the raw bytes and the fixed integer 20000, so the
     * caller needs no bundle of its own.
     */
    public static void sendPayload(Context context, String str, byte[] bytes) {
        if (checkInit(context)) {
            Bundle bundle = new Bundle();
            bundle.putString(strings[1], str);
            bundle.putByteArray(strings[2], bytes);
            bundle.putInt(strings[3], 20000);
            PushServiceController.getInstance().handleAction(context, strings[0], bundle);
        }
    }

    /**
     * The flag only chooses which of two action names the same bundle is sent under.
     */
    public static void sendCommandWithFlag(Context context, String str, Bundle bundle, boolean flag) {
        if (checkInit(context)) {
            bundle.putString(strings[1], str);
            PushServiceController.getInstance().handleAction(context, flag ? strings[8] : strings[9], bundle);
        }
    }

    /**
     * Mirrors sendPayload but stores the fixed integer 4 under a different key and sends a
     * different action.
     */
    public static void sendBytes(Context context, String str, byte[] bytes) {
        if (checkInit(context)) {
            Bundle bundle = new Bundle();
            bundle.putString(strings[1], str);
            bundle.putByteArray(strings[2], bytes);
            bundle.putInt(strings[24], 4);
            PushServiceController.getInstance().handleAction(context, strings[25], bundle);
        }
    }

    /**
     * True only when initialization succeeds and ReportConfig reports the startup state as IDLE.
     */
    public static boolean isPrimaryProcess(Context context) {
        if (!checkInit(context) || ReportConfig.getStartupState(context) != StartupState.IDLE) {
            return false;
        }
        return true;
    }

    /**
     * Reports ready either when a remote service is bound or when SdkConfig says no service is
     * required.
     */
    public static boolean isServiceReady() {
        if (SdkConfig.remoteService != null) {
            return true;
        }
        return !SdkConfig.serviceRequired;
    }

    /**
     * Once the flag is set this returns true at once and ignores the context, even a null one.
     */
    public static boolean checkInit(Context context) {
        if (initialized) {
            return true;
        }
        // A null context and a context that is not ready log different messages and leave the flag
        // false, so a later call checks again.
        if (context == null) {
            Logger.error(strings[7], strings[5]);
            return false;
        } else if (!SdkConfig.isReady(context)) {
            Logger.error(strings[7], strings[6]);
            return false;
        } else {
            initialized = true;
            return true;
        }
    }

    // Decodes the obfuscated string table
    static {
        // Entries are produced in order from slot 0 to slot 26, one per pass of the labelled loop.
        String[] decoded = new String[27];
        int slot = 0;
        String encoded = "";
        // step starts at -1 so the first decoded value takes the default branch and lands in slot
        // 0.
        int step = -1;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // A value of length 1 goes straight to the transform; for other lengths the end check
            // runs first, so an empty value is stored without any transform.
            boolean checkDone = length != 1;
            while (true) {
                if (!checkDone) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char current = buffer[pos];
                        int key;
                        // The key cycles over five values by character position: position 7 gives
                        // 7 % 5 = 2 and uses the third key.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 125;
                                break;
                            case 1:
                                key = 119;
                                break;
                            case 2:
                                key = 70;
                                break;
                            case 3:
                                key = 79;
                                break;
                            default:
                                key = 113;
                                break;
                        }
                        // Each pass transforms one character by XOR and advances pos by one; the
                        // outer loop then repeats the end check until pos reaches length.
                        buffer[pos] = (char) (key ^ current);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    checkDone = true;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // Each case stores the finished value, then sets the next slot and step for
                    // the following value; case 25 fills the last slot and leaves the loop.
                    switch (step) {
                        case 0:
                            decoded[slot] = value;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            decoded[slot] = value;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            decoded[slot] = value;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            decoded[slot] = value;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            decoded[slot] = value;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            decoded[slot] = value;
                            slot = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            decoded[slot] = value;
                            slot = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            decoded[slot] = value;
                            slot = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            decoded[slot] = value;
                            slot = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            decoded[slot] = value;
                            slot = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            decoded[slot] = value;
                            slot = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            decoded[slot] = value;
                            slot = 13;
                            encoded = "";
                            step = 12;
                            continue decode;
                        case 12:
                            decoded[slot] = value;
                            slot = 14;
                            encoded = "";
                            step = 13;
                            continue decode;
                        case 13:
                            decoded[slot] = value;
                            slot = 15;
                            encoded = "";
                            step = 14;
                            continue decode;
                        case 14:
                            decoded[slot] = value;
                            slot = 16;
                            encoded = "";
                            step = 15;
                            continue decode;
                        case 15:
                            decoded[slot] = value;
                            slot = 17;
                            encoded = "";
                            step = 16;
                            continue decode;
                        case 16:
                            decoded[slot] = value;
                            slot = 18;
                            encoded = "";
                            step = 17;
                            continue decode;
                        case 17:
                            decoded[slot] = value;
                            slot = 19;
                            encoded = "";
                            step = 18;
                            continue decode;
                        case 18:
                            decoded[slot] = value;
                            slot = 20;
                            encoded = "";
                            step = 19;
                            continue decode;
                        case 19:
                            decoded[slot] = value;
                            slot = 21;
                            encoded = "";
                            step = 20;
                            continue decode;
                        case 20:
                            decoded[slot] = value;
                            slot = 22;
                            encoded = "";
                            step = 21;
                            continue decode;
                        case 21:
                            decoded[slot] = value;
                            slot = 23;
                            encoded = "";
                            step = 22;
                            continue decode;
                        case 22:
                            decoded[slot] = value;
                            slot = 24;
                            encoded = "";
                            step = 23;
                            continue decode;
                        case 23:
                            decoded[slot] = value;
                            slot = 25;
                            encoded = "";
                            step = 24;
                            continue decode;
                        case 24:
                            decoded[slot] = value;
                            slot = 26;
                            encoded = "";
                            step = 25;
                            continue decode;
                        case 25:
                            decoded[slot] = value;
                            break decode;
                        default:
                            decoded[slot] = value;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                checkDone = false;
            }
        }
        // Published only after all 27 slots are filled; initialized starts false so the first
        // checkInit call runs the real checks.
        strings = decoded;
        initialized = false;
    }
}
