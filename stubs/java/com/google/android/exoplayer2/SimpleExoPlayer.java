// Stand-in for ExoPlayer r2.1/r2.2 SimpleExoPlayer: no decoders here, so a prepared source stays buffering; keeps state and reports state changes to the listeners on the main looper.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * seekTo only stores the position and getBufferedPercentage stays 0, unlike ExoPlayer, which seeks
 * in the media and reports what is buffered.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private static final int STATE_IDLE = 1;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<EventListener>();
    private ExtractorMediaSource source;
    private boolean playWhenReady, released;
    private int state = STATE_IDLE;
    private long position;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(ExtractorMediaSource source) {
        this.source = source;
        position = 0;
        setState(playWhenReady, STATE_BUFFERING);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) setState(playWhenReady, state);
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, positionMs);
    }

    public long getCurrentPosition() {
        return position;
    }

    /** Unknown until a source is decoded, which cannot happen here: 0. */
    public long getDuration() {
        return 0;
    }

    public int getBufferedPercentage() {
        return 0;
    }

    public void stop() {
        source = null;
        if (state != STATE_IDLE) setState(playWhenReady, STATE_IDLE);
    }

    public void release() {
        released = true;
        source = null;
        state = STATE_IDLE;
        listeners.clear();
    }

    private void setState(final boolean playWhenReady, final int state) {
        this.playWhenReady = playWhenReady;
        this.state = state;
        main.post(new Runnable() {
            public void run() {
                if (released) return;
                for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
            }
        });
    }
}
