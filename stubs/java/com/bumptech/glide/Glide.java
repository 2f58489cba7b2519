// Stand-in for Glide's Glide class under its kept name: with(Context) = the shrunk d_2.b(Context).
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static k with(Context context) {
        return d_2.b(context);
    }
}
