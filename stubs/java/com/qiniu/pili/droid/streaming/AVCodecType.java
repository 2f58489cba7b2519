// Stand-in for Qiniu PLDroid MediaStreaming 2.x AVCodecType.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType { SW_VIDEO_WITH_SW_AUDIO_CODEC }
