// Stand-in for JCore StartupHelper: the startup state, 0 = idle (the push service never starts here), 1 = done.
package cn.jiguang.d.b;

public final class StartupHelper {
    public static int state;

    private StartupHelper() {
    }

    public static boolean isIdle() {
        return state == 0;
    }

    public static boolean isDone() {
        return state == 1;
    }
}
