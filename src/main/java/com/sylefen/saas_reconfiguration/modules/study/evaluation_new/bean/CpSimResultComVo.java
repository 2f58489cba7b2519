/*
 * Result item with a numeric level item id, a name and an int compulsory code.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

/**
 * 能力课程页的综合结果项；levelIsCompulsory 1 必修、2 选修。
 */
public class CpSimResultComVo {

    private long levelItemId;
    private String name;
    /**
     * Defaults to 0 when never filled, which is neither of the two codes.
     */
    private int levelIsCompulsory;

    public long getLevelItemId() {
        return levelItemId;
    }

    public String getName() {
        return name;
    }

    public int getLevelIsCompulsory() {
        return levelIsCompulsory;
    }
}
