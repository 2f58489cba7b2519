package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;

/**
 * One option of an exam/survey/vote question. type "2" is an image option (remark holds the image
 * URL); correct is 1 for a right option; result is the user's answer (non-empty when chosen);
 * absPercent (0..1) and answerCount are the vote statistics.
 */
public class ExamQuestionOptionVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String content;
    /**
     * type is a String, so compare with "2", not the int 2.
     */
    private String type;
    private String remark;
    private int correct;
    /**
     * result is the only mutable field. Set it non-empty to mark the option chosen.
     */
    private String result;
    /**
     * A fraction, e.g. 0.25 means 25%. Multiply by 100 for display.
     */
    private double absPercent;
    private int answerCount;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public int getCorrect() {
        return correct;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public double getAbsPercent() {
        return absPercent;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    /** True for a right option (correct == 1). */
    public boolean isCorrectAnswer() {
        return correct == 1;
    }
}
