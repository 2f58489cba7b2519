/*
 * Configuration for one feature item on a module page, with a code, a display name and a list of
 * code/value attributes. It has getters only, so nothing in this class sets its fields.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 模块页面上一项功能的配置：功能代码、显示名称和附加属性（如帮助中心地址）。
 */
public class AppModulePageItemConfigVo implements Serializable {

    private String itemCode;
    private String itemName;
    /**
     * Null when the source gives no attributes, since no default list is created.
     */
    private List<AttributeVo> attributes;

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public List<AttributeVo> getAttributes() {
        return attributes;
    }

    /** 功能项的一个属性 */
    public static class AttributeVo implements Serializable {
        private String attrCode;
        private String attrValue;

        public String getAttrCode() {
            return attrCode;
        }

        public String getAttrValue() {
            return attrValue;
        }
    }
}
