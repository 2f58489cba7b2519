// Stand-in for Qiniu PLDroid MediaStreaming 2.x StreamingPreviewCallback (no camera here, so never called).
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int format, long tsInNanoTime);
}
