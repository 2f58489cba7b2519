/*
 * Runs on the decode thread's looper. A decode message carries a frame with its width and height
 * in arg1 and arg2, and a quit message stops the looper. Each frame is rotated, cropped to the
 * framing rect and passed to zxing, and the outcome is posted to the activity's handler as success
 * or failure.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.CaptureActivity;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.camera.CameraManager;

import java.util.Hashtable;

/**
 * 在解码线程上解一帧预览：先转成竖屏，再在扫描框内识别。
 */
final class DecodeHandler extends Handler {

    private final CaptureActivity activity;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        // 预览帧是横向的，旋转 90 度成竖屏
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) moves to row x, column height-1-y; e.g. with width 4 and height 2,
                // pixel (0, 0) lands at index 1.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height are swapped to match the rotated buffer.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                CameraManager.get().buildLuminanceSource(rotated, height, width)));
        Result rawResult = null;
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // 本帧未识别
        } finally {
            // Reset even on failure so no reader state carries over into the next frame.
            multiFormatReader.reset();
        }
        Handler captureHandler = activity.handler;
        // When the activity's handler is null the result is dropped and no further frame is
        // requested.
        if (captureHandler == null) {
            return;
        }
        if (rawResult != null) {
            Message.obtain(captureHandler, R.id.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
