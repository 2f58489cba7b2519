// Stand-in for JCore's shrunk class cn.jiguang.d.d.b: the after-login hook; nothing to do without the push service.
package cn.jiguang.d.d;

import android.content.Context;

public final class b {
    private b() {
    }

    public static void a(Context context, String key) {
    }
}
