// Stand-in for ExoPlayer r2.1/r2.2 DefaultExtractorsFactory (no extractors here).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
