// Stand-in for Qiniu PLDroid MediaStreaming 2.x StreamingProfile: holds the publish URL and encoding settings.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {
    private URI publishUrl;
    private EncoderRCModes rcMode;
    private ENCODING_ORIENTATION orientation;
    private int videoQuality, audioQuality, sizeLevel;

    public void setPublishUrl(String url) throws URISyntaxException {
        publishUrl = new URI(url);
    }

    public void setEncoderRCMode(EncoderRCModes mode) {
        rcMode = mode;
    }

    public void setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        this.orientation = orientation;
    }

    public void setVideoQuality(int quality) {
        videoQuality = quality;
    }

    public void setAudioQuality(int quality) {
        audioQuality = quality;
    }

    public void setEncodingSizeLevel(int level) {
        sizeLevel = level;
    }

    public enum ENCODING_ORIENTATION { LAND, PORT }

    /**
     * Only QUALITY_PRIORITY exists in this stub, while the Qiniu library's EncoderRCModes also has
     * BITRATE_PRIORITY.
     */
    public enum EncoderRCModes { QUALITY_PRIORITY }
}
