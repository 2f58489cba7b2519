// Stand-in for JCore LocalServiceLauncher: the local push service cannot run here, so launch does nothing.
package cn.jiguang.core.dispatch;

import android.content.Context;

public final class LocalServiceLauncher {
    private static final LocalServiceLauncher INSTANCE = new LocalServiceLauncher();

    private LocalServiceLauncher() {
    }

    public static LocalServiceLauncher getInstance() {
        return INSTANCE;
    }

    public void launch(Context context) {
    }
}
