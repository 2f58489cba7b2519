// Stand-in for JCore cn.jiguang.g.TextChecker: null-or-empty check.
package cn.jiguang.g;

public final class TextChecker {
    private TextChecker() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
