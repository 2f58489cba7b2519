/*
 * Points rule as a read-only pair of strings, title and content, null by default.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

/**
 * 积分规则：事件标题与说明。
 */
public class IntegralEventVo {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
