// Stand-in for MPAndroidChart's RadarDataSet (shrunk name c.n): b(int) = setColor, e(int) = setFillColor, s = drawFilled, r = line width (px).
package com.github.mikephil.charting.c;

import android.graphics.Color;

import com.github.mikephil.charting.f.b.h;
import com.github.mikephil.charting.i.g;

import java.util.List;

public class n implements h {
    public boolean s;
    public float r = g.a(1);
    public int color = Color.GRAY;
    public int fillColor = Color.GRAY;
    public final List<o> values;
    public final String label;

    public n(List<o> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void b(int color) {
        this.color = color;
    }

    public void e(int color) {
        fillColor = color;
    }

    // A() and G(): no-arg settings (highlight/value options, by their use); the stand-in draws neither.
    public void A() {
    }

    public void G() {
    }
}
