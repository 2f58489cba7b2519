/*
 * Animates a view by turning it about the Y axis from fromDegrees to toDegrees around a fixed
 * pivot while moving it along Z. Each frame uses the camera made in initialize to build the
 * transformation matrix. reverse sets whether the view moves away from the viewer or toward it.
 */
package com.sylefen.saas_reconfiguration.modules.raffle.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 抽奖用到的动画效果
 */
public final class FlipAnimation extends Animation {
    private final boolean reverse;      // 是否反向（为真时随时间远离，否则随时间靠近）
    private final float   fromDegrees;  // 开始角度
    private final float   toDegrees;    // 结束角度
    private final float   depth;        // 深度，数字越大物体在Z轴上越远
    private final float   pivotX;       // 旋转中心x轴坐标
    private final float   pivotY;       // 旋转中心Y轴坐标

    private       Camera  camera;

    public FlipAnimation(final float fromDegrees, final float toDegrees, final float pivotX,
            final float pivotY, final boolean reverse) {
        super();
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        // Depth is fixed at 560 and cannot be set by callers.
        depth = 560.0f;
        this.reverse = reverse;
    }

    @Override
    public final void initialize(final int width, final int height, final int parentWidth,
            final int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // applyTransformation uses this camera, so it depends on initialize running first.
        camera = new Camera();
    }

    @Override
    protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
        // Linear in interpolated time, for example 0 to 90 degrees at 0.5 gives 45.
        final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        final float centerX = pivotX;
        final float centerY = pivotY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        camera.save();
        // With reverse, Z goes from 0 to 560 over the run, so the view moves away. Otherwise it
        // goes from 560 to 0 and comes closer.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        // Restoring drops this frame's translate and rotate, so the camera does not build up
        // changes across frames.
        camera.restore();

        // Shifting to the pivot before the rotation and back after makes the turn happen around
        // (pivotX, pivotY) instead of the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
