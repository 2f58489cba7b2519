/*
 * Sends one analytics event through TCAgent, attaching the app's package name and an upper-cased
 * organisation value read from CompanyPrefs as extra properties.
 */
package com.sylefen.saas_reconfiguration.statistics;

import android.content.Context;

import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计
 */
public final class EventReporter {

    /**
     * 通知统计
     *
     * @param context
     * @param eventId 事件UID
     */
    public static void reportEvent(Context context, String eventId) {
        // A new map is built on every call, so no properties carry over between events.
        Map<String, Object> map = new HashMap<>();
        map.put("", context.getPackageName());
        map.put("org", CompanyPrefs.getString2("", "").toUpperCase());
        TCAgent.onEvent(context, eventId, "", map);
    }
}
