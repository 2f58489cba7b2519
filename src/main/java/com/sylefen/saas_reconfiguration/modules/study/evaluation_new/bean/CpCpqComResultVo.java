/*
 * Serializable value bean for one component-level result inside a model result. It holds
 * identifiers, score strings, level fields and a nested list of level items. No method holds
 * logic; each getter and setter reads or writes a single field.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;
import java.util.List;

public class CpCpqComResultVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form stable when instances travel inside
     * Intent extras.
     */
    private static final long serialVersionUID = 1999840685573959758L;
    private String id;
    /**
     * Stored as a long, the same type as CpCpqModelResultVo.id.
     */
    private long cpqModelResultId;
    private long cpqComId;
    private String cpqComName;
    private String cpqComCode;
    private String cpqComMark;
    private String cpqComDesc;
    /**
     * Kept as text, so any caller that compares or calculates with it must parse it and handle
     * null.
     */
    private String score;
    private String orgId;
    /**
     * Int fields left unset keep Java's default of 0.
     */
    private int state;
    private long cpqLevelId;
    private long cpqLevelItemId;
    private String cpqLevelName;
    private String cpqLevelCode;
    private String cpqLevelDesc;
    /**
     * For the whole object to serialize, this list and each element in it must also be
     * serializable.
     */
    private List<CpCpqLevelItemVo> cpCpqLevelItemVos;
    /**
     * Text like score, and null until set.
     */
    private String lastScore;
    /**
     * Stored as an int, not a boolean, and passed through unchanged.
     */
    private int cpqLevelIsCompulsory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCpqModelResultId() {
        return cpqModelResultId;
    }

    public void setCpqModelResultId(long cpqModelResultId) {
        this.cpqModelResultId = cpqModelResultId;
    }

    public long getCpqComId() {
        return cpqComId;
    }

    public void setCpqComId(long cpqComId) {
        this.cpqComId = cpqComId;
    }

    public String getCpqComName() {
        return cpqComName;
    }

    public void setCpqComName(String cpqComName) {
        this.cpqComName = cpqComName;
    }

    public String getCpqComCode() {
        return cpqComCode;
    }

    public void setCpqComCode(String cpqComCode) {
        this.cpqComCode = cpqComCode;
    }

    public String getCpqComMark() {
        return cpqComMark;
    }

    public void setCpqComMark(String cpqComMark) {
        this.cpqComMark = cpqComMark;
    }

    public String getCpqComDesc() {
        return cpqComDesc;
    }

    public void setCpqComDesc(String cpqComDesc) {
        this.cpqComDesc = cpqComDesc;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public int getCpqLevelIsCompulsory() {
        return cpqLevelIsCompulsory;
    }

    public void setCpqLevelIsCompulsory(int cpqLevelIsCompulsory) {
        this.cpqLevelIsCompulsory = cpqLevelIsCompulsory;
    }
}
