package com.sylefen.saas_reconfiguration.modules.login.bean;

import java.io.Serializable;

/**
 * 注册方式配置
 *
 */
public class AppRegisterWayConfigVo implements Serializable {

    /**
     * Plain holder for one registration option. Both fields stay null until set, and nothing here
     * checks the value of either one.
     */
    private String registerWayCode;   //注册方式code
    private String registerWayName;   //注册方式名称

    /**
     * getRegisterWayCode - Get the value of the property <b>registerWayCode<b/>
     *
     * @return The value of the property <b>registerWayCode<b/>
     */
    public String getRegisterWayCode() {
        return registerWayCode;
    }

    /**
     * setRegisterWayCode - Set the value of the property <b>registerWayCode<b/>
     *
     * @param registerWayCode :the value of property registerWayCode
     */
    public void setRegisterWayCode(String registerWayCode) {
        // Stored as given, with no trimming or validation.
        this.registerWayCode = registerWayCode;
    }

    /**
     * getRegisterWayName - Get the value of the property <b>registerWayName<b/>
     *
     * @return The value of the property <b>registerWayName<b/>
     */
    public String getRegisterWayName() {
        return registerWayName;
    }

    /**
     * setRegisterWayName - Set the value of the property <b>registerWayName<b/>
     *
     * @param registerWayName :the value of property registerWayName
     */
    public void setRegisterWayName(String registerWayName) {
        this.registerWayName = registerWayName;
    }
}
