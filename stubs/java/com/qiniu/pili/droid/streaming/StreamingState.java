// Stand-in for Qiniu PLDroid MediaStreaming 2.x StreamingState.
package com.qiniu.pili.droid.streaming;

/**
 * Only READY here; the SDK also has states such as CONNECTING, STREAMING and DISCONNECTED.
 */
public enum StreamingState { READY }
