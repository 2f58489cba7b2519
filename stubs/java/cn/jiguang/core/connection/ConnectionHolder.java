// Stand-in for JCore ConnectionHolder: the native connection handle, 0 while not connected (always, here).
package cn.jiguang.core.connection;

import java.util.concurrent.atomic.AtomicLong;

public final class ConnectionHolder {
    public static final AtomicLong handle = new AtomicLong(0L);

    private ConnectionHolder() {
    }
}
