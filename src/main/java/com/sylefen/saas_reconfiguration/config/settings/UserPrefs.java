/*
 * Stores the signed-in user's data and per-user flags in the private preferences file
 * scho_v4_user. Reads go through stored, so a missing key or a wrong type yields the default, and
 * the many aliases forward to the typed getters and putters. saveLoginResult parses the login JSON
 * and writes its fields under the V4U0xx keys. clearLoginInfo removes most of those keys and
 * several flag keys in one background edit. The suppress methods store the next local midnight, so
 * a comparison with the current time hides a prompt until that midnight passes.
 */
package com.sylefen.saas_reconfiguration.config.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.login.bean.LoginResultVo;

import org.joda.time.DateTime;

/**
 * 用户设置
 * 
 */
public final class UserPrefs {
	private static SharedPreferences getPrefs() {
		return SaasApplication.instance.getSharedPreferences("scho_v4_user", Context.MODE_PRIVATE);
	}

	/** 空白键下可能存过别的类型的值：类型不符时按没有值处理 */
	private static <T> T stored(String key, Class<T> type, T defaultValue) {
		Object value = getPrefs().getAll().get(key);
		return type.isInstance(value) ? type.cast(value) : defaultValue;
	}

	public static String getString(final String key, final String defaultValue) {
		return stored(key, String.class, defaultValue);
	}

	public static String getString4(String key, String defaultValue) { return getString(key, defaultValue); }

	public static String getUserIdPrefs(String key, String defaultValue) { return getString(key, defaultValue); }

	public static String getUserId(String key, String defaultValue) { return getString(key, defaultValue); }

	public static String getLastLoginName(String key, String defaultValue) { return getString(key, defaultValue); }

	public static int getInt3(String key, int defaultValue) { return getInt(key, defaultValue); }

	public static long getLong2(String key, long defaultValue) { return getLong(key, defaultValue); }

	public static boolean putString3(String key, String value) { return putString(key, value); }

	public static boolean setAdvertiseInfo(String key, String value) { return putString(key, value); }

	public static boolean putLong2(String key, long value) { return putLong(key, value); }

	public static int getInt(final String key, final int defaultValue) {
		return stored(key, Integer.class, defaultValue);
	}

	public static long getLong(final String key, final long defaultValue) {
		// A value saved with putInt is an Integer, not a Long, so getLong returns the default for
		// it.
		return stored(key, Long.class, defaultValue);
	}

	public static boolean getFlag(final String key) {
		// An absent key reads true because the default is !contains. A present non-Boolean value
		// reads false.
		return stored(key, Boolean.class, !getPrefs().contains(key));
	}

	public static boolean putString(final String key, final String value) {
		return getPrefs().edit().putString(key, value).commit();
	}

	public static boolean putInt(final String key, final int value) {
		return getPrefs().edit().putInt(key, value).commit();
	}

	public static boolean putLong(final String key, final long value) {
		return getPrefs().edit().putLong(key, value).commit();
	}

	public static boolean putBoolean(final String key, final boolean value) {
		return getPrefs().edit().putBoolean(key, value).commit();
	}

	public static boolean remove(final String key) {
		return getPrefs().edit().remove(key).commit();
	}

	public static void saveLoginResult(final String result) {
		// If parsing gives null, nothing is written and earlier login values stay. Each of the
		// twelve putString calls commits on its own.
		LoginResultVo loginResultVo = JsonUtils.fromJson(result, LoginResultVo.class);
		if (loginResultVo != null) {
			putString("V4U001", loginResultVo.getAccessToken());
			// Concatenating onto "" stores any id as text; for example, 42 becomes "42".
			putString("V4U002", "" + loginResultVo.getUserId());
			putString("V4U003", loginResultVo.getUuid());
			putString("V4U004", loginResultVo.getUsername());
			putString("V4U005", loginResultVo.getRealName());
			putString("V4U006", loginResultVo.getNickname());
			putString("V4U007", loginResultVo.getAvatar());
			putString("V4U008", loginResultVo.getGender());
			putString("V4U009", loginResultVo.getMobile());
			putString("V4U010", loginResultVo.getSchoMPAccessToken());
			putString("V4U011", loginResultVo.getRongCloudToken());
			putString("V4U014", loginResultVo.getAuthToken());
		}
	}

	public static void clearLoginInfo() {
		SharedPreferences.Editor editor = getPrefs().edit();
		// V4U004 and V4U009, written by saveLoginResult, are not removed here, so they remain
		// after this call.
		editor.remove("V4U001");// access token
		editor.remove("V4U002");// user id
		editor.remove("V4U003");// uuid
		editor.remove("V4U005");
		editor.remove("V4U006");
		editor.remove("V4U007");
		editor.remove("V4U008");
		editor.remove("V4U010");
		editor.remove("V4U011");
		editor.remove("V4U012");
		editor.remove("V4U013");
		editor.remove("V4U014");
		// Removing V4U015 also lifts today's update-prompt suppression.
		editor.remove("V4U015");
		editor.remove("V4U017");
		editor.remove("V4U018");
		editor.remove("V4U019");
		// apply saves in the background and returns nothing, unlike the commit used by the
		// single-key setters.
		editor.apply();
	}

	public static void suppressUpdateToday() {
		final String key = "V4U015";
		// Takes the start of today in the default time zone and adds one day, giving the next
		// local midnight; a time of 15:00 gives 00:00 of the following day.
		long millis = new DateTime().withMillisOfDay(0).plusDays(1).getMillis();
		putLong(key, millis);
	}

	public static void suppressReminderToday() {
		final String key = "V4U018";
		long millis = new DateTime().withMillisOfDay(0).plusDays(1).getMillis();
		putLong(key, millis);
	}

	/**
	 * The boxed parameter is unboxed when passed to putBoolean, so null throws
	 * NullPointerException.
	 */
	public static void setNoRemind(Boolean b) {
		final String key = "V4U019";
		putBoolean(key, b);
	}

}
