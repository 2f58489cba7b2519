/*
 * A plain holder of the login reply with no logic, and a getter and a setter for each of its
 * twelve string fields. Four separate token fields sit beside the user's profile fields.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

/**
 * 登录结果（Gson 解析），由 UserPrefs.saveLoginResult 存入用户设置
 */
public class LoginResultVo {
	private String accessToken;
	/**
	 * userId and gender are strings, so any numeric use needs parsing, and a missing value is null
	 * rather than 0.
	 */
	private String userId;
	private String uuid;
	/**
	 * The three name fields, username, realName and nickname, are kept apart, and none of them
	 * falls back to another here.
	 */
	private String username;
	private String realName;
	private String nickname;
	private String avatar;
	private String gender;
	private String mobile;
	private String schoMPAccessToken;
	private String rongCloudToken;
	private String authToken;

	/**
	 * Getters return the stored value as it is, with no trimming or default value.
	 */
	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSchoMPAccessToken() {
		return schoMPAccessToken;
	}

	public void setSchoMPAccessToken(String schoMPAccessToken) {
		this.schoMPAccessToken = schoMPAccessToken;
	}

	public String getRongCloudToken() {
		return rongCloudToken;
	}

	public void setRongCloudToken(String rongCloudToken) {
		this.rongCloudToken = rongCloudToken;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
}
