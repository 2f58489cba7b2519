// Stand-in for Qiniu PLDroid MediaStreaming 2.x AudioSourceCallback (no microphone here, so never called).
package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

public interface AudioSourceCallback {
    void onAudioSourceAvailable(ByteBuffer buffer, int size, long tsInNanoTime, boolean endOfStream);
}
