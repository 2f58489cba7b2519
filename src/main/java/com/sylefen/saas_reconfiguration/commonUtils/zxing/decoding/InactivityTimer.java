/*
 * Schedules a finish of the activity 300 seconds ahead, starting at construction. Each onActivity
 * call cancels the pending finish and starts the full delay again, while cancel stops it without
 * rescheduling.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 扫码页闲置五分钟后自动关闭。
 */
public final class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Daemon, so the timer thread does not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Activity activity;
    private ScheduledFuture<?> inactivityFuture;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        cancel();
        inactivityFuture = executor.schedule(new Runnable() {
            @Override
            public void run() {
                // The scheduler thread is not the UI thread, so finish is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }
        }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    public void cancel() {
        if (inactivityFuture != null) {
            // true interrupts the task if it is already running.
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }
}
