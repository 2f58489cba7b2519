/*
 * A plain View whose background and border colours are changed through a ColorViewHelper<View>,
 * made once per instance. Every constructor runs the platform constructor and then readAttributes,
 * which reads the ColorView styleable set into the new helper. setBackgroundColorAll and
 * setBorderColorAll forward with true, and setBackgroundColorWithoutUnable forwards with false.
 * The overridden background setters keep platform behaviour and only add @Deprecated.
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

import com.sylefen.saas_reconfiguration.AppStyleables;
import com.sylefen.saas_reconfiguration.v4.view.color.helper.ColorViewHelper;

public class ColorView extends View {
    private ColorViewHelper<View> viewHelper;

    public ColorView(Context context) {
        super(context);
        readAttributes(null);
    }
    public ColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }
    public ColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    /**
     * The TypedArray is recycled once the helper exists, so the helper has to read its attributes
     * inside its constructor. Until this runs, viewHelper is null.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleables.Styleable.ColorView);
        this.viewHelper = new ColorViewHelper<>(this, a);
        a.recycle();
    }

    public ColorViewHelper getColorViewHelper() {
        return this.viewHelper;
    }

    /**
     * Calls the platform directly and never reads viewHelper, so it works even before
     * readAttributes has run.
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
