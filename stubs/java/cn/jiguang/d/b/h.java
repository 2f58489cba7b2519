// Stand-in for JCore's shrunk request queue cn.jiguang.d.b.h: pending requests by key (a), a wait queue (b_3), the core handler (c) and context (d_3); nothing is sent, since no push connection exists here.
package cn.jiguang.d.b;

import android.content.Context;
import android.os.Handler;

import java.util.Arrays;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

public final class h {
    /** The SDK's log strings; blank here. */
    public static final String[] e = new String[41];
    private static final h INSTANCE = new h();
    public final Map<Long, i> a = new ConcurrentHashMap<Long, i>();
    public final Deque<i> b_3 = new LinkedBlockingDeque<i>();
    public Handler c;
    public Context d_3;

    static {
        Arrays.fill(e, "");
    }

    private h() {
    }

    public static h a() {
        return INSTANCE;
    }

    /** The key of the request a response answers: its sequence number. */
    public static Long a(long responseId, String rid) {
        return responseId;
    }

    public i a(Long key) {
        return key == null ? null : a.get(key);
    }

    /** Answered: no longer pending. */
    public i a(i request) {
        return a.remove(request.a());
    }

    /** Given up: dropped from the pending and waiting requests. */
    public void b(i request) {
        a.remove(request.a());
        b_3.remove(request);
    }

    /** Send: kept pending; there is no connection to write it to. */
    public void c(i request) {
        a.put(request.a(), request);
    }
}
