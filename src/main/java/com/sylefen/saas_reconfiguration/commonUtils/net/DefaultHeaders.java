package com.sylefen.saas_reconfiguration.commonUtils.net;

import org.kymjs.kjframe.b.p;

/**
 * 请求参数：a(key, value) 放入查询参数，addHeader 放入请求头，d 为 JSON 请求体。
 */
public class DefaultHeaders extends p {

    /**
     * The value is converted with String.valueOf, so null becomes the text "null".
     */
    public void addHeader(String key, Object value) {
        putHeaders(key, String.valueOf(value));
    }
}
