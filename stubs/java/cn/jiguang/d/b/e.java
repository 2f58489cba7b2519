// Stand-in for JCore's shrunk connection controller cn.jiguang.d.b.e: no push connection can exist here, so c() is false and the hooks do nothing.
package cn.jiguang.d.b;

import android.content.Context;

public final class e {
    private static final e INSTANCE = new e();
    public Context b_3;
    public Object g_3;

    private e() {
    }

    public static e a() {
        return INSTANCE;
    }

    /** Whether the connection is ready. */
    public static boolean c() {
        return false;
    }

    public void d() {
    }

    public void f() {
    }

    public static void access$5200(e controller, boolean flag) {
    }

    public static void access$5800(long value, int arg) {
    }

    public static void access$5900(e controller, long value) {
    }

    public static void access$6000(e controller, Object value) {
    }

    public static void access$6200(e controller, long value) {
    }

    public static void access$6300(e controller) {
    }

    public static void access$6400(e controller, long value) {
    }
}
