// Stand-in for ExoPlayer r2.1/r2.2 ExoPlaybackException (parameter type only).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    private ExoPlaybackException() {
    }
}
