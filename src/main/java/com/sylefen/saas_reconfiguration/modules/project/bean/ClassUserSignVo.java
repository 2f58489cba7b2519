/*
 * One sign-in record of a member on a given day: the sign's name, an int state and the time.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * 成员某天的签到记录
 */
public class ClassUserSignVo implements Serializable {

	private String signName;
	private int signState;
	private long signTime;

	public String getSignName() {
		return signName;
	}

	public int getSignState() {
		return signState;
	}

	public long getSignTime() {
		return signTime;
	}
}
