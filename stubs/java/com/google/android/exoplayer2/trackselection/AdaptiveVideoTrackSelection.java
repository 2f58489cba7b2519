// Stand-in for ExoPlayer r2.1/r2.2 AdaptiveVideoTrackSelection: only its Factory is built.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveVideoTrackSelection {
    private AdaptiveVideoTrackSelection() {
    }

    public static final class Factory {
        /**
         * The meter is ignored; ExoPlayer's factory keeps it.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
