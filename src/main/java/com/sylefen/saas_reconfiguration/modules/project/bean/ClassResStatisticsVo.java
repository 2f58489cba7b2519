/*
 * Holds one learning-statistics result: a total and an average study time, learner counts, and
 * finished counts, totals and rates split into compulsory and non-compulsory items. Every field is
 * a plain property that is only read and written through its getter and setter, and no value is
 * computed or checked here. Number fields start at 0 and the two rate strings start as null until
 * a caller sets them.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

public class ClassResStatisticsVo implements Serializable {

	/**
	 * 学习总时长
	 */
	private long timeCount;
	
	/**
	 * 平均学习时长
	 */
	private long timeAvg;
	
	/**
	 * 班级学员总数
	 */
	private int userCount;
	
	/**
	 * 完成用户数
	 */
	private int userFinishCount;
	
	/**
	 * 未完成用数
	 */
	private int userUnFinishCount;
	
	/**
	 * 必学完成数
	 */
	private int compulsoryFinishCount;
	
	/**
	 * 非必学完成数
	 */
	private int noCompulsoryFinishCount;
	
	/**
	 * 必学完成比率
	 */
	private String compulsoryFinishRate;
	
	/**
	 * 非必学完成比率
	 */
	private String noCompulsoryFinishRate;
	
	/**
	 *  必学数量
	 */
	private int compulsoryCount;
	
	/**
	 *  非必学数量
	 */
	private int noCompulsoryCount;
	
	public long getTimeCount() {
		return timeCount;
	}

	public void setTimeCount(long timeCount) {
		this.timeCount = timeCount;
	}

	/**
	 * Returns the average exactly as it was set; it is not worked out here from timeCount and
	 * userCount, so both must be set by the caller.
	 */
	public long getTimeAvg() {
		return timeAvg;
	}

	public void setTimeAvg(long timeAvg) {
		this.timeAvg = timeAvg;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public int getUserFinishCount() {
		return userFinishCount;
	}

	public void setUserFinishCount(int userFinishCount) {
		this.userFinishCount = userFinishCount;
	}

	/**
	 * Kept apart from userCount and userFinishCount; no setter keeps the three in step, so
	 * finished plus unfinished need not add up to the total.
	 */
	public int getUserUnFinishCount() {
		return userUnFinishCount;
	}

	public void setUserUnFinishCount(int userUnFinishCount) {
		this.userUnFinishCount = userUnFinishCount;
	}

	public int getCompulsoryFinishCount() {
		return compulsoryFinishCount;
	}

	public void setCompulsoryFinishCount(int compulsoryFinishCount) {
		this.compulsoryFinishCount = compulsoryFinishCount;
	}

	public int getNoCompulsoryFinishCount() {
		return noCompulsoryFinishCount;
	}

	public void setNoCompulsoryFinishCount(int noCompulsoryFinishCount) {
		this.noCompulsoryFinishCount = noCompulsoryFinishCount;
	}

	/**
	 * A string, not a number, so its format and precision are fixed by whoever sets it; it is not
	 * derived from compulsoryFinishCount and compulsoryCount.
	 */
	public String getCompulsoryFinishRate() {
		return compulsoryFinishRate;
	}

	public void setCompulsoryFinishRate(String compulsoryFinishRate) {
		this.compulsoryFinishRate = compulsoryFinishRate;
	}

	public String getNoCompulsoryFinishRate() {
		return noCompulsoryFinishRate;
	}

	public void setNoCompulsoryFinishRate(String noCompulsoryFinishRate) {
		this.noCompulsoryFinishRate = noCompulsoryFinishRate;
	}

	public int getCompulsoryCount() {
		return compulsoryCount;
	}

	/**
	 * Changing this total does not update compulsoryFinishRate or compulsoryFinishCount.
	 */
	public void setCompulsoryCount(int compulsoryCount) {
		this.compulsoryCount = compulsoryCount;
	}
	
	public int getNoCompulsoryCount() {
		return noCompulsoryCount;
	}

	public void setNoCompulsoryCount(int noCompulsoryCount) {
		this.noCompulsoryCount = noCompulsoryCount;
	}
}
