// Stand-in for JCore cn.jiguang.e.Logger: writes to android.util.Log.
package cn.jiguang.e;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
