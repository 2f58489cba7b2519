// Stand-in for MPAndroidChart's RadarEntry (shrunk name c.o).
package com.github.mikephil.charting.c;

public class o {
    public final float y;

    public o(float value) {
        y = value;
    }
}
