/*
 * Serializable holder that links an assessment (id and name) to an exam and to both of their
 * result ids. It also carries a comLevel int and a list of per-model result entries. It has only
 * getters and setters with no checks. The two public int constants are not read by any field or
 * method shown here.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Without an explicit serialVersionUID the runtime derives one from the class shape, so adding or
 * changing members breaks previously serialized copies.
 */
public class CpSimResultVo implements Serializable {

    public static final int TYPE_REQUIRED = 1;
    public static final int TYPE_NOT_REQUIRED = 2;

    private long cpqId;

    private String cpqName;

    private long examId;

    /**
     * Two separate result ids, one for the assessment and one for the exam; neither is derived
     * from the other.
     */
    private long cpqResultId;

    private long examResultId;

    private int comLevel;

    /**
     * Null until set; the getter returns the same list instance the setter stored, so changes made
     * by callers show up here.
     */
    private List<CpSimResultModelVo> modelList;

    public long getCpqId() {
        return cpqId;
    }

    public void setCpqId(long cpqId) {
        this.cpqId = cpqId;
    }

    public String getCpqName() {
        return cpqName;
    }

    public void setCpqName(String cpqName) {
        this.cpqName = cpqName;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public long getCpqResultId() {
        return cpqResultId;
    }

    public void setCpqResultId(long cpqResultId) {
        this.cpqResultId = cpqResultId;
    }

    public List<CpSimResultModelVo> getModelList() {
        return modelList;
    }

    public void setModelList(List<CpSimResultModelVo> modelList) {
        this.modelList = modelList;
    }

    public long getExamResultId() {
        return examResultId;
    }

    public void setExamResultId(long examResultId) {
        this.examResultId = examResultId;
    }

    public int getComLevel() {
        return comLevel;
    }

    public void setComLevel(int comLevel) {
        this.comLevel = comLevel;
    }
}
