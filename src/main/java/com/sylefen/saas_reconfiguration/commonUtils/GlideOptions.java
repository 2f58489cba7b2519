/*
 * Overrides inherited methods so chained calls keep the GlideOptions type. a forwards to apply,
 * which casts the superclass a result to GlideOptions, and clone casts the no-argument superclass
 * a result the same way.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

/**
 * Glide请求选项,应用选项后返回本类以便链式调用
 */
public final class GlideOptions extends com.bumptech.glide.f.e implements Cloneable {

  /** 重写父类的应用选项方法 */
  @Override
  @CheckResult
  public final com.bumptech.glide.f.e a(@NonNull com.bumptech.glide.f.e options) {
    return apply(options);
  }

  @Override
  @CheckResult
  public final Object clone() throws CloneNotSupportedException {
    return (GlideOptions) super.a();
  }

  /** 应用选项并返回本类 */
  @CheckResult
  public final GlideOptions apply(@NonNull com.bumptech.glide.f.e options) {
    return (GlideOptions) super.a(options);
  }

}
