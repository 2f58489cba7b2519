// Stand-in for xUtils 2's HttpUtils: file download over HttpURLConnection on a worker thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * download returns nothing and reports only success or failure, unlike xUtils, which returns a
 * handler for cancelling and also calls onStart and onLoading with progress.
 */
public class HttpUtils {

    /** Downloads url into the file target, then calls back on the main looper. */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call starts a new thread; xUtils runs downloads on a shared pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                try {
                    fetch(url, file);
                    if (callBack != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<>(file));
                            }
                        });
                    }
                } catch (final Exception e) {
                    file.delete();
                    if (callBack != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e),
                                        e.getMessage());
                            }
                        });
                    }
                }
            }
        }, "HttpUtils-download").start();
    }

    private static void fetch(String url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code + " " + conn.getResponseMessage());
            }
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
        } finally {
            conn.disconnect();
        }
    }
}
