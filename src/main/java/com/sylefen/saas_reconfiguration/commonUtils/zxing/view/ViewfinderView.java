/*
 * Draws the scanner overlay over the preview. It masks everything outside CameraManager's framing
 * rectangle, outlines that rectangle, sweeps a pulsing laser bar down it, and marks candidate
 * points from decoding. When resultBitmap is set, only a darker mask and that bitmap are drawn.
 * Candidate points arrive in possibleResultPoints through ViewfinderPointCallback. Each frame
 * draws that batch with large dots, keeps it as previousResultPoints, and redraws the earlier
 * batch with small faded dots. Every normal frame posts a redraw of just the frame area after 3
 * ms, and that posted redraw is what keeps the animation running.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * 自定义扫描框
 */
public final class ViewfinderView extends View {

    /**
     * Holds the batch drawn in the previous frame, which is redrawn at half alpha. It is null when
     * the last frame had no new points.
     */
    private Collection<ResultPoint> previousResultPoints;

    /**
     * The laser's offset below frame.top in pixels. It grows by laserStep each frame and resets to
     * 0 once it passes the frame height.
     */
    private float laserY = 0;
    private float laserStep = 5.0f;

    /**
     * Changes by alphaStep each frame. The step flips to -5 at 255 or above and to +5 at 120 or
     * below, so after climbing from 0 the alpha swings between about 120 and 255.
     */
    private int laserAlpha = 0;
    private int alphaStep = 5;

    /**
     * 画笔对象
     */
    private final Paint paint;

    /**
     * 扫描边界边缘的颜色
     */
    private final int frameColor;

    /**
     * 扫描线的颜色
     */
    private final int laserColor;

    /**
     * 本次发现的可能结果点
     */
    Collection<ResultPoint> possibleResultPoints;

    /**
     * 结果点的颜色
     */
    private final int pointColor;

    /**
     * 背景---对应扫描边界以外的区域
     */
    private final int maskColor;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every
        // time in onDraw().
        paint = new Paint();
        getResources();
        this.maskColor = Color.parseColor("#60000000");
        this.frameColor = Color.parseColor("#000000");
        this.laserColor = Color.parseColor("#ffff0000");
        this.pointColor = Color.parseColor("#c0ffff00");

        possibleResultPoints = new HashSet<>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a framing rectangle nothing is drawn and no redraw is posted, so the animation
        // stops until something else invalidates the view.
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }

        //屏幕的宽高
        int width = canvas.getWidth();
        // The four mask rectangles tile the canvas around the frame. The +1 on the right and
        // bottom edges keeps the mask off the frame's last column and row.
        int height = canvas.getHeight();

        // 画笔颜色
        paint.setColor(resultBitmap != null ? resultMaskColor : maskColor);
        // 上面的矩形
        canvas.drawRect(0, 0, width, frame.top, paint);
        //左边的矩形
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        //右边的矩形
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        //下面的矩形
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // 有结果图时只画结果图
        if (resultBitmap != null) {
            // The mask color left its own alpha on the paint, so alpha is reset to opaque before
            // the bitmap. Returning here also skips the posted redraw.
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
            return;
        }

        //画扫描边界的边缘矩形
        paint.setColor(frameColor);
        //上边缘
        canvas.drawRect(frame.left, frame.top, frame.right + 1,
                frame.top + 2, paint);
        //左边缘
        canvas.drawRect(frame.left, frame.top + 2, frame.left + 2,
                frame.bottom - 1, paint);
        //右边缘
        canvas.drawRect(frame.right - 1, frame.top, frame.right + 1,
                frame.bottom - 1, paint);
        //底边缘
        canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1,
                frame.bottom + 1, paint);

        //画扫描线
        paint.setColor(laserColor);
        // setColor replaces the alpha with the color's own, so the laser alpha must be set after
        // it.
        paint.setAlpha(laserAlpha);
        // The bar is 4 px tall and inset 2 px from the border. For example, with frame.top 300 and
        // laserY 40 it spans y 340 to 344.
        canvas.drawRect(frame.left + 2, frame.top + laserY, frame.right - 2, 4 + frame.top + laserY, paint);
        laserAlpha += alphaStep;
        // laserY can pass the height by one step before wrapping. With a height of 400 it goes
        // 395, 400, 405 and then 0.
        if (laserY > frame.height()) {
            laserY = 0;
        } else {
            laserY += laserStep;
        }
        if (laserAlpha >= 255) {
            alphaStep = -5;
        } else if (laserAlpha <= 120) {
            alphaStep = 5;
        }

        // Both sets are taken before the swap: the current points become the previous batch, and a
        // new empty set collects the next ones.
        Collection<ResultPoint> currentPossible = possibleResultPoints;
        Collection<ResultPoint> currentLast = previousResultPoints;
        if (currentPossible.isEmpty()) {
            previousResultPoints = null;
        } else {
            possibleResultPoints = new HashSet<>(5);
            previousResultPoints = currentPossible;
            paint.setAlpha(255);
            paint.setColor(pointColor);
            for (ResultPoint point : currentPossible) {
                // Point coordinates are treated as relative to the frame, so they are offset by
                // its top-left corner.
                canvas.drawCircle(frame.left + point.getX(), frame.top
                        + point.getY(), 6.0f, paint);
            }
        }
        if (currentLast != null) {
            paint.setAlpha(127);
            paint.setColor(pointColor);
            for (ResultPoint point : currentLast) {
                canvas.drawCircle(frame.left + point.getX(), frame.top
                                + point.getY(),
                        3.0f, paint);
            }
        }

        //只刷新扫描框的内容，其他地方不刷新
        postInvalidateDelayed(3L, frame.left, frame.top,
                frame.right, frame.bottom);
    }

    /**
     * While this is non-null, onDraw draws only the mask in resultMaskColor and this bitmap at the
     * frame's top-left corner.
     */
    public Bitmap resultBitmap;
    /**
     * 四周阴影部分颜色
     */
    private final int resultMaskColor = Color.parseColor("#b0000000");

}
