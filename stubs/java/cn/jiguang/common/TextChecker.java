// Stand-in for JCore TextChecker: null-or-empty check.
package cn.jiguang.common;

public final class TextChecker {
    private TextChecker() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
