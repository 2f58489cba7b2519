// Stand-in for JCore's shrunk class cn.jiguang.g.h: a(String) is the null-or-empty check.
package cn.jiguang.g;

public final class h {
    private h() {
    }

    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
