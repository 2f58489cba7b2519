/*
 * Reads and writes company-level settings in the private preferences file scho_v4_company, reached
 * through the application instance. Reads go through stored, which returns the default whenever
 * the saved value has another type. getString2, getOrgId and putString2 are plain aliases. Writes
 * use commit, so they block until saved and return whether saving succeeded.
 */
package com.sylefen.saas_reconfiguration.config.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

/**
 * 企业设置
 *
 */
public final class CompanyPrefs {
    public static SharedPreferences getPrefs() {
        return SaasApplication.instance.getSharedPreferences("scho_v4_company", Context.MODE_PRIVATE);
    }
    /** 空白键下可能存过别的类型的值：类型不符时按没有值处理 */
    private static <T> T stored(String key, Class<T> type, T defaultValue) {
        // getAll builds the whole map to read one key. isInstance is false for null, so a missing
        // key also gives the default.
        Object value = getPrefs().getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }


    public static String getString(String key, String defaultValue) {
        return stored(key, String.class, defaultValue);
    }

    public static String getString2(String key, String defaultValue) { return getString(key, defaultValue); }

    public static String getOrgId(String key, String defaultValue) { return getString(key, defaultValue); }

    public static boolean putString2(String key, String value) { return putString(key, value); }

    public static boolean putString(String key, String value) {
        return getPrefs().edit().putString(key, value).commit();
    }

    /**
     * Unlike the string readers, getBoolean throws ClassCastException if V4C012 holds a
     * non-boolean value.
     */
    public static boolean isV4C012Enabled() {
        return getPrefs().getBoolean("V4C012", false);
    }
}
