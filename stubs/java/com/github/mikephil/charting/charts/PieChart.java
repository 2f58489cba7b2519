// Stand-in for MPAndroidChart's PieChart: keeps the data and draws the slices as arcs (a(4 floats) = extra offsets, a(b_2) = animate).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.a.b.b_2;
import com.github.mikephil.charting.c.j;
import com.github.mikephil.charting.c.k;
import com.github.mikephil.charting.c.l;

public class PieChart extends ChartView {
    private j data;
    private float rotationAngle = 270f;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private boolean highlightPerTap = true;
    // The easing asked for; the stand-in draws the final state at once.
    private b_2 easing;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(j data) {
        this.data = data;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void a(b_2 easing) {
        this.easing = easing;
        invalidate();
    }

    /**
     * The legend, description and centre text are never drawn, and taps never highlight a slice,
     * in this stub; MPAndroidChart draws the enabled legend and description.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        k set = data == null ? null : data.set;
        float total = 0;
        if (set != null) {
            for (l e : set.values) {
                total += e.y;
            }
        }
        if (drawNoData(canvas, total <= 0)) {
            return;
        }
        RectF area = content();
        float r = Math.min(area.width(), area.height()) / 2f;
        RectF oval = new RectF(area.centerX() - r, area.centerY() - r, area.centerX() + r, area.centerY() + r);
        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < set.values.size(); i++) {
            float sweep = 360f * set.values.get(i).y / total;
            paint.setColor(set.colors[i % set.colors.length]);
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(area.centerX(), area.centerY(), r / 2f, paint);
        }
    }
}
