// Stand-in for MPAndroidChart's PieDataSet (shrunk name c.k): fields a = slice space, q = selection shift (px); a(int[]) = setColors.
package com.github.mikephil.charting.c;

import android.graphics.Color;

import java.util.List;

public class k {
    public float a;
    public float q;
    public final List<l> values;
    public final String label;
    public int[] colors = {Color.GRAY};

    public k(List<l> values, String label) {
        this.values = values;
        this.label = label;
    }

    // A no-arg setting (value labels off, by its use); the stand-in draws no value labels.
    public void m() {
    }

    public void a(int[] colors) {
        this.colors = colors;
    }
}
