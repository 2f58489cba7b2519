/*
 * Holds one theme colour string, which has a getter but no setter.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

import java.io.Serializable;

/**
 * 企业定制配置中的组织皮肤（AppSpecialConfigVo.orgTheme）
 */
public class AppThemeConfigVo implements Serializable {

    /** 主题色，如 #1A6FE0 */
    private String themeColor;

    public String getThemeColor() {
        return themeColor;
    }
}
