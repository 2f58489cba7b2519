// Stand-in for JCore's shrunk logger cn.jiguang.e.d: a = verbose, c = debug, d = info, e = info, g = warn, h = error, written to android.util.Log.
package cn.jiguang.e;

import android.util.Log;

public final class d {
    private d() {
    }

    public static void a(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void c(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void g(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void h(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
