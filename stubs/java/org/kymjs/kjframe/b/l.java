// Stand-in for KJFrameForAndroid's HttpCallBack (shrunk name b.l): every hook is concrete; all run on the main looper.
package org.kymjs.kjframe.b;

import java.nio.charset.Charset;
import java.util.Map;

public abstract class l {
    /** onPreStart: first, before the request is sent. */
    public void b() {
    }

    /** onLoading(total, current): transfer progress. */
    public void a(long total, long current) {
    }

    /** onSuccess(headers, body): the only success hook the client calls (HTTP 2xx). */
    public void a(Map<String, String> headers, byte[] body) {
        a(body);
    }

    /** onSuccess(body). */
    public void a(byte[] body) {
        b(body == null ? "" : new String(body, Charset.forName("UTF-8")));
    }

    /** onSuccess(text). */
    public void b(String text) {
    }

    /** onFailure: HTTP status >= 300 with the body text, -1 (I/O) or -999 (TLS) with the exception message. */
    public void b(int errorNo, String strMsg) {
    }

    /** onFinish: always last. */
    public void a() {
    }
}
