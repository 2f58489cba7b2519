/*
 * Mutable holder for one enabled switch that starts out true.
 */
package com.sylefen.saas_reconfiguration.modules.live.flag;

/**
 * 直播Flag
 */
public final class LiveFlag {

    public boolean enabled = true;
}
