// Stand-in for JCore cn.jiguang.util.CommonUtils: a device summary from android.os.Build.
package cn.jiguang.util;

import android.content.Context;
import android.os.Build;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE;
    }
}
