/*
 * Recolors the second child drawable of a view's state-list background, changing its fill, its
 * stroke, or its fill using the theme color. Each method casts the background to
 * StateListDrawable, takes the children from its constant state, and casts index 1 to
 * GradientDrawable. A missing state or fewer than two children returns without change. A wrong
 * background type or a null background is caught and printed.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer.DrawableContainerState;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 背景色调整
 * 
 * @description 已弃用
 */
@Deprecated
public final class BackgroundTinter {

	/** 设置背景内部填充颜色 */
	public static void setFillColor(TextView tv, @ColorInt int fillColor) {
		try {
			StateListDrawable listDrawable = (StateListDrawable) tv.getBackground();
			DrawableContainerState containerState = (DrawableContainerState) listDrawable.getConstantState();
			if (containerState == null) {
				return;
			}
			Drawable[] children = containerState.getChildren();
			// A selector with a single item has length 1 and is left alone, because only index 1
			// is ever tinted.
			if (children == null || children.length <= 1) {
				return;
			}
			GradientDrawable drawableToTint = (GradientDrawable) children[1];
			drawableToTint.setColor(fillColor);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 设置背景边框颜色 */
	public static void setStrokeColor(TextView tv, @ColorInt int strokeColor) {
		try {
			StateListDrawable listDrawable = (StateListDrawable) tv.getBackground();
			DrawableContainerState containerState = (DrawableContainerState) listDrawable.getConstantState();
			if (containerState == null) {
				return;
			}
			Drawable[] children = containerState.getChildren();
			if (children == null || children.length <= 1) {
				return;
			}
			GradientDrawable drawableToTint = (GradientDrawable) children[1];
			// setStroke takes its width in pixels, so the border is 1 px whatever the screen
			// density.
			drawableToTint.setStroke(1, strokeColor);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 应用主题色
	 * 
	 * @param view 背景中包含selector并且selector中有主题色需要改变的view
	 */
	public static void applyThemeColor(ViewGroup view) {
		@ColorInt
		int color = ThemeUtils.getThemeColor();
		try {
			StateListDrawable listDrawable = (StateListDrawable) view.getBackground();
			DrawableContainerState containerState = (DrawableContainerState) listDrawable.getConstantState();
			if (containerState == null) {
				return;
			}
			Drawable[] children = containerState.getChildren();
			if (children == null || children.length <= 1) {
				return;
			}
			GradientDrawable drawableToTint = (GradientDrawable) children[1];
			drawableToTint.setColor(color);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
