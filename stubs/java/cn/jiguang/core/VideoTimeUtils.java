// Stand-in for JCore VideoTimeUtils: holds the last reported time string (none here).
package cn.jiguang.core;

public final class VideoTimeUtils {
    public static String videoTime = "";

    private VideoTimeUtils() {
    }
}
