/*
 * Typed Glide request class whose overrides of the inherited a(float) and a(e) run through
 * applySizeMultiplier and applyOptions. Those call the base versions and cast the result back to
 * GlideRequest, so chained calls keep the typed API. Instances come from GlideRequests.a(Class),
 * since the constructor is package-private.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.d_2;

public final class GlideRequest<TranscodeType> extends com.bumptech.glide.j<TranscodeType> implements Cloneable {

    @CheckResult
    @Override
    public final com.bumptech.glide.j a(float sizeMultiplier) {
        return applySizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    public final com.bumptech.glide.j a(@NonNull com.bumptech.glide.f.e options) {
        return applyOptions(options);
    }

    @CheckResult
    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Like applyOptions and applySizeMultiplier below, this casts the base result back to
        // GlideRequest, which holds only when the base returns an instance of this class.
        return (GlideRequest<TranscodeType>) super.a();
    }

    GlideRequest(d_2 glide, com.bumptech.glide.k requestManager,
                 Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    public final GlideRequest<TranscodeType> applyOptions(@NonNull com.bumptech.glide.f.e options) {
        return (GlideRequest<TranscodeType>) super.a(options);
    }

    @CheckResult
    public final GlideRequest<TranscodeType> applySizeMultiplier(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.a(sizeMultiplier);
    }
}
