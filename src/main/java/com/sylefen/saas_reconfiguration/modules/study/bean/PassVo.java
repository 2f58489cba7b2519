/*
 * Holds one quest's display data: its id, name, image and intro text, the pass mark and the one-,
 * two- and three-star thresholds, the best score and star count reached, the game record id, and a
 * list of second-level rounds. Every value is kept as a String, so any numeric comparison between
 * a score and a threshold has to parse both first. Values are only stored and read back through
 * paired accessors; nothing is validated or derived here.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.List;

public class PassVo implements Serializable{

	/**
	 * Fixed stream id; if it changes, Java serialization rejects instances written under the old
	 * value.
	 */
	private static final long	serialVersionUID	= -6318292370785976636L;
	private String bestQuestScore;// 关卡最高分数
	private String bestQuestStarNum;// 关卡获取星级
	private String gameId;// 虚拟游戏记录id
	private String image;// 闯关图片链接地址
	private String name;// 闯关名称
	/**
	 * The three star thresholds are separate strings with no ordering enforced between them, so
	 * one star above two stars is not caught here.
	 */
	private String oneStarScore;// 一颗星阈值
	private String passScore;// 阈限分值
	private String questId;// 当前关id
	private String questPass;// 当前关语录（简介）
	/**
	 * Stays null until set; the getter and setter pass this list reference straight through, so
	 * edits made by a caller change this object.
	 */
	private List<PassTwoVo> subRoundLs;// 二级闯关列表
	private String threeStarScore;// 三颗星阈值
	private String twoStarScore;// 两颗星阈值

	/**
	 * Prints the sub-round list first, under the label "Pass", with each element shown by
	 * PassTwoVo's own toString; unset fields print as "null".
	 */
	@Override
	public String toString() {
		return "Pass [subRoundLs=" + subRoundLs + ", bestQuestStarNum=" + bestQuestStarNum + ", threeStarScore="
				+ threeStarScore + ", name=" + name + ", gameId=" + gameId + ", twoStarScore=" + twoStarScore
				+ ", oneStarScore=" + oneStarScore + ", image=" + image + ", questPass=" + questPass + ", passScore="
				+ passScore + ", bestQuestScore=" + bestQuestScore + ", questId=" + questId + "]";
	}

	public List<PassTwoVo> getSubRoundLs() {
		return subRoundLs;
	}

	public void setSubRoundLs(List<PassTwoVo> subRoundLs) {
		this.subRoundLs = subRoundLs;
	}

	public String getBestQuestStarNum() {
		return bestQuestStarNum;
	}

	public void setBestQuestStarNum(String bestQuestStarNum) {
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

	public String getQuestPass() {
		return questPass;
	}

	public void setQuestPass(String questPass) {
		this.questPass = questPass;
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

}
