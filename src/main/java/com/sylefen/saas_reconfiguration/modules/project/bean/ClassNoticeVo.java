/*
 * Notice with a title, content text and a publication time kept as a long, all read-only in this
 * class.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * 项目班通知
 */
public class ClassNoticeVo implements Serializable {

	private String title;
	private String content;
	private long pubTime;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getPubTime() {
		return pubTime;
	}
}
