package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A question suit on an exam paper: the sub-questions sharing one stem.
 */
public class ExamQuestionSuitVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    /**
     * No initializer, so it stays null when absent. The sub-questions keep the list order.
     */
    private List<ExamQuestionVo> examQuestionVos;

    public long getId() {
        return id;
    }

    public List<ExamQuestionVo> getExamQuestionVos() {
        return examQuestionVos;
    }
}
