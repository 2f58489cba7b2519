// Stand-in for MPAndroidChart's RadarChart: keeps the data, draws the web, each data set as a polygon and the axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.b.h;
import com.github.mikephil.charting.b.i;
import com.github.mikephil.charting.c.m;
import com.github.mikephil.charting.c.n;
import com.github.mikephil.charting.c.o;
import com.github.mikephil.charting.i.g;

public class RadarChart extends ChartView {
    private final h xAxis = new h();
    private final i yAxis = new i();
    private m data;
    private float webLineWidth = 1.5f;
    private float webLineWidthInner = 0.75f;
    private int webColor = Color.LTGRAY;
    private int webColorInner = Color.LTGRAY;
    private int webAlpha = 150;

    public RadarChart(Context context) {
        this(context, null);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(m data) {
        this.data = data;
    }

    public h getXAxis() {
        return xAxis;
    }

    public i getYAxis() {
        return yAxis;
    }

    public void setWebLineWidth(float widthDp) {
        webLineWidth = widthDp;
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    public void setWebLineWidthInner(float widthDp) {
        webLineWidthInner = widthDp;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = 0;
        float top = 0;
        if (data != null) {
            for (Object s : data.sets) {
                for (o e : ((n) s).values) {
                    top = Math.max(top, e.y);
                }
                count = Math.max(count, ((n) s).values.size());
            }
        }
        if (drawNoData(canvas, count == 0)) {
            return;
        }
        float min = yAxis.min;
        // With no maximum set, this stub takes the largest value with no space above it, and the
        // minimum stays 0 unless set; MPAndroidChart computes both bounds from the data and adds
        // spacing.
        float max = Float.isNaN(yAxis.max) ? top : yAxis.max;
        float range = max > min ? max - min : 1f;
        int rings = yAxis.labelCount > 0 ? yAxis.labelCount : 5;
        float xText = g.a(xAxis.textSize);
        RectF area = content();
        float cx = area.centerX();
        float cy = area.centerY();
        float radius = Math.min(area.width(), area.height()) / 2f - (xAxis.enabled ? xText * 1.5f : 0);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(webColor);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(g.a(webLineWidth));
        for (int k = 0; k < count; k++) {
            canvas.drawLine(cx, cy, x(cx, radius, k, count), y(cy, radius, k, count), paint);
        }
        paint.setColor(webColorInner);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(g.a(webLineWidthInner));
        for (int ring = 1; ring <= rings; ring++) {
            canvas.drawPath(polygon(cx, cy, count, radius * ring / rings, null, min, range), paint);
        }

        for (Object s : data.sets) {
            n set = (n) s;
            Path path = polygon(cx, cy, count, radius, set, min, range);
            if (set.s) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.fillColor);
                paint.setAlpha(85);
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.color);
            paint.setStrokeWidth(set.r);
            canvas.drawPath(path, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        if (xAxis.enabled) {
            paint.setColor(xAxis.textColor);
            paint.setTextSize(xText);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int k = 0; k < count; k++) {
                String text = xAxis.formatter != null ? xAxis.formatter.a(k) : String.valueOf(k);
                canvas.drawText(text, x(cx, radius + xText, k, count), y(cy, radius + xText, k, count) + xText / 3f, paint);
            }
        }
        if (yAxis.enabled) {
            paint.setColor(yAxis.textColor);
            paint.setTextSize(g.a(yAxis.textSize));
            paint.setTextAlign(Paint.Align.LEFT);
            for (int ring = 0; ring <= rings; ring++) {
                float v = min + range * ring / rings;
                String text = yAxis.formatter != null ? yAxis.formatter.a(v) : String.valueOf(v);
                canvas.drawText(text, cx + g.a(2), cy - radius * ring / rings, paint);
            }
        }
    }

    /** The polygon through the values of set (or, for set == null, a web ring of radius r). */
    private static Path polygon(float cx, float cy, int count, float r, n set, float min, float range) {
        Path path = new Path();
        for (int k = 0; k < count; k++) {
            float d = r;
            if (set != null) {
                float v = k < set.values.size() ? set.values.get(k).y : min;
                // Values are clamped to the web here, so a value above max sits on the outer ring;
                // MPAndroidChart does not clamp and draws such points beyond it.
                d = r * Math.max(0f, Math.min(1f, (v - min) / range));
            }
            if (k == 0) {
                path.moveTo(x(cx, d, k, count), y(cy, d, k, count));
            } else {
                path.lineTo(x(cx, d, k, count), y(cy, d, k, count));
            }
        }
        path.close();
        return path;
    }

    // Spoke k of count, the first pointing up, going clockwise.
    private static float x(float cx, float r, int k, int count) {
        return cx + r * (float) Math.cos(Math.toRadians(270 + 360.0 * k / count));
    }

    private static float y(float cy, float r, int k, int count) {
        return cy + r * (float) Math.sin(Math.toRadians(270 + 360.0 * k / count));
    }
}
