// Stand-in for MPAndroidChart's PieEntry (shrunk name c.l).
package com.github.mikephil.charting.c;

public class l {
    public final float y;

    public l(float value) {
        y = value;
    }
}
