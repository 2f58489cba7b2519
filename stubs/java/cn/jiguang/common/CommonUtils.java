// Stand-in for JCore CommonUtils: device facts readable without permissions; push-service checks answer false, since no push service runs here.
package cn.jiguang.common;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

public final class CommonUtils {
    public static String deviceTag = "";
    private static boolean locked;

    private CommonUtils() {
    }

    public static synchronized void acquireLock(Context context) {
        locked = true;
    }

    public static synchronized void releaseLock() {
        locked = false;
    }

    public static String buildUniqueId(Context context, String id) {
        return UUID.nameUUIDFromBytes((context.getPackageName() + id).getBytes()).toString();
    }

    public static String getDeviceName(Context context) {
        return Build.MODEL;
    }

    /** Not readable by apps on current Android. */
    public static String getMacAddress(Context context) {
        return "";
    }

    /** Needs the phone-state permission this app does not hold: returns the default. */
    public static String getPhoneId(Context context, String def) {
        return def;
    }

    /** Needs the phone-state permission this app does not hold: returns the default. */
    public static String getSubscriberId(Context context, String def) {
        return def;
    }

    public static String getSdkVersion() {
        return "";
    }

    public static boolean isPushServiceReady(Context context) {
        return false;
    }

    public static boolean isServiceRunning(Context context) {
        return false;
    }
}
