// Stand-in for JCore VideoGate: the gate is closed (nothing to stop here).
package cn.jiguang.core.dispatch;

public final class VideoGate {
    private static final VideoGate INSTANCE = new VideoGate();

    private VideoGate() {
    }

    public static VideoGate getInstance() {
        return INSTANCE;
    }

    public static boolean isAllowed() {
        return false;
    }
}
