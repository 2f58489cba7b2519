// Stand-in for MPAndroidChart's YAxis (shrunk name b.i): a(float) = axis maximum, a(int) = label count, a(d.c) = value formatter.
package com.github.mikephil.charting.b;

import com.github.mikephil.charting.d.c;

public class i extends a {
    public float min;
    public float max = Float.NaN;
    public int labelCount = 5;
    public c formatter;

    public void a(float maximum) {
        max = maximum;
    }

    // A no-arg axis setting whose meaning the shrunk name hides; read as "the axis starts at 0".
    public void h() {
        min = 0f;
    }

    public void a(int count) {
        labelCount = count;
    }

    public void a(c formatter) {
        this.formatter = formatter;
    }
}
