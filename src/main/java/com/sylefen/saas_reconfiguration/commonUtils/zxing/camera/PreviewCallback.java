/*
 * Forwards one preview frame to the handler set by setHandler, as a message with arg1 and arg2 set
 * to the configured camera resolution and obj set to the raw bytes. It then forgets the handler,
 * so each setHandler yields at most one frame.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * 把一帧预览数据（宽、高、数据）交给设定的 handler。
 */
@SuppressWarnings("deprecation")
public final class PreviewCallback implements Camera.PreviewCallback {

    private final CameraConfigurationManager configManager;
    private final boolean useOneShotPreviewCallback;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraConfigurationManager configManager, boolean useOneShotPreviewCallback) {
        this.configManager = configManager;
        this.useOneShotPreviewCallback = useOneShotPreviewCallback;
    }

    public void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point resolution = configManager.cameraResolution;
        if (!useOneShotPreviewCallback) {
            // In repeating mode the callback is removed after the first frame; the camera removes
            // a one-shot callback by itself.
            camera.setPreviewCallback(null);
        }
        if (previewHandler != null) {
            previewHandler.obtainMessage(previewMessage, resolution.x, resolution.y, data).sendToTarget();
            previewHandler = null;
        }
    }
}
