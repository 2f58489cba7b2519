/*
 * Holds one push message and one notice message side by side as a plain bean; each field stays
 * null until its setter runs.
 */
package com.sylefen.saas_reconfiguration.JPush.bean;

/**
 * '我的消息'的数据封装
 */
public class MyMessageWrapperVo {

	private MyPushMessageVo push;
	private MyNoticeMessageVo notice;

	// getters & setters
	public MyPushMessageVo getPush() {
		return push;
	}


	public void setPush(MyPushMessageVo push) {
		this.push = push;
	}


	public MyNoticeMessageVo getNotice() {
		return notice;
	}


	public void setNotice(MyNoticeMessageVo notice) {
		this.notice = notice;
	}
}
