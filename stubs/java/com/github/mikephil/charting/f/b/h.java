// Stand-in for MPAndroidChart's IRadarDataSet (shrunk name f.b.h): the element type of RadarData's list.
package com.github.mikephil.charting.f.b;

public interface h {
}
