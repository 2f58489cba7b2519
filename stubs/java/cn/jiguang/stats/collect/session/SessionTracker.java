// Stand-in for JCore SessionTracker: the page timer's state, its records and task executor; onResume/onPause stamp the session times.
package cn.jiguang.stats.collect.session;

import android.content.Context;

import cn.jiguang.analytics.module.page.PageRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SessionTracker {
    /** The SDK's log strings; blank here. */
    public static final String[] strings = new String[24];
    private static final SessionTracker INSTANCE = new SessionTracker();
    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "jcore-session");
        t.setDaemon(true);
        return t;
    });
    public final List<PageRecord> records = Collections.synchronizedList(new ArrayList<PageRecord>());
    public boolean tracking;
    public String currentPage;
    public long startTime, endTime;

    static {
        Arrays.fill(strings, "");
    }

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public void onResume(Context context) {
        startTime = System.currentTimeMillis();
    }

    public void onPause(Context context) {
        endTime = System.currentTimeMillis();
    }
}
