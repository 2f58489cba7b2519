// Stand-in for ExoPlayer r2.1/r2.2 DefaultTrackSelector (no tracks here).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory) {
    }
}
