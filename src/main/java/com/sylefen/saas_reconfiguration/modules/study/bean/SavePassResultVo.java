/*
 * Holds what an attempt's save step produces: the question-content instance id, the exam result
 * id, the quest id, and the score and correct count just reached. It declares no serialVersionUID,
 * so Java derives one from the class shape, and adding or changing members alters it.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;

public class SavePassResultVo implements Serializable{

	/** 题目实例id */
	private String questContentInstId;
	/** 考试结果id */
	private long examResultId;
	/** 当前分数 */
	private int currScore;
	/** 关卡id */
	private String questId;
	/** 当前答对 */
	private int currCorrectNum;
	/**
	 * Plain int, unlike the String correct counts in ResultPassVo; convert when copying between
	 * them.
	 */
	public int getCurrCorrectNum() {
		return currCorrectNum;
	}
	public void setCurrCorrectNum(int currCorrectNum) {
		this.currCorrectNum = currCorrectNum;
	}
	/**
	 * Primitive long, so it reads 0 when never set.
	 */
	public long getExamResultId() {
		return examResultId;
	}
	public void setExamResultId(long examResultId) {
		this.examResultId = examResultId;
	}
	public String getQuestId() {
		return questId;
	}
	public void setQuestId(String questId) {
		this.questId = questId;
	}
	public void setQuestContentInstId(String questContentInstId) {
		this.questContentInstId = questContentInstId;
	}
	public int getCurrScore() {
		return currScore;
	}
	public void setCurrScore(int currScore) {
		this.currScore = currScore;
	}
	public String getQuestContentInstId() {
		return questContentInstId;
	}
	
	

}
