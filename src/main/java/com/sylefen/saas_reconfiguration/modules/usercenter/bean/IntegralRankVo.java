/*
 * Points level with an int level, lower and upper scores and a title; nothing here checks that
 * minScore does not exceed maxScore.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

/**
 * 积分等级：等级、积分区间与称号。
 */
public class IntegralRankVo {

    private int level;
    private int minScore;
    private int maxScore;
    private String title;

    public int getLevel() {
        return level;
    }

    public int getMinScore() {
        return minScore;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public String getTitle() {
        return title;
    }
}
