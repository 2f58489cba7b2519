/*
 * Holds an exam's total score as an int and its name, with serialVersionUID fixed at 1; nothing
 * here sets either value.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;

/**
 * 关卡试卷信息：总分与试卷名。
 */
public class QuestExamInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int totalScore;
    private String examName;

    public int getTotalScore() {
        return totalScore;
    }

    public String getExamName() {
        return examName;
    }
}
