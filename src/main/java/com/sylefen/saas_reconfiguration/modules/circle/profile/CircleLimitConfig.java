/*
 * Reads the integer module preference under key V4M030, passing 200 as the default value.
 */
package com.sylefen.saas_reconfiguration.modules.circle.profile;

import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;

/**
 * 圈子配置
 * 
 * 
 */
public final class CircleLimitConfig {
	public static int getLimit() {
		return ModulePrefs.getInt2("V4M030", 200);
	}
}
