// Stand-in for JCore's shrunk pending request cn.jiguang.d.b.i: body, rid, retry budget in ms (a) and retries done (b), keyed by a sequence number.
package cn.jiguang.d.b;

import java.util.concurrent.atomic.AtomicLong;

public final class i {
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private final Long key = SEQUENCE.incrementAndGet();
    final byte[] body;
    final String rid;
    public int a;
    public int b;

    public i(byte[] body, String rid, int timeout) {
        this.body = body;
        this.rid = rid;
        this.a = timeout;
    }

    public Long a() {
        return key;
    }

    @Override
    public String toString() {
        return "i{key=" + key + ", rid=" + rid + ", a=" + a + ", b=" + b + "}";
    }
}
