// Stand-in for MPAndroidChart's ComponentBase (legend, description, axes): n() = disable, b(float) = text size in dp, c(int) = text colour.
package com.github.mikephil.charting.b;

import android.graphics.Color;

public class a {
    public boolean enabled = true;
    public float textSize = 10f;
    public int textColor = Color.BLACK;

    public void n() {
        enabled = false;
    }

    public void b(float sizeDp) {
        textSize = sizeDp;
    }

    public void c(int color) {
        textColor = color;
    }
}
