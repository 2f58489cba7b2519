// Stand-in for JCore's shrunk shared state cn.jiguang.d.b.g: a = current session number, c = a shared flag.
package cn.jiguang.d.b;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class g {
    public static final AtomicLong a = new AtomicLong(0L);
    public static final AtomicBoolean c = new AtomicBoolean(false);

    private g() {
    }
}
