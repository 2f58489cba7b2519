/*
 * Mirrors ExamPaperQuestionsVo field for field, except that the question is an ExamQuestionVoteVo.
 * The property keeps the name examQuestionVo, so both classes expose the same getter and setter
 * names.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;

public class ExamQuestionVoteResultVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized class id stable across field edits; data
     * written under a different value fails to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6525825276099349520L;
    private String id;
    private String paperId;
    private String groupId;
    private String probId;
    private String orderSeq;
    private String state;
    /**
     * examResultId is a primitive long and reads as 0 until set, while the other ids are nullable
     * Strings.
     */
    private long examResultId;
    private ExamQuestionVoteVo examQuestionVo;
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

    /**
     * The getter name is shared with ExamPaperQuestionsVo but the returned type differs, so the
     * two classes cannot stand in for each other where the type is checked.
     */
    public ExamQuestionVoteVo getExamQuestionVo() {
        return examQuestionVo;
    }

    public void setExamQuestionVo(ExamQuestionVoteVo examQuestionVo) {
        this.examQuestionVo = examQuestionVo;
    }

    public ExamQuestionSuitVo getExamQuestionSuitVo() {
        return examQuestionSuitVo;
    }

    public void setExamQuestionSuitVo(ExamQuestionSuitVo examQuestionSuitVo) {
        this.examQuestionSuitVo = examQuestionSuitVo;
    }
}
