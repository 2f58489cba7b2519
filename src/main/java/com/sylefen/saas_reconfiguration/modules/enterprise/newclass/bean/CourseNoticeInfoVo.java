/*
 * A read-only class notice: its title, its content and a publish time held as a long.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * 班级通知
 */
public class CourseNoticeInfoVo implements Serializable {

	private String title;
	private String content;
	private long publishTime;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getPublishTime() {
		return publishTime;
	}
}
