/*
 * A class sign-in definition with its time window and attendance counts, all read-only.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * 班级签到定义及其统计
 */
public class SignDefineVo implements Serializable {

	private long id;
	private String name;
	private long beginTime;
	private long endTime;
	private int totalCount;
	private int signCount;
	private int lateCount;
	private int unSignCount;
	/**
	 * signInRate is stored as a ready-made string and is not computed from signCount and
	 * totalCount here.
	 */
	private String signInRate;
	private long latestUpdateTime;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getSignCount() {
		return signCount;
	}

	public int getLateCount() {
		return lateCount;
	}

	public int getUnSignCount() {
		return unSignCount;
	}

	public String getSignInRate() {
		return signInRate;
	}

	public long getLatestUpdateTime() {
		return latestUpdateTime;
	}
}
