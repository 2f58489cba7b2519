// Stand-in for Glide's AppGlideModule (shrunk name d.a_2): the app's SchoGlide extends it with an empty body.
package com.bumptech.glide.d;

public abstract class a_2 {
}
