/*
 * Monthly points total where both the month and the amount are plain strings, not numbers.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

/**
 * 按月汇总的积分：月份与积分合计。
 */
public class IntegralAccountingMonthlyVo {

    private String month;
    private String amount;

    public String getMonth() {
        return month;
    }

    public String getAmount() {
        return amount;
    }
}
