// Stand-in for JCore ConnectionManager: no push server is reachable here, so connect/restart leave the handle at 0 and sendData sends nothing.
package cn.jiguang.core.connection;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public final class ConnectionManager {
    /** The SDK's log strings; blank here. */
    public static final String[] STRINGS = new String[46];
    private static final ConnectionManager INSTANCE = new ConnectionManager();
    public Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public WeakReference<Service> serviceRef;

    static {
        Arrays.fill(STRINGS, "");
    }

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public static void sendData(byte[] body, String rid, int timeout) {
    }

    public void init(Context context) {
        if (this.context == null && context != null) this.context = context.getApplicationContext();
    }

    public void connect() {
    }

    public void restart() {
    }

    public void shutdown() {
        handler.removeCallbacksAndMessages(null);
        ConnectionHolder.handle.set(0L);
    }
}
