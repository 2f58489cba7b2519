/*
 * Describes a user's points standing: the current level, current and next rank names, the score
 * each rank needs, and a list of point accounting items. Unlike the other beans here, it does not
 * implement Serializable.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.util.List;

public class UserIntegralInfoVo {

	/**
	 * 等级
	 */
	private int level;
	
	/**
	 * 当前等级名字
	 */
	private String curRankName;
	
	/**
	 * 下一等级名字
	 */
	private String nextRankName;
	
	/**
	 * 当前等级需要的积分
	 */
	private float curScore;
	
	/**
	 * 下一等级需要的积分
	 */
	private float nextScore;

	/**
	 * 积分明细
	 */
	private List<IntegralAccountingItemVo> accountingItems;
	
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getCurRankName() {
		return curRankName;
	}

	public void setCurRankName(String curRankName) {
		this.curRankName = curRankName;
	}

	public String getNextRankName() {
		return nextRankName;
	}

	public void setNextRankName(String nextRankName) {
		this.nextRankName = nextRankName;
	}

	/**
	 * Scores are floats, which hold whole numbers exactly only up to 16,777,216, so 16,777,217 is
	 * stored as 16,777,216 and large thresholds may round.
	 */
	public float getCurScore() {
		return curScore;
	}

	public void setCurScore(float curScore) {
		this.curScore = curScore;
	}

	public float getNextScore() {
		return nextScore;
	}

	public void setNextScore(float nextScore) {
		this.nextScore = nextScore;
	}

	/**
	 * Returns the stored list reference, not a copy, so callers share and can change it; the
	 * result is null until set.
	 */
	public List<IntegralAccountingItemVo> getAccountingItems() {
		return accountingItems;
	}

	public void setAccountingItems(List<IntegralAccountingItemVo> accountingItems) {
		this.accountingItems = accountingItems;
	}

}
