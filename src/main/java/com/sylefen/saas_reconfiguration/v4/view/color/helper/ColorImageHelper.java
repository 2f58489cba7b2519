package com.sylefen.saas_reconfiguration.v4.view.color.helper;

import android.content.res.TypedArray;
import android.widget.ImageView;

/**
 * ColorViewHelper for ColorImageView: per-state background and border behind the image.
 */
public class ColorImageHelper extends ColorViewHelper<ImageView> {
    /**
     * Adds nothing to the base helper; the image itself is left as it is.
     */
    public ColorImageHelper(ImageView view, TypedArray a) {
        super(view, a);
    }
}
