// Stand-in for MPAndroidChart's easing option holder (shrunk name a.b.b_2; the app passes b_2.d to PieChart.a).
package com.github.mikephil.charting.a.b;

public enum b_2 {
    d
}
