/*
 * Runs CryptoUtils.copy on a background thread with true as its third argument and no progress
 * sink. On the main thread it then calls exactly one of onSuccess or onError, followed by
 * onFinish. Nothing is called when the listener is null, and unlike DecryptTask there is no start
 * or progress callback.
 */
package com.sylefen.saas_reconfiguration.commonUtils.crypto;

import android.os.AsyncTask;

import java.io.File;

/**
 * Encrypts a file in the background (CryptoUtils.encrypt); the listener hears onSuccess or onError,
 * then onFinish, on the main thread.
 */
public class EncryptTask extends AsyncTask<Void, Void, Boolean> {

    public interface EncryptListener {
        void onSuccess();

        void onError();

        void onFinish();
    }

    private final File src;
    private final File dst;
    private final EncryptListener listener;

    public EncryptTask(File src, File dst, EncryptListener listener) {
        this.src = src;
        this.dst = dst;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return CryptoUtils.copy(src, dst, true, null);
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (listener == null) {
            return;
        }
        if (ok) {
            listener.onSuccess();
        } else {
            listener.onError();
        }
        listener.onFinish();
    }
}
