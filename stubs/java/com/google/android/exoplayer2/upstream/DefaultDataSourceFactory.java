// Stand-in for ExoPlayer r2.1/r2.2 DefaultDataSourceFactory: holds the user agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
        // Context and listener unused, unlike ExoPlayer.
        this.userAgent = userAgent;
    }
}
