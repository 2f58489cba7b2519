package com.sylefen.saas_reconfiguration.config.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

/**
 * 模块设置
 *
 */
public final class ModulePrefs {

    public static SharedPreferences getPrefs() {
        return SaasApplication.instance.getSharedPreferences("scho_v4_module", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static String getString3(String key, String defaultValue) { return getString(key, defaultValue); }

    public static boolean getBoolean2(String key, boolean defaultValue) { return getBoolean(key, defaultValue); }

    public static int getInt2(String key, int defaultValue) { return getInt(key, defaultValue); }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        return getPrefs().edit().putBoolean(key, value).commit();
    }

}
