/*
 * Volatile static flag, set and cleared by callers, so any thread reads the latest open or
 * released state.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.camera;

/**
 * 记录扫码摄像头是否已打开。
 */
public final class CameraHelper {

    private static volatile boolean opened;

    public static void onCameraOpened() {
        opened = true;
    }

    public static void onCameraReleased() {
        opened = false;
    }

    public static boolean isCameraOpened() {
        return opened;
    }
}
