/*
 * Holds the screen and preview resolutions and the preview format used by the scanner. Its static
 * helpers pick a preview size, turn the flash off and set a zoom level on a Camera.Parameters
 * object. The fields start unset and are read by CameraManager and PreviewCallback.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * 摄像头参数：屏幕与预览分辨率、预览格式，以及闪光灯和缩放的设置。
 */
@SuppressWarnings("deprecation")
public final class CameraConfigurationManager {

    public static final String TAG = CameraConfigurationManager.class.getSimpleName();

    public final Context context;
    public Point screenResolution;
    public Point cameraResolution;
    public int previewFormat;
    public String previewFormatString;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /** 取与屏幕（横向计）最接近的预览尺寸 */
    public static Point getCameraResolution(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            // With no list, the screen size is rounded down to a multiple of 8, e.g. 1082x1920
            // becomes 1080x1920.
            return new Point((screenResolution.x >> 3) << 3, (screenResolution.y >> 3) << 3);
        }
        Camera.Size best = sizes.get(0);
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Sum of width and height differences, with ties keeping the earlier size; for a
            // 1920x1080 target, 1920x1088 (diff 8) beats 1280x720 (diff 1000).
            int diff = Math.abs(size.width - screenResolution.x) + Math.abs(size.height - screenResolution.y);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }

    /** 扫码时关闭闪光灯 */
    public static void setFlash(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    /** 放大到约 1.5 倍，便于识别较远的二维码 */
    public static void setZoom(Camera.Parameters parameters) {
        if (!parameters.isZoomSupported()) {
            return;
        }
        List<Integer> ratios = parameters.getZoomRatios();
        if (ratios == null) {
            return;
        }
        int zoom = 0;
        // Ratios are in hundredths, so 150 means 1.5x. The loop keeps the last index not above
        // 150, e.g. [100, 120, 140, 160] with max zoom 3 gives index 2, and 0 if none qualifies.
        for (int i = 0; i < ratios.size() && i <= parameters.getMaxZoom(); i++) {
            if (ratios.get(i) <= 150) {
                zoom = i;
            }
        }
        parameters.setZoom(zoom);
    }
}
