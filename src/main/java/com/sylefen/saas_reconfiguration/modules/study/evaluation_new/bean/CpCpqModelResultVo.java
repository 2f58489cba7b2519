/*
 * Serializable bean for one model result within an exam relation. It carries ids, score strings,
 * level fields, a nested list of component results and a list of level items. Together with the
 * other beans here it forms a tree: a relation contains model results, and each model result
 * contains component results. RecommendCourseActivity uses its id and cpqLevelItemId as the
 * "resultId" and "itemId" extras. The three percent ints are plain fields that nothing in this
 * class derives from the score strings.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;
import java.util.List;

public class CpCpqModelResultVo implements Serializable {
    private static final long serialVersionUID = 2201702052289276846L;
    /**
     * A long, and sent as the "resultId" extra when a recommended course row is tapped.
     */
    private long id;
    private String cpqExamResultId;
    private String cpqModelId;
    private String cpqModelName;
    private String cpqModelCode;
    private String cpqModelDesc;
    /**
     * The current, last and average scores are all kept as text and need parsing before any
     * comparison.
     */
    private String score;
    /**
     * The name is used exactly as declared; this is the getter and setter pair a JSON mapper using
     * bean names would bind to.
     */
    private String orgIdb;
    private int state;
    private long cpqLevelId;
    /**
     * Passed on as the "itemId" extra to AbilityCourseActivity.
     */
    private long cpqLevelItemId;
    private String cpqLevelName;
    private String cpqLevelCode;
    private String cpqLevelDesc;
    /**
     * The component results under this model, whose ids have the same long type as this class's
     * id.
     */
    private List<CpCpqComResultVo> cpCpqComResultVos;
    private List<CpCpqLevelItemVo> cpCpqLevelItemVos;
    private String lastScore;
    private String avgScore;
    private int cpqLevelIsCompulsory;

    /**
     * Ints that default to 0 and are changed only through their setters; they are not computed
     * from score, lastScore or avgScore.
     */
    private int scorePercent;
    private int lastScorePercent;
    private int avgScorePercent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCpqExamResultId() {
        return cpqExamResultId;
    }

    public void setCpqExamResultId(String cpqExamResultId) {
        this.cpqExamResultId = cpqExamResultId;
    }

    public String getCpqModelId() {
        return cpqModelId;
    }

    public void setCpqModelId(String cpqModelId) {
        this.cpqModelId = cpqModelId;
    }

    public String getCpqModelName() {
        return cpqModelName;
    }

    public void setCpqModelName(String cpqModelName) {
        this.cpqModelName = cpqModelName;
    }

    public String getCpqModelCode() {
        return cpqModelCode;
    }

    public void setCpqModelCode(String cpqModelCode) {
        this.cpqModelCode = cpqModelCode;
    }

    public String getCpqModelDesc() {
        return cpqModelDesc;
    }

    public void setCpqModelDesc(String cpqModelDesc) {
        this.cpqModelDesc = cpqModelDesc;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getOrgIdb() {
        return orgIdb;
    }

    public void setOrgIdb(String orgIdb) {
        this.orgIdb = orgIdb;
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

    public List<CpCpqComResultVo> getCpCpqComResultVos() {
        return cpCpqComResultVos;
    }

    public void setCpCpqComResultVos(List<CpCpqComResultVo> cpCpqComResultVos) {
        this.cpCpqComResultVos = cpCpqComResultVos;
    }

    public List<CpCpqLevelItemVo> getCpCpqLevelItemVos() {
        return cpCpqLevelItemVos;
    }

    public void setCpCpqLevelItemVos(List<CpCpqLevelItemVo> cpCpqLevelItemVos) {
        this.cpCpqLevelItemVos = cpCpqLevelItemVos;
    }

    public String getLastScore() {
        return lastScore;
    }

    public void setLastScore(String lastScore) {
        this.lastScore = lastScore;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public int getCpqLevelIsCompulsory() {
        return cpqLevelIsCompulsory;
    }

    public void setCpqLevelIsCompulsory(int cpqLevelIsCompulsory) {
        this.cpqLevelIsCompulsory = cpqLevelIsCompulsory;
    }

    public int getScorePercent() {
        return scorePercent;
    }

    public void setScorePercent(int scorePercent) {
        this.scorePercent = scorePercent;
    }

    public int getLastScorePercent() {
        return lastScorePercent;
    }

    public void setLastScorePercent(int lastScorePercent) {
        this.lastScorePercent = lastScorePercent;
    }

    public int getAvgScorePercent() {
        return avgScorePercent;
    }

    public void setAvgScorePercent(int avgScorePercent) {
        this.avgScorePercent = avgScorePercent;
    }
}
