/*
 * Draws a full grey ring centred in the padded area, then an arc over it for the progress. The arc
 * runs from twelve o'clock, clockwise. Stroke width scales with the ring, and the round caps are
 * set once in init.
 */
package com.sylefen.saas_reconfiguration.v4.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a grey ring with an arc in the foreground colour from the top, clockwise, for
 * progress percent (0..100). Any text sits in separate views.
 */
public class V4_RoundProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int backgroundColor = 0xFFEBEDF0;
    private int foregroundColor = 0xFF25C97C;
    private int progress;

    public V4_RoundProgressView(Context context) {
        super(context);
        init();
    }

    public V4_RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public V4_RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setRoundForegroundColor(int color) {
        foregroundColor = color;
        invalidate();
    }

    public void setRoundProgress(int progress) {
        // Values outside 0..100 are pinned, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        // The ring is a tenth of the diameter thick, drawn inside the view.
        float stroke = size / 10f;
        // The ring takes the largest centred square, and is inset by half the stroke so the line
        // stays inside it. E.g. a 100x60 area gives size 60 and stroke 6, so left = paddingLeft +
        // 20 + 3.
        float left = getPaddingLeft() + (width - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (height - size) / 2f + stroke / 2f;
        // With the example above the oval spans 54 pixels, 60 minus one stroke.
        oval.set(left, top, left + size - stroke, top + size - stroke);
        paint.setStrokeWidth(stroke);
        paint.setColor(backgroundColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        // At zero only the grey ring is drawn.
        if (progress > 0) {
            paint.setColor(foregroundColor);
            // -90 degrees is the top; e.g. progress 25 sweeps 90 degrees to three o'clock.
            canvas.drawArc(oval, -90, 360f * progress / 100f, false, paint);
        }
    }
}
