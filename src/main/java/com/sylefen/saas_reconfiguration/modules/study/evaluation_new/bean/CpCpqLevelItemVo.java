/*
 * Level range with a name and bounds; the min and max scores are strings, so comparing them with a
 * score needs parsing first.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;

/**
 * 测评等级区间：名称与分数上下限。
 */
public class CpCpqLevelItemVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String minScore;
    private String maxScore;

    public String getName() {
        return name;
    }

    public String getMinScore() {
        return minScore;
    }

    public String getMaxScore() {
        return maxScore;
    }
}
