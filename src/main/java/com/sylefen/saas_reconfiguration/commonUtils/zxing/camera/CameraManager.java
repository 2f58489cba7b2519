/*
 * Process-wide singleton, created once by init and fetched with get, which returns null before
 * init. It owns the configuration plus one preview callback and one autofocus callback. Each
 * request first points its callback at a handler and then arms the camera, and both requests do
 * nothing unless a camera is set and startPreview has run. The framing rect is computed from the
 * screen size and mapped into preview coordinates to crop frames for decoding.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * 扫码用的摄像头：持有 Camera 与其配置，预览帧与对焦结果经回调交给解码线程。
 * 打开与初始化由 CaptureActivity.initCamera 完成。
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private static CameraManager cameraManager;

    public final CameraConfigurationManager configManager;
    public Camera camera;
    public boolean initialized;
    public boolean previewing;
    /** 每次只取一帧 */
    public final boolean useOneShotPreviewCallback = true;
    public final PreviewCallback previewCallback;
    public final AutoFocusCallback autoFocusCallback;
    private Rect framingRect;

    /**
     * Later calls keep the first instance and ignore their context.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallback(configManager, useOneShotPreviewCallback);
        autoFocusCallback = new AutoFocusCallback();
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** 请求一帧预览，交给 handler 的 message */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            if (useOneShotPreviewCallback) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            camera.autoFocus(autoFocusCallback);
        }
    }

    /** 屏幕上的扫描框：居中的正方形，边长为屏幕短边的 3/5 */
    public Rect getFramingRect() {
        Point screen = configManager.screenResolution;
        if (framingRect == null) {
            if (camera == null || screen == null) {
                return null;
            }
            // E.g. on a 1080x1920 screen: size 648, left 216, top 636, giving (216, 636, 864,
            // 1284). The rect is cached after the first success, so later screen changes are not
            // picked up; it returns null until camera and screenResolution are set.
            int size = Math.min(screen.x, screen.y) * 3 / 5;
            int left = (screen.x - size) / 2;
            int top = (screen.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /** 把扫描框换算到竖屏（已旋转）的预览帧坐标 */
    public Rect getFramingRectInPreview() {
        Rect rect = new Rect(getFramingRect());
        Point camera = configManager.cameraResolution;
        Point screen = configManager.screenResolution;
        // The preview is landscape while the screen is portrait, so x scales by camera height over
        // screen width and y by camera width over screen height; camera 1280x720 and the rect
        // above give (144, 424, 576, 856).
        rect.left = rect.left * camera.y / screen.x;
        rect.right = rect.right * camera.y / screen.x;
        rect.top = rect.top * camera.x / screen.y;
        rect.bottom = rect.bottom * camera.x / screen.y;
        return rect;
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
