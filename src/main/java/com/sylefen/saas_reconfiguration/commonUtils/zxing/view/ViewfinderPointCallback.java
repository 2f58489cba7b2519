/*
 * Each candidate point that ZXing reports while decoding is added to the view's
 * possibleResultPoints set, where the next onDraw draws it and swaps in a fresh set.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 针对扫描的特征点继续选择的回调类
 *
 */
public final class ViewfinderPointCallback implements ResultPointCallback {
    private final ViewfinderView viewfinder;

    public ViewfinderPointCallback(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinder.possibleResultPoints.add(point);
    }
}
