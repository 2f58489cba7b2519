// Stand-in for MPAndroidChart's Utils (shrunk name i.g): a(dp) = convertDpToPixel.
package com.github.mikephil.charting.i;

import android.content.res.Resources;

public final class g {
    private g() {
    }

    public static float a(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
