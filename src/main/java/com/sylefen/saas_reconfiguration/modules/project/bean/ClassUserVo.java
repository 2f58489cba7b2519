/*
 * Member of a project class with user id, real name, nickname, avatar URL and gender coded as an
 * int; every field is read-only and defaults to 0 or null.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * 项目班成员
 */
public class ClassUserVo implements Serializable {

	private long userId;
	private String realName;
	private String nickName;
	private String avatarUrl;
	private int gender;

	public long getUserId() {
		return userId;
	}

	public String getRealName() {
		return realName;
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
