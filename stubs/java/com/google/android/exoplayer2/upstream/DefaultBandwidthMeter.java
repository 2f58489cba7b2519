// Stand-in for ExoPlayer r2.1/r2.2 DefaultBandwidthMeter (nothing is measured here).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
