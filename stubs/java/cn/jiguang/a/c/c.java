// Stand-in for JCore's shrunk class cn.jiguang.a.c.c (a per-context hook run on handler message 1002): nothing to do without the push service.
package cn.jiguang.a.c;

import android.content.Context;

public final class c {
    private c() {
    }

    public static void a(Context context) {
    }
}
