// Stand-in for MPAndroidChart's Chart base: the members PieChart and RadarChart share (a(4 floats) = setExtraOffsets in dp).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.i.g;

abstract class ChartView extends View {
    final com.github.mikephil.charting.b.a legend = new com.github.mikephil.charting.b.a();
    final com.github.mikephil.charting.b.a description = new com.github.mikephil.charting.b.a();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    String noDataText = "No chart data available.";
    boolean rotationEnabled = true;
    private final float[] offsets = new float[4];

    ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public com.github.mikephil.charting.b.a getLegend() {
        return legend;
    }

    public com.github.mikephil.charting.b.a getDescription() {
        return description;
    }

    public void a(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
    }

    public void setRotationEnabled(boolean enabled) {
        // Only stored: this stub handles no touch, so a chart never turns when dragged, unlike
        // MPAndroidChart with rotation enabled.
        rotationEnabled = enabled;
    }

    /** The drawing area: the view minus padding and the extra offsets. */
    RectF content() {
        return new RectF(getPaddingLeft() + g.a(offsets[0]), getPaddingTop() + g.a(offsets[1]),
                getWidth() - getPaddingRight() - g.a(offsets[2]), getHeight() - getPaddingBottom() - g.a(offsets[3]));
    }

    /** Draws the no-data text when there is nothing to draw; returns whether it did. */
    boolean drawNoData(Canvas canvas, boolean empty) {
        if (empty && noDataText != null && !noDataText.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            // MPAndroidChart draws the no-data text in orange by default; this stub uses dark
            // grey.
            paint.setColor(0xFF333333);
            paint.setTextSize(g.a(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
        }
        return empty;
    }
}
