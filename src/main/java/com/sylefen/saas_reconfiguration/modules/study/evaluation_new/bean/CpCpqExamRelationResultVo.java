/*
 * Serializable bean for one exam relation of an evaluation result. It links result and exam ids,
 * holds a score, start and finish times and level fields, and carries two nested lists.
 * RecommendCourseActivity reads only the first relation's model results to build its course list.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;
import java.util.List;

public class CpCpqExamRelationResultVo implements Serializable {
    /**
     * The fixed UID keeps instances readable after serialization, for example when passed through
     * an Intent.
     */
    private static final long serialVersionUID = -6655803203446026245L;
    private String id;
    private String cpqResultId;
    private String cpqExamId;
    /**
     * Held as a String here, while CpqHistoryReportVo.getExamResultId gives a value that
     * HistoricalReportActivity stores in a long.
     */
    private String examResultId;
    private String score;
    /**
     * Both times are raw longs that no code in this bean converts or checks.
     */
    private long startTime;
    private long finishTime;
    private String orgId;
    private int state;
    private long cpqLevelId;
    private long cpqLevelItemId;
    private String cpqLevelName;
    private String cpqLevelCode;
    private String cpqLevelDesc;
    /**
     * The model-level results under this relation; RecommendCourseActivity lists those of the
     * first relation.
     */
    private List<CpCpqModelResultVo> cpCpqModelResultVos;
    /**
     * Serialization goes through nested lists, so their elements must be serializable too.
     */
    private List<CpCpqLevelItemVo> cpCpqLevelItemVos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCpqResultId() {
        return cpqResultId;
    }

    public void setCpqResultId(String cpqResultId) {
        this.cpqResultId = cpqResultId;
    }

    public String getCpqExamId() {
        return cpqExamId;
    }

    public void setCpqExamId(String cpqExamId) {
        this.cpqExamId = cpqExamId;
    }

    public String getExamResultId() {
        return examResultId;
    }

    public void setExamResultId(String examResultId) {
        this.examResultId = examResultId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCpqLevelId() {
        return cpqLevelId;
    }

    public void setCpqLevelId(long cpqLevelId) {
        this.cpqLevelId = cpqLevelId;
    }

    public long getCpqLevelItemId() {
        return cpqLevelItemId;
    }

    public void setCpqLevelItemId(long cpqLevelItemId) {
        this.cpqLevelItemId = cpqLevelItemId;
    }

    public String getCpqLevelName() {
        return cpqLevelName;
    }

    public void setCpqLevelName(String cpqLevelName) {
        this.cpqLevelName = cpqLevelName;
    }

    public String getCpqLevelCode() {
        return cpqLevelCode;
    }

    public void setCpqLevelCode(String cpqLevelCode) {
        this.cpqLevelCode = cpqLevelCode;
    }

    public String getCpqLevelDesc() {
        return cpqLevelDesc;
    }

    public void setCpqLevelDesc(String cpqLevelDesc) {
        this.cpqLevelDesc = cpqLevelDesc;
    }

    public List<CpCpqModelResultVo> getCpCpqModelResultVos() {
        return cpCpqModelResultVos;
    }

    public void setCpCpqModelResultVos(List<CpCpqModelResultVo> cpCpqModelResultVos) {
        this.cpCpqModelResultVos = cpCpqModelResultVos;
    }

    public List<CpCpqLevelItemVo> getCpCpqLevelItemVos() {
        return cpCpqLevelItemVos;
    }

    public void setCpCpqLevelItemVos(List<CpCpqLevelItemVo> cpCpqLevelItemVos) {
        this.cpCpqLevelItemVos = cpCpqLevelItemVos;
    }
}
