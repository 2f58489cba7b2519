/*
 * Points detail row; the date is a long and the score a float, so fractional points such as 0.5
 * are kept.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

/**
 * 积分明细中的一条：事件名称、最近发生日期与积分。
 */
public class IntegralAccountingItemVo {

    private String eventName;
    private long lastestEventDate;
    private float eventScore;

    public String getEventName() {
        return eventName;
    }

    public long getLastestEventDate() {
        return lastestEventDate;
    }

    public float getEventScore() {
        return eventScore;
    }
}
