/*
 * Holds a scanned code's type string and its parameters, exposed only through getters.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.bean;

/**
 * 扫描二维码后服务端返回的结果：类型（NEW_SIGN_IN、JOIN_CLASS、DO_TASK 等）和参数。
 */
public class QrCodeVo {

    private String type;
    private OtherParams params;

    public String getType() {
        return type;
    }

    public OtherParams getParams() {
        return params;
    }
}
