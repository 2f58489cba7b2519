// Stand-in for MPAndroidChart's value formatter (shrunk name d.c): a(value) = the label text.
package com.github.mikephil.charting.d;

public abstract class c {
    public abstract String a(float value);
}
