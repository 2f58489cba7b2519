/*
 * Event type with a numeric id and a name. The no-arg constructor leaves the id at 0 and the name
 * null, while the two-argument constructor sets both directly in code.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * 班级事项定义（事项类型）
 */
public class ClassEventDefineVo implements Serializable {

	private long eventDefineId;
	private String eventName;

	public ClassEventDefineVo() {
	}

	/** 本地的“全部”项用 eventDefineId -1 */
	public ClassEventDefineVo(long eventDefineId, String eventName) {
		this.eventDefineId = eventDefineId;
		this.eventName = eventName;
	}

	public long getEventDefineId() {
		return eventDefineId;
	}

	public String getEventName() {
		return eventName;
	}
}
