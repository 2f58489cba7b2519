/*
 * Request manager that hands out GlideRequest objects: a(Class) builds one from the inherited
 * fields a and b. a(String) is routed through loadString, so string loads come back as
 * GlideRequest<Drawable>. ImageLoader casts the manager it obtains to this class and starts every
 * load with loadString.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.d_2;

public final class GlideRequests extends com.bumptech.glide.k {

    @Override
    @CheckResult
    public final com.bumptech.glide.j a(Class resourceClass) {
        return new GlideRequest<>(a, this, resourceClass, b);
    }

    @CheckResult
    @Override
    public final com.bumptech.glide.j a(@Nullable String string) {
        return loadString(string);
    }

    public GlideRequests(d_2 glide, com.bumptech.glide.c.h requestTracker,
                         com.bumptech.glide.c.m treeNode, Context context) {
        super(glide, requestTracker, treeNode, context);
    }

    @Override
    protected final void a(@NonNull com.bumptech.glide.f.e options) {
        // Options that are not already a GlideOptions are first passed through applyOptions on a
        // new GlideOptions before reaching the base method.
        if (options instanceof GlideOptions) {
            super.a(options);
        } else {
            super.a(new GlideOptions().applyOptions(options));
        }
    }

    @CheckResult
    public final GlideRequest<Drawable> loadString(@Nullable String string) {
        return (GlideRequest<Drawable>) super.a(string);
    }
}
