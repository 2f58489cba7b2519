/*
 * A TextView that sends text, background and border colour changes through a ColorTextHelper,
 * created once per instance. Each constructor lets the platform apply the layout first, then
 * readAttributes reads the ColorTextView styleable set and builds the helper from it and the
 * current text colour. Each colour kind has a pair of setters: the ...All form calls the helper
 * with true and the ...WithoutUnable form with false. The overridden background and text-colour
 * setters keep platform behaviour and only add @Deprecated.
 */
package com.sylefen.saas_reconfiguration.v4.view.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppStyleables;
import com.sylefen.saas_reconfiguration.v4.view.color.helper.ColorTextHelper;

public class ColorTextView extends TextView {
    private ColorTextHelper textHelper;

    public ColorTextView(Context context) {
        super(context);
        readAttributes(null);
    }
    public ColorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }
    public ColorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }
    /**
     * The four-argument platform constructor exists only from API 21, so this overload has the
     * same limit.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ColorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    /**
     * Called after super(...), so getCurrentTextColor() already returns the colour set by the
     * layout or style, and the helper gets it as a starting value. The array is recycled right
     * afterwards, so the helper must copy its values during construction.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleables.Styleable.ColorTextView);
        this.textHelper = new ColorTextHelper(this, a, this.getCurrentTextColor());
        a.recycle();
    }

    public ColorTextHelper getColorTextViewHelper() {
        return this.textHelper;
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
     * Sets the colour on the platform directly, bypassing textHelper. It also works if the
     * platform constructor calls it before readAttributes has assigned the helper.
     */
    @Override
    @Deprecated
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
    }

    @Override
    @Deprecated
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
    }

    /**
     * 文字颜色
     */
    public void setTextColorAll(int color) {
        this.textHelper.setTextColor(color, true);
    }
    /**
     * 文字颜色(禁用不处理)
     */
    public void setTextColorWithoutUnable(int color) {
        // Same helper call as setTextColorAll, but the flag is false; what the flag changes is
        // decided inside the helper.
        this.textHelper.setTextColor(color, false);
    }

    /**
     * 背景颜色
     */
    public void setBackgroundColorAll(int color) {
        this.textHelper.setBackgroundColor(color, true);
    }

    /**
     * 边框颜色
     */
    public void setBorderColorAll(int color) {
        this.textHelper.setBorderColor(color, true);
    }
    /**
     * 边框颜色(禁用不处理)
     */
    public void setBorderColorWithoutUnable(int color) {
        this.textHelper.setBorderColor(color, false);
    }
    /**
     * 背景颜色(禁用不处理)
     */
    public void setBackgroundColorWithoutUnable(int color) {
        this.textHelper.setBackgroundColor(color, false);
    }
}
