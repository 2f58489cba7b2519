/*
 * A LinearLayout whose background and border colours are set through a ColorViewHelper<View>,
 * created once per instance. Every constructor runs the platform constructor first and then
 * readAttributes, which reads the ColorLinearLayout styleable set into the helper.
 * setBackgroundColorAll and setBorderColorAll forward to the helper with true, and
 * setBackgroundColorWithoutUnable forwards with false. The three overridden background setters
 * keep platform behaviour and only add @Deprecated.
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
import android.view.View;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.AppStyleables;
import com.sylefen.saas_reconfiguration.v4.view.color.helper.ColorViewHelper;

public class ColorLinearLayout extends LinearLayout {
    private ColorViewHelper<View> viewHelper;

    public ColorLinearLayout(Context context) {
        super(context);
        readAttributes(null);
    }
    public ColorLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }
    public ColorLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }
    /**
     * The four-argument platform constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ColorLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    /**
     * The TypedArray is recycled as soon as the helper exists, so the helper has to take its
     * values during construction. viewHelper is null until this has run.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleables.Styleable.ColorLinearLayout);
        this.viewHelper = new ColorViewHelper<>(this, a);
        a.recycle();
    }

    public ColorViewHelper getColorViewHelper() {
        return this.viewHelper;
    }

    /**
     * Never touches viewHelper, so it still works if the platform constructor calls it before
     * readAttributes has set the helper.
     */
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
     * 背景颜色
     */
    public void setBackgroundColorAll(int color) {
        this.viewHelper.setBackgroundColor(color, true);
    }

    /**
     * 边框颜色
     */
    public void setBorderColorAll(int color) {
        this.viewHelper.setBorderColor(color, true);
    }

    /**
     * 背景颜色(禁用不处理)
     */
    public void setBackgroundColorWithoutUnable(int color) {
        this.viewHelper.setBackgroundColor(color, false);
    }
}
