package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filling the view up to a level, with a sine wave on its surface. The level is given as
 * the distance from the top (setAnimationHight: 0 is full, getmTotalHeight() is empty). While
 * animating the wave runs sideways; with loop on as well, the level also rises and falls by
 * waveSpeed pixels a frame, turning round (waveSpeed changes sign) at the top and bottom.
 */
public class DynamicWave extends View {
    /** Pixels the level moves per frame while looping; its sign is the direction. */
    public float waveSpeed;
    public boolean animating;
    public boolean loop;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * -1 means no level has been set yet. onDraw then uses the full height, which is empty.
     */
    private float level = -1;
    private float phase;
    private final float amplitude;
    private final float phaseStep;

    public DynamicWave(Context context) {
        this(context, null);
    }

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The wave rises and falls 3dp and shifts 4dp a frame. At density 2 that is 6px each way,
        // moving 8px per frame.
        amplitude = 3 * density;
        phaseStep = 4 * density;
        waveSpeed = density;
        paint.setColor(Color.GRAY);
    }

    public void setWaveColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Sets the water level as its distance from the top of the view. */
    public void setAnimationHight(float height) {
        // Negative values clamp to 0, which is full. Values past the bottom are not clamped here,
        // but onDraw caps the curve at the bottom edge.
        level = Math.max(0, height);
        invalidate();
    }

    public int getmTotalHeight() {
        return getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // Until a level is set the view is empty.
        if (level < 0) {
            level = height;
        }
        if (animating && loop) {
            level += waveSpeed;
            // For example, with height 300, level 299.5 and speed 1, the level becomes 300.5. It
            // is clamped to 300 and the speed turns to -1.
            if (level <= 0 || level >= height) {
                level = Math.max(0, Math.min(height, level));
                waveSpeed = -waveSpeed;
            }
        }
        path.reset();
        path.moveTo(0, height);
        double waveLength = width;
        for (int x = 0; x <= width; x += 2) {
            float y = level + amplitude * (float) Math.sin(2 * Math.PI * (x + phase) / waveLength);
            path.lineTo(x, Math.min(height, y));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
        if (animating) {
            // The wavelength is the width, so wrapping phase at width keeps the same shape without
            // letting phase grow. Frames continue only while animating is true.
            phase = (phase + phaseStep) % width;
            postInvalidateOnAnimation();
        }
    }
}
