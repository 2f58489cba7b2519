// Stand-in for ExoPlayer r2.1/r2.2 TrackGroupArray (parameter type only).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    private TrackGroupArray() {
    }
}
