package com.sylefen.saas_reconfiguration.commonUtils.net;

/**
 * 直播推流服务的请求参数。
 */
public class SpHeaders extends DefaultHeaders {
}
