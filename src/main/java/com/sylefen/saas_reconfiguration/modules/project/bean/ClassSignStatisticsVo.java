/*
 * Statistics of one sign-in: its id and name, begin and end times, the member total, counts of
 * signed, late and unsigned members, and a last update time.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * 班级某次签到的统计
 */
public class ClassSignStatisticsVo implements Serializable {

	private long signId;
	private String signName;
	private long beginTime;
	private long endTime;
	/**
	 * The counts are independent fields; nothing here checks that signCount, lateCount and
	 * unSignCount add up to userCount.
	 */
	private int userCount;
	private int signCount;
	private int lateCount;
	private int unSignCount;
	private long lastUpdateTime;

	public long getSignId() {
		return signId;
	}

	public String getSignName() {
		return signName;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getUserCount() {
		return userCount;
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

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
}
