// Stand-in for Qiniu PLDroidPlayer PLVideoTextureView: no native decoder here, so it keeps the path, position and play state and never renders or reports info.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout {
    private AVOptions options;
    private String path;
    private long position;
    private boolean playing, mirror;
    private int displayOrientation;
    private PLMediaPlayer.OnInfoListener infoListener;
    private PLMediaPlayer.OnErrorListener errorListener;
    private PLMediaPlayer.OnBufferingUpdateListener bufferingListener;
    private PLMediaPlayer.OnCompletionListener completionListener;
    private PLMediaPlayer.OnSeekCompleteListener seekCompleteListener;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setVideoPath(String path) {
        this.path = path;
        position = 0;
        playing = false;
    }

    public void start() {
        if (path != null) playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        path = null;
        position = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The position changes at once and the seek-complete listener is never called, unlike
     * PLVideoTextureView, which seeks asynchronously and then calls it.
     */
    public void seekTo(long msec) {
        position = Math.max(0, msec);
    }

    public long getCurrentPosition() {
        return position;
    }

    /** Unknown without a decoder: 0. */
    public long getDuration() {
        return 0;
    }

    public void setDisplayOrientation(int degrees) {
        displayOrientation = degrees;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * Only stored: no error is ever reported here, while the real view calls this listener when
     * playback fails.
     */
    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }
}
