/*
 * Serializable view record for one quest inside a game. It combines display text and links, star
 * score thresholds, the best score and star count reached, exam, lock and pass flags, a time
 * limit, a pass score, a RoundCourseVo list, a parent id and name, and a weight. Scores are kept
 * as strings while the star count is an int, so any comparison between them needs parsing by the
 * reader. Accessors only assign and return fields.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.List;

public class PassTwoVo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Score held as text. Comparing it with the star thresholds or passScore means parsing first,
	 * because String comparison is lexical: "9" sorts after "10".
	 */
	private String bestQuestScore;
	/**
	 * Defaults to 0 when never set, and no range check ties it to the three star thresholds.
	 */
	private int bestQuestStarNum;
	private String image;
	private String name;
	private String gameId;
	private String questId;
	private String questName;
	private String twoStarScore;
	private String oneStarScore;
	private String threeStarScore;
	private String homePageTitle;
	private String homePageUrl;
	private boolean examFlag;
	/**
	 * Unlike examFlag and questPass, this flag is a String, so it holds whatever value the setter
	 * receives rather than true or false.
	 */
	private String lockFlag;
	private String gameInstId;
	private boolean questPass;
	private String questDesc;
	private String questTarget;
	/**
	 * Boxed, so it can be null when no limit was set. Unboxing it into an int without a null check
	 * throws NullPointerException.
	 */
	private Integer limitTime;
	private String passScore;
	/**
	 * Stored by reference. The null default means no list, which is distinct from an empty list.
	 */
	private List<RoundCourseVo> courseLs;
	/**
	 * The underscore names carry into the accessors get_parentId and get_parentName, from which
	 * JavaBeans introspection derives the property names _parentId and _parentName.
	 */
	private String _parentId;
	private String _parentName;
	/**
	 * Boxed like limitTime, so null is possible and unboxing it needs a check.
	 */
	private Integer weight;

	public int getBestQuestStarNum() {
		return bestQuestStarNum;
	}
	public void setBestQuestStarNum(int bestQuestStarNum) {
		this.bestQuestStarNum = bestQuestStarNum;
	}
	public String getThreeStarScore() {
		return threeStarScore;
	}
	public void setThreeStarScore(String threeStarScore) {
		this.threeStarScore = threeStarScore;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGameId() {
		return gameId;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public String getTwoStarScore() {
		return twoStarScore;
	}
	public void setTwoStarScore(String twoStarScore) {
		this.twoStarScore = twoStarScore;
	}
	public String getOneStarScore() {
		return oneStarScore;
	}
	public void setOneStarScore(String oneStarScore) {
		this.oneStarScore = oneStarScore;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getPassScore() {
		return passScore;
	}
	public void setPassScore(String passScore) {
		this.passScore = passScore;
	}
	public String getBestQuestScore() {
		return bestQuestScore;
	}
	public void setBestQuestScore(String bestQuestScore) {
		this.bestQuestScore = bestQuestScore;
	}
	public String getQuestId() {
		return questId;
	}
	public void setQuestId(String questId) {
		this.questId = questId;
	}
	public String getQuestName() {
		return questName;
	}
	public void setQuestName(String questName) {
		this.questName = questName;
	}
	public List<RoundCourseVo> getCourseLs() {
		return courseLs;
	}
	public void setCourseLs(List<RoundCourseVo> courseLs) {
		this.courseLs = courseLs;
	}
	public Integer getWeight() {
		return weight;
	}
	public void setWeight(Integer weight) {
		this.weight = weight;
	}
	public Integer getLimitTime() {
		return limitTime;
	}
	public void setLimitTime(Integer limitTime) {
		this.limitTime = limitTime;
	}
	public String getHomePageTitle() {
		return homePageTitle;
	}
	public void setHomePageTitle(String homePageTitle) {
		this.homePageTitle = homePageTitle;
	}
	public String getHomePageUrl() {
		return homePageUrl;
	}
	public void setHomePageUrl(String homePageUrl) {
		this.homePageUrl = homePageUrl;
	}
	public String getQuestDesc() {
		return questDesc;
	}
	public void setQuestDesc(String questDesc) {
		this.questDesc = questDesc;
	}
	public String getQuestTarget() {
		return questTarget;
	}
	public void setQuestTarget(String questTarget) {
		this.questTarget = questTarget;
	}
	/**
	 * Boolean getters use the is- prefix, so the bean property names are questPass and examFlag.
	 */
	public boolean isQuestPass() {
		return questPass;
	}
	public void setQuestPass(boolean questPass) {
		this.questPass = questPass;
	}
	public String getLockFlag() {
		return lockFlag;
	}
	public void setLockFlag(String lockFlag) {
		this.lockFlag = lockFlag;
	}
	public boolean isExamFlag() {
		return examFlag;
	}
	public void setExamFlag(boolean examFlag) {
		this.examFlag =examFlag;
	}
	public String getGameInstId() {
		return gameInstId;
	}
	public void setGameInstId(String gameInstId) {
		this.gameInstId = gameInstId;
	}
	public String get_parentId() {
		return _parentId;
	}
	public void set_parentId(String _parentId) {
		this._parentId = _parentId;
	}
	public String get_parentName() {
		return _parentName;
	}
	public void set_parentName(String _parentName) {
		this._parentName = _parentName;
	}

}
