/*
 * An ImageView that sends its background and border colour changes through a ColorImageHelper,
 * which it creates once at construction. Each constructor lets the platform build the view first,
 * then readAttributes reads the ColorImageView styleable set and gives it to the helper.
 * setBackgroundColorAll and setBorderColorAll call the helper with true, and
 * setBackgroundColorWithoutUnable calls it with false. The overridden background setters and
 * setImageDrawable keep platform behaviour and only add @Deprecated.
 */
package com.sylefen.saas_reconfiguration.v4.view.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.AppStyleables;
import com.sylefen.saas_reconfiguration.v4.view.color.helper.ColorImageHelper;

public class ColorImageView extends ImageView {
    private ColorImageHelper imageHelper;

    public ColorImageView(Context context) {
        super(context);
        readAttributes(null);
    }
    public ColorImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }
    public ColorImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ColorImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    /**
     * The TypedArray is recycled straight after the helper is built, so the helper must copy out
     * every attribute inside its constructor. imageHelper stays null until this step finishes.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleables.Styleable.ColorImageView);
        this.imageHelper = new ColorImageHelper(this, a);
        a.recycle();
    }

    public ColorImageHelper getColorImageViewHelper() {
        return this.imageHelper;
    }

    @Override
    @Deprecated
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Override
    @Deprecated
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(color);
    }

    @Override
    @Deprecated
    public void setBackgroundResource(@DrawableRes int resid) {
        super.setBackgroundResource(resid);
    }

    /**
     * Passes the drawable straight to the platform, so an image set here never goes through
     * imageHelper.
     */
    @Override
    @Deprecated
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    /**
     * 背景颜色
     */
    public void setBackgroundColorAll(int color) {
        this.imageHelper.setBackgroundColor(color, true);
    }

    /**
     * 边框颜色
     */
    public void setBorderColorAll(int color) {
        this.imageHelper.setBorderColor(color, true);
    }

    /**
     * 背景颜色(禁用不处理)
     */
    public void setBackgroundColorWithoutUnable(int color) {
        // Same call as setBackgroundColorAll except that the flag is false; what the flag changes
        // is decided inside the helper.
        this.imageHelper.setBackgroundColor(color, false);
    }
}
