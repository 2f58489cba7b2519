// Stand-in for MPAndroidChart's PieData (shrunk name c.j).
package com.github.mikephil.charting.c;

public class j {
    public final k set;

    public j(k dataSet) {
        set = dataSet;
    }
}
