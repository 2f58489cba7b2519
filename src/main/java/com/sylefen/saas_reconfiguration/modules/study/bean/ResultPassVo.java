/*
 * Carries the outcome of one attempt at a small quest: current and best scores with their
 * correct-answer counts, the star rating, the pass flag, the ids and names of the small quest and
 * its big quest, and an answer analysis list shown when showAnswer is set. Scores and counts are
 * Strings while stars are an int and the pass flag a boolean, so nothing here keeps them
 * consistent. Whoever fills the object must make starNum and isPass agree with the scores.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.List;

public class ResultPassVo implements Serializable{

	/**
	 * Fixed stream id; changing it breaks reading instances serialized under the old value.
	 */
	private static final long	serialVersionUID	= 5026255919664791648L;

	/** 是否显示答案 */
	private boolean showAnswer;

	/**
	 * Per-question analysis list; nothing here ties it to showAnswer, so it can be set while
	 * showAnswer is false.
	 */
	private List<PassExamPagerQuestionVo> answerAnalysisList;

	/** 当前分数 */
	private String		currScore;
	/** 最佳分数 */
	private String		bestScore;
	/** 小关name */
	private String		smallQuestName;
	/** 大关id */
	private String		bigQuestId;
	/** 大关title */
	private String		bigQuestName;
	/** 小关id */
	private String		smallQuestId;
	/** 是否过关 */
	private boolean			isPass;

	/**
	 * 星级
	 */
	private int starNum;
	/**
	 * 最好成绩对应答对数
	 */
	private String bestCorrectNum;
	/**
	 * 当前成绩对应答对数
	 */
	private String currCorrectNum;
	public boolean isShowAnswer() {
		return showAnswer;
	}
	public void setShowAnswer(boolean showAnswer) {
		this.showAnswer = showAnswer;
	}
	public List<PassExamPagerQuestionVo> getAnswerAnalysisList() {
		return answerAnalysisList;
	}
	public void setAnswerAnalysisList(List<PassExamPagerQuestionVo> answerAnalysisList) {
		this.answerAnalysisList = answerAnalysisList;
	}
	public String getCurrScore() {
		return currScore;
	}
	public void setCurrScore(String currScore) {
		this.currScore = currScore;
	}
	public String getBestScore() {
		return bestScore;
	}
	public void setBestScore(String bestScore) {
		this.bestScore = bestScore;
	}
	public String getSmallQuestName() {
		return smallQuestName;
	}
	public void setSmallQuestName(String smallQuestName) {
		this.smallQuestName = smallQuestName;
	}
	public String getBigQuestId() {
		return bigQuestId;
	}
	public void setBigQuestId(String bigQuestId) {
		this.bigQuestId = bigQuestId;
	}
	public String getSmallQuestId() {
		return smallQuestId;
	}
	public void setSmallQuestId(String smallQuestId) {
		this.smallQuestId = smallQuestId;
	}
	
	
	/**
	 * Under JavaBeans naming this getter exposes a property called "pass", not "isPass".
	 */
	public boolean isPass() {
		return isPass;
	}
	/**
	 * Writes the same isPass field as setIsPass below; whichever is called last decides the value.
	 */
	public void setPass(boolean isPass) {
		this.isPass = isPass;
	}
	public String getBestCorrectNum() {
		return bestCorrectNum;
	}
	public void setBestCorrectNum(String bestCorrectNum) {
		this.bestCorrectNum = bestCorrectNum;
	}
	public String getCurrCorrectNum() {
		return currCorrectNum;
	}
	public void setCurrCorrectNum(String currCorrectNum) {
		this.currCorrectNum = currCorrectNum;
	}
	public String getBigQuestName() {
		return bigQuestName;
	}
	public void setBigQuestName(String bigQuestName) {
		this.bigQuestName = bigQuestName;
	}
	/**
	 * Second setter for isPass, so binders that expect either setPass or setIsPass can both fill
	 * the flag.
	 */
	public void setIsPass(boolean isPass) {
		this.isPass = isPass;
	}
	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	public int getStarNum() {
		return starNum;
	}
	public void setStarNum(int starNum) {
		this.starNum = starNum;
	}

}
