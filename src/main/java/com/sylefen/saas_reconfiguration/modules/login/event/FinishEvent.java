package com.sylefen.saas_reconfiguration.modules.login.event;

/**
 * 完成事件
 */
public final class FinishEvent {
}
