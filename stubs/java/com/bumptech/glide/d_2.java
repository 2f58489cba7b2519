// Stand-in for Glide's Glide singleton (shrunk name d_2): worker threads, main-thread handler, memory cache and the view-to-request map; b(Context) = with(Context).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class d_2 {
    // The app's generated request manager (Glide's annotation processor would build it through a
    // generated factory; the app has none, so its one public constructor is looked up here).
    private static final String REQUESTS = "com.sylefen.saas_reconfiguration.commonUtils.GlideRequests";
    private static d_2 glide;
    private static Constructor<?> requests;

    final ExecutorService pool = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "glide-load");
            t.setDaemon(true);
            return t;
        }
    });
    final Handler main = new Handler(Looper.getMainLooper());
    // Only touched on the main thread: the request whose result an ImageView should show.
    final Map<ImageView, j<?>> targets = new WeakHashMap<>();
    final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };

    public static k b(Context context) {
        synchronized (d_2.class) {
            if (glide == null) {
                glide = new d_2();
            }
        }
        try {
            if (requests == null) {
                requests = Class.forName(REQUESTS).getConstructor(d_2.class, com.bumptech.glide.c.h.class, com.bumptech.glide.c.m.class, Context.class);
            }
            // A new request manager per call; Glide reuses one per Activity, Fragment or
            // application.
            return (k) requests.newInstance(glide, null, null, context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + REQUESTS, e);
        }
    }
}
