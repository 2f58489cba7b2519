/*
 * An EditText that sends its text, background and border colour changes through a ColorTextHelper,
 * which it builds once per instance. Each constructor first lets the platform build the view, then
 * calls readAttributes, which reads this view's styleable set and passes it, along with the text
 * colour already applied, to a new helper. The public ...All setters call the helper with true and
 * setBackgroundColorWithoutUnable calls it with false. The overridden platform setters keep their
 * platform behaviour and only add @Deprecated.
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
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppStyleables;
import com.sylefen.saas_reconfiguration.v4.view.color.helper.ColorTextHelper;

public class ColorEditText extends EditText {
    private ColorTextHelper textHelper;

    public ColorEditText(Context context) {
        super(context);
        readAttributes(null);
    }
    public ColorEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }
    public ColorEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }
    /**
     * The four-argument platform constructor exists only from API 21, so this overload carries the
     * same requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ColorEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    /**
     * Runs after super(...), so getCurrentTextColor() already holds any text colour from the
     * layout or style. The array is recycled right after the helper is built, so the helper has to
     * read every value it needs inside its constructor. With null attrs, as from the one-argument
     * constructor, the array holds no layout values.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleables.Styleable.ColorEditText);
        this.textHelper = new ColorTextHelper(this, a, this.getCurrentTextColor());
        a.recycle();
    }

    public ColorTextHelper getColorTextViewHelper() {
        return this.textHelper;
    }

    /**
     * Calls the platform directly and never touches textHelper. It still works if the platform
     * constructor calls it before readAttributes has run; the same holds for the other deprecated
     * overrides below.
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
     * 背景颜色(禁用不处理)
     */
    public void setBackgroundColorWithoutUnable(int color) {
        this.textHelper.setBackgroundColor(color, false);
    }
}
