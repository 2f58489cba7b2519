// Stand-in for ExoPlayer r2.1/r2.2 DefaultLoadControl (no loading here).
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
