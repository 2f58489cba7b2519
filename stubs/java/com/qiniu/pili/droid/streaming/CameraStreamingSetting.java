// Stand-in for Qiniu PLDroid MediaStreaming 2.x CameraStreamingSetting: holds the camera settings.
package com.qiniu.pili.droid.streaming;

public class CameraStreamingSetting {
    int cameraId;
    private boolean continuousFocus, faceBeauty;
    private String focusMode;
    private PREVIEW_SIZE_LEVEL sizeLevel;
    private PREVIEW_SIZE_RATIO sizeRatio;
    private FaceBeautySetting faceBeautySetting;
    private VIDEO_FILTER_TYPE videoFilter;

    public void setCameraId(int id) {
        cameraId = id;
    }

    public void setContinuousFocusModeEnabled(boolean enabled) {
        continuousFocus = enabled;
    }

    public void setFocusMode(String mode) {
        focusMode = mode;
    }

    public void setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) {
        sizeLevel = level;
    }

    public void setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) {
        sizeRatio = ratio;
    }

    public void setBuiltInFaceBeautyEnabled(boolean enabled) {
        faceBeauty = enabled;
    }

    public void setFaceBeautySetting(FaceBeautySetting setting) {
        faceBeautySetting = setting;
    }

    public void setVideoFilter(VIDEO_FILTER_TYPE type) {
        videoFilter = type;
    }

    /**
     * Each enum here has one constant; the real ones have more, such as the SMALL and LARGE levels
     * and RATIO_4_3.
     */
    public enum PREVIEW_SIZE_LEVEL { MEDIUM }

    public enum PREVIEW_SIZE_RATIO { RATIO_16_9 }

    public enum VIDEO_FILTER_TYPE { VIDEO_FILTER_BEAUTY }

    public static class FaceBeautySetting {
        final float beautyLevel, whiten, redden;

        public FaceBeautySetting(float beautyLevel, float whiten, float redden) {
            this.beautyLevel = beautyLevel;
            this.whiten = whiten;
            this.redden = redden;
        }
    }
}
