/*
 * One user who liked a post, read through getters only; no method here sets the fields.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

/**
 * 点赞的用户
 */
public class AwesomeUserVo {

	private long userId;// 用户id
	private String nickName;// 昵称
	private String avatarUrl;// 头像
	private int gender;// 性别

	public long getUserId() {
		return userId;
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
