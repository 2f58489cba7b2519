/*
 * Adds per-state text colour to the shared background and border handling. Colours for normal,
 * pressed and disabled are read from the same styleable as the background. They are applied as a
 * ColorStateList only when an attribute or setTextColor asks for them.
 */
package com.sylefen.saas_reconfiguration.v4.view.color.helper;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppStyleables;

/**
 * ColorViewHelper for text views: also colours the text per state (normal, pressed, disabled).
 */
public class ColorTextHelper extends ColorViewHelper<TextView> {
    private final int[] textColors;

    /**
     * @param currentTextColor the view's text colour so far, the default for every state
     */
    public ColorTextHelper(TextView view, TypedArray a, int currentTextColor) {
        super(view, a);
        // Pressed and disabled fall back to normal, and normal falls back to the view's current
        // text colour.
        textColors = readStates(a, currentTextColor, AppStyleables.Styleable.ColorView_cv_textColor,
                AppStyleables.Styleable.ColorView_cv_textColorPressed, AppStyleables.Styleable.ColorView_cv_textColorUnable);
        // With none of the three attributes, the view keeps its own text colour list untouched.
        if (a.hasValue(AppStyleables.Styleable.ColorView_cv_textColor)
                || a.hasValue(AppStyleables.Styleable.ColorView_cv_textColorPressed)
                || a.hasValue(AppStyleables.Styleable.ColorView_cv_textColorUnable)) {
            applyTextColor();
        }
    }

    public void setTextColor(int color, boolean withUnable) {
        // With withUnable false the disabled colour stays as it was, e.g. a grey disabled text
        // survives a new normal colour.
        setStates(textColors, color, withUnable);
        applyTextColor();
    }

    private void applyTextColor() {
        // A ColorStateList picks the first matching state set, so disabled wins over pressed. The
        // empty set matches every state and must come last.
        view.setTextColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{textColors[UNABLE], textColors[PRESSED], textColors[NORMAL]}));
    }
}
