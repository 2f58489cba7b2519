package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * Serializable pair of a time stamp and the number of sign-ins for that time.
 */
public class ClassSignDateVo implements Serializable
{
	/**
	 * 时间
	 */
	private long dateTime;
	
	/**
	 * 签到数
	 */
	private int signCount;

	/**
	 * @Description:dateTime
	 * @return dateTime
	 */
	public long getDateTime() {
		// Returned as the long it was stored with. Its unit and time zone are not set in this
		// class.
		return dateTime;
	}

	/**
	 * @Description:dateTime
	 * @param dateTime
	 */
	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * @Description:signCount
	 * @return signCount
	 */
	public int getSignCount() {
		return signCount;
	}

	/**
	 * @Description:signCount
	 * @param signCount
	 */
	public void setSignCount(int signCount) {
		this.signCount = signCount;
	}
}
