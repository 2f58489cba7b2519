// Stand-in for ExoPlayer r2.1/r2.2 TrackSelectionArray (parameter type only).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    private TrackSelectionArray() {
    }
}
