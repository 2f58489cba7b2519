// Stand-in for Qiniu PLDroid MediaStreaming 2.x StreamingStateChangedListener.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
