package com.sylefen.saas_reconfiguration.modules.login.bean;

import java.io.Serializable;

/**
 * 登录方式配置
 *
 */
public class AppLoginWayConfigVo implements Serializable {

    /**
     * Plain holder for one login option. Both fields stay null until set, and nothing here checks
     * the value of either one.
     */
    private String loginWayCode;   //登录方式code
    private String loginWayName;   //登录方式名称

    /**
     * getLoginWayCode - Get the value of the property <b>loginWayCode<b/>
     *
     * @return The value of the property <b>loginWayCode<b/>
     */
    public String getLoginWayCode() {
        return loginWayCode;
    }

    /**
     * setLoginWayCode - Set the value of the property <b>loginWayCode<b/>
     *
     * @param loginWayCode :the value of property loginWayCode
     */
    public void setLoginWayCode(String loginWayCode) {
        // Stored as given, with no trimming or validation.
        this.loginWayCode = loginWayCode;
    }

    /**
     * getLoginWayName - Get the value of the property <b>loginWayName<b/>
     *
     * @return The value of the property <b>loginWayName<b/>
     */
    public String getLoginWayName() {
        return loginWayName;
    }

    /**
     * setLoginWayName - Set the value of the property <b>loginWayName<b/>
     *
     * @param loginWayName :the value of property loginWayName
     */
    public void setLoginWayName(String loginWayName) {
        this.loginWayName = loginWayName;
    }
}
