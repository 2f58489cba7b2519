/*
 * A full, read-only, serializable user profile with identity, contact, organisation and level
 * fields.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * 用户资料
 */
public class UserInfoVo implements Serializable {

	private String userId;
	private String username;
	private String realName;
	private String nickName;
	private String avasterURL;
	/**
	 * Sex is held twice, as the int sex and the string gender, and nothing here keeps the two
	 * consistent.
	 */
	private int sex;
	private String gender;
	private String remark;
	private String mobile;
	private String email;
	private String orgName;
	private String deptName;
	private String deptFullName;
	private String position;
	/**
	 * level is a number and levelName is text. They are stored side by side, and neither is
	 * derived from the other here.
	 */
	private int level;
	private String levelName;
	/**
	 * The integral amount is kept as a string, so it is shown as given rather than formatted here.
	 */
	private String integralAmountStr;

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getRealName() {
		return realName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvasterURL() {
		return avasterURL;
	}

	public int getSex() {
		return sex;
	}

	public String getGender() {
		return gender;
	}

	public String getRemark() {
		return remark;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getDeptFullName() {
		return deptFullName;
	}

	public String getPosition() {
		return position;
	}

	public int getLevel() {
		return level;
	}

	public String getLevelName() {
		return levelName;
	}

	public String getIntegralAmountStr() {
		return integralAmountStr;
	}
}
