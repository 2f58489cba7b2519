/*
 * Runs CryptoUtils.copy with false as its third argument on a background thread, relays each
 * progress value it reports to the listener, and reports the boolean result when done. Every
 * listener call is skipped when the listener is null. On failure onError comes before onFinish,
 * and onFinish receives dst whether or not the copy succeeded.
 */
package com.sylefen.saas_reconfiguration.commonUtils.crypto;

import android.os.AsyncTask;

import java.io.File;

/**
 * Decrypts a file in the background (CryptoUtils.decrypt); the listener hears onStart, the percent
 * read, onError on failure, and onFinish(success, decrypted file) on the main thread.
 */
public class DecryptTask extends AsyncTask<Void, Long, Boolean> {

    public interface DecryptListener {
        void onStart();

        void onProgress(long percent);

        void onError();

        void onFinish(boolean success, File file);
    }

    private final File src;
    private final File dst;
    private final DecryptListener listener;

    public DecryptTask(File src, File dst, DecryptListener listener) {
        this.src = src;
        this.dst = dst;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The sink runs on the worker thread; publishProgress hands each value to onProgressUpdate
        // on the main thread.
        return CryptoUtils.copy(src, dst, false, new CryptoUtils.ProgressSink() {
            @Override
            public void progress(long percent) {
                publishProgress(percent);
            }
        });
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (listener != null) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (listener == null) {
            return;
        }
        if (!ok) {
            listener.onError();
        }
        listener.onFinish(ok, dst);
    }
}
