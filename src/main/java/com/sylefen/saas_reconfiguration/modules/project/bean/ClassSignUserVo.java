/*
 * One member's result for a sign-in: real name, an int sign state and the sign time as a long.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * 某次签到的成员签到状态
 */
public class ClassSignUserVo implements Serializable {

	private String realName;
	private int signState;
	private long signTime;

	public String getRealName() {
		return realName;
	}

	public int getSignState() {
		return signState;
	}

	public long getSignTime() {
		return signTime;
	}
}
