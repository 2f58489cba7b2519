// Stand-in for ExoPlayer r2.1/r2.2 Timeline (parameter type only).
package com.google.android.exoplayer2;

public abstract class Timeline {
}
