/*
 * Carries one entry of an exam paper as a serializable value object. It holds string ids linking
 * the entry to a paper, group and problem, along with its order and state, the numeric exam result
 * id, and the question or question suit shown for it. Only plain getters and setters are present,
 * so every field stays null or 0 until a caller sets it.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;

public class ExamPaperQuestionsVo implements Serializable {
    private String id;
    private String paperId;
    private String groupId;
    private String probId;
    private String orderSeq;
    private String state;
    /**
     * Unlike the string ids above, this is a primitive long, so an unset value reads as 0 rather
     * than null.
     */
    private long examResultId;
    /**
     * Both nested objects are held by reference; the setters store whatever the caller passes,
     * including null.
     */
    private ExamQuestionVo examQuestionVo;
    private ExamQuestionSuitVo examQuestionSuitVo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getProbId() {
        return probId;
    }

    public void setProbId(String probId) {
        this.probId = probId;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getExamResultId() {
        return examResultId;
    }

    public void setExamResultId(long examResultId) {
        this.examResultId = examResultId;
    }

    public ExamQuestionVo getExamQuestionVo() {
        return examQuestionVo;
    }

    public void setExamQuestionVo(ExamQuestionVo examQuestionVo) {
        this.examQuestionVo = examQuestionVo;
    }

    public ExamQuestionSuitVo getExamQuestionSuitVo() {
        return examQuestionSuitVo;
    }

    public void setExamQuestionSuitVo(ExamQuestionSuitVo examQuestionSuitVo) {
        this.examQuestionSuitVo = examQuestionSuitVo;
    }
}
