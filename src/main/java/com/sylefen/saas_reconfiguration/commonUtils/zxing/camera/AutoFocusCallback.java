/*
 * Turns one autofocus result into one handler message whose obj is the Boolean success flag, sent
 * 1.5 seconds later.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * 对焦完成后稍等再通知 handler，以便继续对焦。
 */
@SuppressWarnings("deprecation")
public final class AutoFocusCallback implements Camera.AutoFocusCallback {

    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;

    private Handler autoFocusHandler;
    private int autoFocusMessage;

    public void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.autoFocusHandler = autoFocusHandler;
        this.autoFocusMessage = autoFocusMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success), AUTOFOCUS_INTERVAL_MS);
            // Clearing the handler makes each setHandler good for at most one message; later
            // callbacks are ignored until the handler is set again.
            autoFocusHandler = null;
        }
    }
}
