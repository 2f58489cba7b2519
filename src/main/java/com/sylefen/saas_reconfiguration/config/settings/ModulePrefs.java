/*
 * Typed access to module settings in the private preferences file scho_v4_module. Every getter,
 * including the aliases getString3, getBoolean2 and getInt2, goes through stored, so a missing key
 * or a wrong type gives the caller's default. putBoolean is the only writer; it commits
 * synchronously and returns whether the write succeeded.
 */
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
    /** 空白键下可能存过别的类型的值：类型不符时按没有值处理 */
    private static <T> T stored(String key, Class<T> type, T defaultValue) {
        Object value = getPrefs().getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }


    public static String getString(String key, String defaultValue) {
        return stored(key, String.class, defaultValue);
    }

    public static String getString3(String key, String defaultValue) { return getString(key, defaultValue); }

    public static boolean getBoolean2(String key, boolean defaultValue) { return getBoolean(key, defaultValue); }

    public static int getInt2(String key, int defaultValue) { return getInt(key, defaultValue); }

    public static int getInt(String key, int defaultValue) {
        // The int default is boxed to Integer and unboxed on return. A stored Long does not match
        // Integer and gives the default.
        return stored(key, Integer.class, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // A stored "true" string is not a Boolean, so it reads as the default.
        return stored(key, Boolean.class, defaultValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        return getPrefs().edit().putBoolean(key, value).commit();
    }

}
