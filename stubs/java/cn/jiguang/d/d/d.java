// Stand-in for JCore's shrunk reporter cn.jiguang.d.d.d: no stored report values and no server here, so a(Context, String) finds none and a(short, ...) sends nothing.
package cn.jiguang.d.d;

import android.content.Context;

import java.util.Arrays;

public final class d {
    /** The SDK's log strings; blank here. */
    public static final String[] f = new String[2];
    private static final d INSTANCE = new d();

    static {
        Arrays.fill(f, "");
    }

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    public static String a(Context context, String key) {
        return null;
    }

    public void a(short type, String value, String key) {
    }
}
