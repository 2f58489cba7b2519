// Stand-in for the Zalvania (BrightBeacon) SDK's logger L: writes to android.util.Log under the tag "ZalvaNia".
package com.zalvania.sdk.utils;

import android.util.Log;

public final class L {
    private static final String TAG = "ZalvaNia";

    private L() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
