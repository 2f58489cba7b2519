/*
 * Drives the scan loop on the activity's thread: frames go to the decode thread, which replies
 * with decode_succeeded or decode_failed, and a failure immediately asks for another frame. The
 * state field gates the loop. Autofocus keeps repeating only in PREVIEW, and
 * restartPreviewAndDecode acts only from SUCCESS, so it cannot start a second request chain while
 * one is running.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.decoding;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.CaptureActivity;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.camera.CameraManager;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.view.ViewfinderPointCallback;

import java.util.Vector;

/**
 * 扫码页的消息处理：启动解码线程与预览，解码成功交给 CaptureActivity.handleDecode，失败则再取一帧。
 */
public final class CaptureActivityHandler extends Handler {

    public enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    public final DecodeThread decodeThread;
    public State state;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new ViewfinderPointCallback(activity.viewfinder));
        decodeThread.start();
        // Starting in SUCCESS lets the restart below run; preview is started first because frame
        // and focus requests are ignored until previewing is true.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // 预览中持续对焦
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj);
        } else if (message.what == R.id.decode_failed) {
            state = State.PREVIEW;
            // getHandler blocks until the decode thread has created its handler.
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /** 重新开始预览与解码 */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            // Clears any previous result image from the viewfinder before it redraws.
            activity.viewfinder.resultBitmap = null;
            activity.viewfinder.invalidate();
        }
    }
}
