// Stand-in helper (no KJFrameForAndroid name): runs b_2 requests and downloads over HttpURLConnection on a
// worker pool and delivers every callback on the main looper.
package org.kymjs.kjframe.b;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

public final class HttpSupport {
    public static final int GET = 0, FORM = 1, JSON = 2;
    static final Charset UTF8 = Charset.forName("UTF-8");
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "kjframe-http");
        t.setDaemon(true);
        return t;
    });
    private static Handler main;

    private HttpSupport() {
    }

    static void execute(Runnable r) {
        POOL.execute(r);
    }

    static synchronized void post(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    static HttpURLConnection open(String url, m config, p params) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(m.d);
        c.setReadTimeout(m.d);
        if (c instanceof HttpsURLConnection && config != null && config.l != null && config.l.a != null
                && config.l.a.a != null) {
            ((HttpsURLConnection) c).setSSLSocketFactory(config.l.a.a);
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.getHeaders().entrySet()) {
                // a header whose name the app blanked can't go on the wire (servers answer 400)
                if (!e.getKey().isEmpty()) c.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        return c;
    }

    /** Response headers under the names the server sent, looked up case-insensitively. */
    static Map<String, String> headers(HttpURLConnection c) {
        Map<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String key : c.getHeaderFields().keySet()) {
            if (key != null) h.put(key, c.getHeaderField(key));
        }
        return h;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (int k; (k = in.read(buf)) != -1; ) out.write(buf, 0, k);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /** -999 for TLS/certificate failures (the app shows its "certificate expired" notice), else -1. */
    static int errorCode(IOException e) {
        return e instanceof SSLException ? -999 : -1;
    }

    /** Throttled onLoading poster. */
    static final class Progress {
        private final l cb;
        private final z handle;
        private long last;

        Progress(l cb, z handle) {
            this.cb = cb;
            this.handle = handle;
        }

        void report(final long total, final long current, boolean force) {
            long now = System.currentTimeMillis();
            if (!force && now - last < 100) return;
            last = now;
            post(() -> {
                if (handle == null || !handle.isCanceled()) cb.a(total, current);
            });
        }
    }

    /** Sends a request: GET (params appended to the url), FORM (url-encoded or multipart) or JSON (params.d). */
    public static z send(final m config, final int kind, final String url, final p params, l callback) {
        final z handle = new z();
        final l cb = callback != null ? callback : new l() {
        };
        final p ps = params != null ? params : new p();
        post(() -> {
            if (!handle.isCanceled()) cb.b();
        });
        execute(() -> {
            int status = -1;
            String info = null;
            Map<String, String> headers = null;
            byte[] data = null;
            HttpURLConnection c = null;
            try {
                String target = url;
                if (kind == GET) {
                    String q = ps.c();
                    target = url.indexOf('?') >= 0 && q.startsWith("?") ? url + "&" + q.substring(1) : url + q;
                }
                c = open(target, config, ps);
                handle.connection = c;
                if (handle.isCanceled()) return;
                if (kind == GET) {
                    c.setRequestMethod("GET");
                } else {
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    if (kind == JSON) {
                        writeBody(c, "application/json; charset=utf-8", ps.d == null ? "" : ps.d);
                    } else if (ps.getFileParams().isEmpty()) {
                        String q = ps.c();
                        writeBody(c, "application/x-www-form-urlencoded; charset=UTF-8",
                                q.startsWith("?") ? q.substring(1) : q);
                    } else {
                        writeMultipart(c, ps, new Progress(cb, handle));
                    }
                }
                try {
                    status = c.getResponseCode();
                } catch (HttpRetryException e) {
                    status = e.responseCode();
                    info = e.getMessage();
                }
                if (info == null) {
                    headers = headers(c);
                    InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
                    data = in == null ? new byte[0] : readAll(in);
                    if (status < 200 || status >= 300) info = new String(data, UTF8);
                }
            } catch (IOException e) {
                status = errorCode(e);
                info = e.getMessage();
            } finally {
                if (c != null) c.disconnect();
            }
            final boolean ok = info == null;
            final int code = status;
            final String msg = info;
            final Map<String, String> h = headers;
            final byte[] body = data;
            post(() -> {
                if (handle.isCanceled()) return;
                try {
                    if (ok) cb.a(h, body);
                    else cb.b(code, msg);
                } finally {
                    cb.a();
                }
            });
        });
        return handle;
    }

    private static void writeBody(HttpURLConnection c, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(UTF8);
        c.setRequestProperty("Content-Type", type);
        c.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = c.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /** multipart/form-data: text params first, then files; reports upload progress. */
    private static void writeMultipart(HttpURLConnection c, p ps, Progress progress) throws IOException {
        String boundary = "----kjframe" + System.nanoTime();
        List<byte[]> heads = new ArrayList<>();
        List<File> files = new ArrayList<>();
        long total = 0;
        for (Map.Entry<String, String> e : ps.getUrlParams().entrySet()) {
            byte[] part = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(UTF8);
            heads.add(part);
            files.add(null);
            total += part.length;
        }
        for (Map.Entry<String, File> e : ps.getFileParams().entrySet()) {
            File f = e.getValue();
            String type = URLConnection.guessContentTypeFromName(f.getName());
            byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: "
                    + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes(UTF8);
            heads.add(head);
            files.add(f);
            total += head.length + f.length() + 2;
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(UTF8);
        total += end.length;
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setFixedLengthStreamingMode(total);
        long done = 0;
        OutputStream out = c.getOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (int i = 0; i < heads.size(); i++) {
                out.write(heads.get(i));
                done += heads.get(i).length;
                File f = files.get(i);
                if (f == null) continue;
                InputStream in = new FileInputStream(f);
                try {
                    for (int k; (k = in.read(buf)) != -1; ) {
                        out.write(buf, 0, k);
                        done += k;
                        progress.report(total, done, false);
                    }
                } finally {
                    in.close();
                }
                out.write(new byte[]{'\r', '\n'});
                done += 2;
            }
            out.write(end);
            progress.report(total, total, true);
        } finally {
            out.close();
        }
    }
}
