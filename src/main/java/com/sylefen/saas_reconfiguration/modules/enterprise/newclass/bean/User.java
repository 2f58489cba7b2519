/*
 * A short user profile: id, nickname, avatar address, sex as an int and a remark, exposed only
 * through getters.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * 用户概要
 */
public class User implements Serializable {

	private String userId;
	private String nickName;
	private String avasterURL;
	private int sex;
	private String remark;

	public String getUserId() {
		return userId;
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

	public String getRemark() {
		return remark;
	}
}
