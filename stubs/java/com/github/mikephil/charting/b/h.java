// Stand-in for MPAndroidChart's XAxis (shrunk name b.h): a(d.c) = setValueFormatter.
package com.github.mikephil.charting.b;

import com.github.mikephil.charting.d.c;

public class h extends a {
    public c formatter;

    public void a(c formatter) {
        this.formatter = formatter;
    }
}
