/*
 * History result with result and level item ids, a name, a score kept as a string and an int
 * compulsory code; serialVersionUID is fixed at 1.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;

/**
 * 测评历史中的一项模型结果；levelIsCompulsory 1 必修、2 选修。
 */
public class CpSimResultModelVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long resultId;
    private long levelItemId;
    private String name;
    /**
     * Text, so sorting or summing needs parsing; as strings, "9" sorts after "10".
     */
    private String score;
    private int levelIsCompulsory;

    public long getResultId() {
        return resultId;
    }

    public long getLevelItemId() {
        return levelItemId;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public int getLevelIsCompulsory() {
        return levelIsCompulsory;
    }
}
