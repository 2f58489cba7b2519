package com.sylefen.saas_reconfiguration.commonUtils.net;

/**
 * 消息推送服务的请求参数。
 */
public class MpHeaders extends DefaultHeaders {
}
