package com.sylefen.saas_reconfiguration.commonUtils.net;

import java.util.LinkedHashMap;

/**
 * 请求参数（按放入顺序）
 */
public final class ApiParams extends LinkedHashMap<String, String> {
}
