// Stand-in for KJFrameForAndroid's DownloadTaskQueue (shrunk name b.h): runs its waiting downloads one at a time.
package org.kymjs.kjframe.b;

import java.util.LinkedList;
import java.util.List;

public class h {
    public final List<g> a = new LinkedList<>();

    /** The controller already queued for the same url and path, or null. */
    public g a(i request) {
        return a(request.url, request.storePath);
    }

    public g a(String url, String storePath) {
        synchronized (a) {
            for (g x : a) {
                if (x.a != null && eq(x.a.url, url) && eq(x.a.storePath, storePath)) return x;
            }
        }
        return null;
    }

    /** Wake: starts the first waiting task unless one is loading. */
    public void a() {
        synchronized (a) {
            for (g x : a) {
                if (x.c == 1) return;
            }
            for (g x : a) {
                if (x.c == 0) {
                    x.start();
                    return;
                }
            }
        }
    }

    private static boolean eq(String s, String t) {
        return s == null ? t == null : s.equals(t);
    }
}
