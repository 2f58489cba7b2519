// Stand-in for Qiniu PLDroid MediaStreaming 2.x MediaStreamingManager: no camera or RTMP push here; keeps the session state and reports READY once prepared and resumed.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;
    private volatile boolean prepared, resumed, streaming, muted, destroyed;
    private int cameraId;

    /**
     * Every argument is ignored, so nothing is drawn into the GLSurfaceView, unlike the real
     * manager, which shows the camera preview there.
     */
    public MediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView view, AVCodecType codecType) {
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, StreamingProfile profile) {
        if (destroyed) return false;
        this.profile = profile;
        cameraId = camera != null ? camera.cameraId : 0;
        prepared = true;
        return true;
    }

    public boolean resume() {
        if (!prepared || destroyed) return false;
        resumed = true;
        postReady();
        return true;
    }

    public void pause() {
        resumed = false;
        streaming = false;
    }

    public void destroy() {
        destroyed = true;
        resumed = streaming = prepared = false;
    }

    /**
     * Only sets a flag and returns true: no connection is made and no state change is reported,
     * unlike the real manager, which reports its progress to the state listener.
     */
    public boolean startStreaming() {
        if (!resumed || destroyed) return false;
        streaming = true;
        return true;
    }

    /** A stopped stream is ready to start again, so READY is reported while the session is resumed. */
    public boolean stopStreaming() {
        if (!streaming) return false;
        streaming = false;
        if (resumed) postReady();
        return true;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void notifyActivityOrientationChanged() {
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    public boolean switchCamera() {
        if (!resumed) return false;
        cameraId = cameraId == 0 ? 1 : 0;
        return true;
    }

    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
    }

    public void setNativeLoggingEnabled(boolean enabled) {
    }

    private void postReady() {
        main.post(new Runnable() {
            public void run() {
                if (resumed && !destroyed && stateListener != null) stateListener.onStateChanged(StreamingState.READY, null);
            }
        });
    }
}
