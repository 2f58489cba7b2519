// Stand-in for JCore's shrunk executor cn.jiguang.d.f.d: runs tasks on one background thread.
package cn.jiguang.d.f;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class d {
    private static final d INSTANCE = new d();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "jcore-d");
        t.setDaemon(true);
        return t;
    });

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    public void a(Runnable task) {
        executor.execute(task);
    }
}
