// Stand-in for JCore analytics PageEndTask: a page-timer task; there is no analytics server here, so the records stay in SessionTracker.records.
package cn.jiguang.analytics.module.page;

import android.content.Context;

import cn.jiguang.stats.collect.session.SessionTracker;

public final class PageEndTask implements Runnable {
    private final SessionTracker tracker;
    private final Context context;

    public PageEndTask(SessionTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public void run() {
    }
}
