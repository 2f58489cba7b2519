package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event;

/**
 * 刷新事件
 *
 */
public final class RefreshEvent {
}
