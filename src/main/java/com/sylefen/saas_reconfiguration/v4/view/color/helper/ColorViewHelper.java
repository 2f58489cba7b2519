package com.sylefen.saas_reconfiguration.v4.view.color.helper;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.sylefen.saas_reconfiguration.AppStyleables;

/**
 * Gives a view a rounded background with a border, each coloured per state (normal, pressed and
 * "unable", i.e. disabled), from the colour views' styleable attributes. The background is only
 * replaced once an attribute or a setter asks for colours, so a layout's own background survives
 * otherwise.
 */
public class ColorViewHelper<T extends View> {
    /** Indexes into the state arrays. */
    protected static final int NORMAL = 0, PRESSED = 1, UNABLE = 2;

    protected final T view;
    private final int[] backgroundColors;
    private final int[] borderColors;
    private int borderWidth;
    /**
     * Fixed at construction; no setter changes it.
     */
    private final float cornerRadius;

    public ColorViewHelper(T view, TypedArray a) {
        this.view = view;
        backgroundColors = readStates(a, Color.TRANSPARENT, AppStyleables.Styleable.ColorView_cv_backgroundColor,
                AppStyleables.Styleable.ColorView_cv_backgroundColorPressed, AppStyleables.Styleable.ColorView_cv_backgroundColorUnable);
        borderColors = readStates(a, Color.TRANSPARENT, AppStyleables.Styleable.ColorView_cv_borderColor,
                AppStyleables.Styleable.ColorView_cv_borderColorPressed, AppStyleables.Styleable.ColorView_cv_borderColorUnable);
        boolean hasBorder = a.hasValue(AppStyleables.Styleable.ColorView_cv_borderColor);
        // A border colour with no width gets a 1dp line.
        borderWidth = a.getDimensionPixelSize(AppStyleables.Styleable.ColorView_cv_borderWidth, hasBorder ? dpToPx(1) : 0);
        cornerRadius = a.getDimension(AppStyleables.Styleable.ColorView_cv_cornerRadius, 0f);
        // Pressed or disabled attributes alone do not replace the background. They take effect at
        // the next setter call.
        if (a.hasValue(AppStyleables.Styleable.ColorView_cv_backgroundColor) || hasBorder) {
            applyBackground();
        }
    }

    /**
     * Reads a normal/pressed/unable triple; pressed and unable fall back to the normal colour.
     */
    protected static int[] readStates(TypedArray a, int defaultColor, int normalIndex, int pressedIndex, int unableIndex) {
        int normal = a.getColor(normalIndex, defaultColor);
        // With normal set to red and no pressed value, pressed is red too.
        return new int[]{normal, a.getColor(pressedIndex, normal), a.getColor(unableIndex, normal)};
    }

    /**
     * Sets the normal and pressed colour; withUnable also sets the disabled colour.
     */
    protected static void setStates(int[] colors, int color, boolean withUnable) {
        colors[NORMAL] = color;
        colors[PRESSED] = color;
        if (withUnable) {
            colors[UNABLE] = color;
        }
    }

    /**
     * This replaces the view's background even when no attribute had done so.
     */
    public void setBackgroundColor(int color, boolean withUnable) {
        setStates(backgroundColors, color, withUnable);
        applyBackground();
    }

    public void setBorderColor(int color, boolean withUnable) {
        setStates(borderColors, color, withUnable);
        // A border colour set with width 0 gets 1dp so that it shows.
        if (borderWidth == 0) {
            borderWidth = dpToPx(1);
        }
        applyBackground();
    }

    private void applyBackground() {
        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first matching entry, so disabled must precede pressed, and
        // the empty set must come last.
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(UNABLE));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(PRESSED));
        states.addState(new int[]{}, shape(NORMAL));
        view.setBackground(states);
    }

    private Drawable shape(int state) {
        // Each call builds fresh drawables; none is shared between states or views.
        GradientDrawable d = new GradientDrawable();
        d.setColor(backgroundColors[state]);
        d.setCornerRadius(cornerRadius);
        // With width 0 no stroke is drawn, but the border colours are kept for later.
        if (borderWidth > 0) {
            d.setStroke(borderWidth, borderColors[state]);
        }
        return d;
    }

    protected int dpToPx(float dp) {
        // Rounds to the nearest pixel, as in the views' own dp helpers.
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}
