/*
 * Resolves company theme colors and background from CompanyPrefs and caches them in static fields
 * until resetCache runs, so resetCache must follow any change to those preferences. Backgrounds
 * prefer an existing image file, decoded once and shared as a drawable; otherwise the background
 * color is used. The theme color falls back to the background color when unset. appendColorCode
 * and getColorSuffix turn that color into hex text.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

/**
 * 获取当前的主题色
 */

public final class ThemeUtils {

	private static int backgroundColor = 0;

	private static int themeColor = 0;

	private static Drawable backgroundDrawable = null;

	/**
	 * 清除缓存的主题色和背景
	 */
	public static void resetCache() {
		backgroundColor = 0;
		themeColor = 0;
		backgroundDrawable = null;
	}

	/**
	 * 获取背景色
	 */
	public static int getBackgroundColor() {
		// 0 marks a color not yet loaded, so a stored color that parses to 0 is read again on
		// every call. Color.parseColor throws IllegalArgumentException on text it cannot parse.
		if (backgroundColor == 0) {
			String color = CompanyPrefs.getString2("", "");
			backgroundColor = color.isEmpty() ? SaasApplication.instance.getResources().getColor(R.color.v4_theme) : Color.parseColor(color);
		}

		return backgroundColor;
	}

	/**
	 * 获取主题色，为0时使用背景色
	 */
	public static int getThemeColor() {
		if (themeColor != 0) {
			return themeColor;
		}

		String color = CompanyPrefs.getString2("", "");
		// An empty value leaves themeColor at 0, so the preference is reread on each call and the
		// background color is returned.
		themeColor = color.isEmpty() ? 0 : Color.parseColor(color);

		if (themeColor == 0) {
			return getBackgroundColor();
		}

		return themeColor;
	}

	public static void applyBackground(View view) {
		if (hasCustomBackground()) {
			// The decoded drawable is cached and set on every later view, even one from another
			// context.
			if (backgroundDrawable == null) {
				Bitmap bitmap = BitmapFactory.decodeFile(CompanyPrefs.getString2("", ""));
				backgroundDrawable = new BitmapDrawable(view.getContext().getResources (), bitmap);
			}
			view.setBackground(backgroundDrawable);
		} else {
			view.setBackgroundColor(getBackgroundColor());
		}
	}

	/**
	 * 获取当前主题色的色值后6位，不包含透明度
	 */
	public static String getColorSuffix() {
		String backgorundColor = AppUtils.toHexPair(getBackgroundColor());
		if (TextUtils.isEmpty(backgorundColor) || backgorundColor.length() != 8) {
			return "";
		}
		return backgorundColor.substring(2);
	}

	private static boolean hasCustomBackground() {
		return !TextUtils.isEmpty(CompanyPrefs.getString2("", "")) &&
		       StorageUtils2.fileExists(CompanyPrefs.getString2("", ""));
	}

	/**
	 * 获取背景色，并拼接到链接后面
	 *
	 * @param newUrl 需要拼接的链接
	 */
	public static String appendColorCode(String newUrl) {
		String url;
		if (!hasCustomBackground()) {
			// For an opaque color such as 0xFF3A7BD5 the hex text is ff3a7bd5, and dropping the
			// first two characters appends 3a7bd5.
			String integer = Integer.toHexString(getBackgroundColor());
			url = newUrl + "" + integer.substring(2, integer.length());
		} else {
			if (!AppUtils.isNullOrEmpty(CompanyPrefs.getString2(
					"", ""))) {
				url = newUrl + "" + CompanyPrefs.getString2(
						"", "");
			} else {
				String integer = Integer.toHexString(getBackgroundColor());
				url = newUrl + "" + integer.substring(2, integer.length());
			}
		}
		return url;
	}
}
