package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;

/**
 * Statistics of one option in a vote result: its text (type "2": image at remark), the share
 * of answers (0..1) and the count.
 */
public class QuestionVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    /**
     * A String, so compare it with "2".equals(type) and not ==.
     */
    private String type;
    private String remark;
    /**
     * Boxed, so it can be null. It is a fraction, e.g. 0.25 is 25% of answers.
     */
    private Double absPercent;
    private Integer answerCount;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public Double getAbsPercent() {
        return absPercent;
    }

    /**
     * Boxed like absPercent, so check for null before unboxing.
     */
    public Integer getAnswerCount() {
        return answerCount;
    }
}
