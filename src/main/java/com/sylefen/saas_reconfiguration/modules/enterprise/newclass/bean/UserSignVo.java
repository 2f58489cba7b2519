/*
 * One student's sign-in record: the sign window, the sign time and state, and the student's
 * nickname, avatar and gender.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * 学员签到记录
 */
public class UserSignVo implements Serializable {

	private String signDefineName;
	private long startTime;
	private long endTime;
	/**
	 * signTime is a long that defaults to 0, and signState is an int with no values named here.
	 */
	private long signTime;
	private int signState;
	private String nickName;
	private String avatarUrl;
	private int gender;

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

	public int getSignState() {
		return signState;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getGender() {
		return gender;
	}
}
