/*
 * Bundles a list of ExamSubmitBean answers with a free-form string map of extra values sent
 * alongside them.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamQuestionParams {
    private List<ExamSubmitBean> examQuestionParams;
    private Map<String, String> extra;

    public List<ExamSubmitBean> getExamQuestionParams() {
        return examQuestionParams;
    }

    public void setExamQuestionParams(List<ExamSubmitBean> examQuestionParams) {
        this.examQuestionParams = examQuestionParams;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    /**
     * Creates the map on first use, so getExtra returns null until put or setExtra runs; putting
     * an existing key replaces its value.
     */
    public void put(String key, String value) {
        if (extra == null) {
            extra = new HashMap<String, String>();
        }
        extra.put(key, value);
    }

}
