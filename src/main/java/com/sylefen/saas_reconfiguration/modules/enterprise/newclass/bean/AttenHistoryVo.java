/*
 * One past attendance record of a class: the sign definition's name, its time window, when the
 * user signed, and a state kept as text.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * 班级签到历史记录
 */
public class AttenHistoryVo implements Serializable {

	private String signDefineName;
	private long startTime;
	private long endTime;
	private long signTime;
	private String state;

	public String getSignDefineName() {
		return signDefineName;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getSignTime() {
		return signTime;
	}

	public String getState() {
		return state;
	}
}
