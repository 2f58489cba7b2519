/*
 * A one-field holder whose getter and setter pass the message text through unchanged.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

/**
 * 401 回复的内容：提示用户重新登录的消息
 */
public class AuthErrorBean {
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
