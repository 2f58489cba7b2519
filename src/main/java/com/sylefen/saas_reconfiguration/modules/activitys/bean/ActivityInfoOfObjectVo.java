/*
 * Holds one activity linked to an object: its id, name, type code and attend time, in a plain bean
 * with getters and setters. Because it is Serializable, an instance can be put into an Intent or a
 * Bundle as a Serializable extra.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.bean;

import java.io.Serializable;

/**
 * 对象（如课程）所关联的一个活动
 */
public class ActivityInfoOfObjectVo implements Serializable {
	private String activityId;
	private String activityName;
	/** 活动类型，取值同 ActivityInfoVo.activityType */
	private String activityType;
	/** 参加时间，0 为未参加 */
	private long attendTime;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public long getAttendTime() {
		return attendTime;
	}

	public void setAttendTime(long attendTime) {
		this.attendTime = attendTime;
	}
}
