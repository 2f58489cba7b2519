/*
 * Turns a flat JSON object of settings into stored preferences in a single pass. saveAll parses
 * the text and opens one editor for company settings and one for module settings. It sends each
 * key to one of the two editors by its prefix, and put picks the typed setter from the runtime
 * type of the value. Both editors are committed before the callback runs.
 */
package com.sylefen.saas_reconfiguration.config.prefs;

import android.content.SharedPreferences;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 保存服务端下发的应用配置：回复中每个字段名即设置键（"V4C" 开头的存企业设置，其余存模块设置），
 * 按值的类型保存（布尔、整数，其余包括数组与对象存为文本）。
 */
public final class AppConfigSaver {

	public interface SaveCallback {
		void onSaved();
	}

	/**
	 * Writes go to the two editors until the loop ends, then are committed company first and
	 * module second; the callback fires after both commit calls return, on the calling thread.
	 */
	public static void saveAll(String json, SaveCallback callback) {
		JSONObject config = JsonUtils.parseJsonObject(json);
		SharedPreferences.Editor company = CompanyPrefs.getPrefs().edit();
		SharedPreferences.Editor module = ModulePrefs.getPrefs().edit();
		Iterator<String> keys = config.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// The prefix test is case-sensitive, so "V4CColor" goes to the company editor while
			// "v4cColor" and "theme" go to the module editor.
			put(key.startsWith("V4C") ? company : module, key, config.opt(key));
		}
		company.commit();
		module.commit();
		callback.onSaved();
	}

	/**
	 * Boolean is tested before the number types. JSONObject.NULL or a missing value removes the
	 * key rather than storing text. Doubles, strings, arrays and objects fall through to toString,
	 * so the array [1,2] is saved as the text "[1,2]".
	 */
	private static void put(SharedPreferences.Editor editor, String key, Object value) {
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value == null || value == JSONObject.NULL) {
			editor.remove(key);
		} else {
			editor.putString(key, value.toString());
		}
	}
}
