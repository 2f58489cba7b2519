// Stand-in for KJFrameForAndroid's DownloadController (shrunk name b.g): downloads one b.i into its store path,
// resuming a partial file with a Range request; callbacks on the main looper.
package org.kymjs.kjframe.b;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

public class g {
    /** The request. */
    public i a;
    /** The queue; null once removed. */
    public h b;
    /** 0 waiting, 1 loading, 2 paused, 3 done (finished or failed). */
    public volatile int c;
    private volatile int run;
    private volatile HttpURLConnection connection;
    private final Object fileLock = new Object();

    public g(h queue, i request) {
        b = queue;
        a = request;
    }

    /** Pause: stops the transfer (no callback); c = 0 then b.a() resumes it. */
    public void a() {
        if (c == 0 || c == 1) {
            c = 2;
            stop();
            if (b != null) b.a();
        }
    }

    /** Remove from the queue, stopping any transfer. */
    public void b() {
        stop();
        h queue = b;
        b = null;
        if (queue != null) {
            synchronized (queue.a) {
                queue.a.remove(this);
            }
            queue.a();
        }
    }

    void start() {
        c = 1;
        final int token = ++run;
        HttpSupport.execute(() -> download(token));
    }

    private void stop() {
        run++;
        HttpURLConnection con = connection;
        if (con != null) con.disconnect();
    }

    private void download(final int token) {
        final l cb = a.callback != null ? a.callback : new l() {
        };
        HttpSupport.post(() -> {
            if (token == run) cb.b();
        });
        synchronized (fileLock) {
            if (token != run) return;
            File file = new File(a.storePath);
            HttpURLConnection con = null;
            try {
                File parent = file.getParentFile();
                if (parent != null) parent.mkdirs();
                long have = file.isFile() ? file.length() : 0;
                con = HttpSupport.open(a.url, a.config, null);
                connection = con;
                if (have > 0) con.setRequestProperty("Range", "bytes=" + have + "-");
                int status = con.getResponseCode();
                Map<String, String> headers = HttpSupport.headers(con);
                if (status == 416 && have > 0) {
                    finish(token, cb, true, status, headers, null);
                } else if (status < 200 || status >= 300) {
                    InputStream err = con.getErrorStream();
                    String text = err == null ? "" : new String(HttpSupport.readAll(err), HttpSupport.UTF8);
                    finish(token, cb, false, status, null, text);
                } else {
                    boolean append = status == 206;
                    long done = append ? have : 0;
                    long len = -1;
                    try {
                        len = Long.parseLong(con.getHeaderField("Content-Length"));
                    } catch (NumberFormatException ignored) {
                    }
                    long total = len < 0 ? -1 : done + len;
                    HttpSupport.Progress progress = new HttpSupport.Progress(cb, null);
                    InputStream in = con.getInputStream();
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        byte[] buf = new byte[8192];
                        for (int k; (k = in.read(buf)) != -1; ) {
                            if (token != run) return;
                            out.write(buf, 0, k);
                            done += k;
                            progress.report(total, done, false);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (token != run) return;
                    progress.report(total < 0 ? -1 : total, done, true);
                    finish(token, cb, true, status, headers, null);
                }
            } catch (IOException e) {
                finish(token, cb, false, HttpSupport.errorCode(e), null, e.getMessage());
            } finally {
                connection = null;
                if (con != null) con.disconnect();
            }
        }
    }

    private void finish(int token, final l cb, final boolean ok, final int status,
                        final Map<String, String> headers, final String info) {
        if (token != run) return;
        c = 3;
        h queue = b;
        if (queue != null) {
            synchronized (queue.a) {
                queue.a.remove(this);
            }
            queue.a();
        }
        HttpSupport.post(() -> {
            try {
                if (ok) cb.a(headers, new byte[0]);
                else cb.b(status, info);
            } finally {
                cb.a();
            }
        });
    }
}
