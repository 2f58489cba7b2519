// Stand-in for Glide's RequestManager (shrunk name k): a(Class) = as, a(String) = load, a(f.e) = setRequestOptions.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.e;

public class k {
    protected d_2 a;
    protected Context b;
    e defaults;

    public k(d_2 glide, com.bumptech.glide.c.h lifecycle, com.bumptech.glide.c.m treeNode, Context context) {
        // lifecycle and treeNode are ignored here; Glide's RequestManager follows the lifecycle to
        // pause, resume and clear its requests.
        a = glide;
        b = context;
        a(new e());
    }

    public <R> j<R> a(Class<R> resourceClass) {
        return new j<>(a, this, resourceClass, b);
    }

    public j<Drawable> a(String string) {
        return a(Drawable.class).model(string);
    }

    public j<Drawable> load(String string) {
        return a(string);
    }

    protected void a(e options) {
        defaults = options.a();
    }
}
