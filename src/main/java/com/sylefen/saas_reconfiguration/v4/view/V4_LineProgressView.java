/*
 * Draws a rounded track across the padded area, then a second rounded rect over it in the
 * foreground colour, cut at the progress ratio. Each setter stores its value and redraws. Setters
 * do not range-check; onDraw clamps.
 */
package com.sylefen.saas_reconfiguration.v4.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar: a rounded grey track filled from the left in the foreground colour by
 * progress / max (max 100 unless set).
 */
public class V4_LineProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int backgroundColor = 0xFFEBEDF0;
    private int foregroundColor = 0xFF25C97C;
    private int progress;
    private int maxProgress = 100;

    public V4_LineProgressView(Context context) {
        super(context);
    }

    public V4_LineProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V4_LineProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLineForegroundColor(int color) {
        foregroundColor = color;
        invalidate();
    }

    public void setLineProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setLineMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Padding that leaves no width or height means nothing is drawn.
        if (right <= left || bottom <= top) {
            return;
        }
        // Half the height as corner radius gives both ends full semicircles.
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Clamped to 0..1, so a max of 0 or progress past max draws an empty or a full bar.
        float ratio = maxProgress <= 0 ? 0 : Math.max(0f, Math.min(1f, progress / (float) maxProgress));
        if (ratio > 0) {
            // E.g. padded span 0..200 with progress 30 of 100 gives ratio 0.3 and a fill ending at
            // 60.
            rect.right = left + (right - left) * ratio;
            paint.setColor(foregroundColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
