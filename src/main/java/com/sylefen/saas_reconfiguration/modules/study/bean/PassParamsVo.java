/*
 * Serializable parameter bundle. It carries organisation and user ids, quest, quest content
 * instance and exam result ids, and the time taken. It also holds answer data in several shapes:
 * arrays of problem ids and suit ids, a list of UserOptionsVo, a list of result strings and a list
 * of UserResultsVo. Each accessor reads or writes one field without copying or checking. Arrays
 * and lists are therefore shared with the caller, and nothing keeps probIds, userOptions,
 * probResults and userResults at the same length or in the same order.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PassParamsVo implements Serializable {

    private static final long serialVersionUID = -281575794340345349L;

    private String orgId;
    private String userId;
    private String questContentInstId;
    private String questId;
    private String examResultId;
    /**
     * 耗时
     */
    private int usedTime;
    /**
     * The array is returned by reference, so writing into the returned array changes this object's
     * contents.
     */
    private String[] probIds;
    private ArrayList<UserOptionsVo> userOptions;
    /**
     * Results are plain strings, so any numeric or boolean meaning must be parsed by the reader.
     */
    private ArrayList<String> probResults;
    private ArrayList<UserResultsVo> userResults;
    /**
     * Same sharing rule as probIds: the setter keeps the caller's array, not a copy.
     */
    private String[] suitIds;


    public String[] getSuitIds() {
		return suitIds;
	}

	public void setSuitIds(String[] suitIds) {
		this.suitIds = suitIds;
	}

	public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQuestContentInstId() {
        return questContentInstId;
    }

    public void setQuestContentInstId(String questContentInstId) {
        this.questContentInstId = questContentInstId;
    }

    public String getQuestId() {
        return questId;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public String getExamResultId() {
        return examResultId;
    }

    public void setExamResultId(String examResultId) {
        this.examResultId = examResultId;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public String[] getProbIds() {
        return probIds;
    }

    public void setProbIds(String[] probIds) {
        this.probIds = probIds;
    }

    public ArrayList<UserOptionsVo> getUserOptions() {
        return userOptions;
    }

    public void setUserOptions(ArrayList<UserOptionsVo> userOptions) {
        this.userOptions = userOptions;
    }

    public ArrayList<String> getProbResults() {
        return probResults;
    }

    public void setProbResults(ArrayList<String> probResults) {
        this.probResults = probResults;
    }

    public ArrayList<UserResultsVo> getUserResults() {
        return userResults;
    }

    public void setUserResults(ArrayList<UserResultsVo> userResults) {
        this.userResults = userResults;
    }
}
