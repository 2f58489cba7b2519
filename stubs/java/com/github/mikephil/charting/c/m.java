// Stand-in for MPAndroidChart's RadarData (shrunk name c.m).
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.f.b.h;

import java.util.List;

public class m {
    public final List<h> sets;

    public m(List<h> dataSets) {
        sets = dataSets;
    }

    // A no-arg setting (value labels off, by its use); the stand-in draws no value labels.
    public void e() {
    }
}
