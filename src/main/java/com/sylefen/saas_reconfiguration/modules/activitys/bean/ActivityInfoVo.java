/*
 * Holds the details needed to open one activity. ActivityNavigator.open reads the type to choose a
 * screen and reads the object id, name, URL and status to fill that screen's extras.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.bean;

import java.io.Serializable;

/**
 * 活动信息（活动详情、课程/考试所在活动的回复）
 */
public class ActivityInfoVo implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/** 活动 id */
	private String activityId;
	/** 活动名称 */
	private String activityName;
	/** 活动类型：KC 课程，KS 考试，LX 练习，DY 调研，TP 投票，CP 测评，CJ 抽奖，GG 公告，LINK 链接 */
	private String activityType;
	/** 活动对象（课程、试卷等）的 id */
	private long objId;
	/** 链接、公告类活动的地址 */
	private String activityUrl;
	/** 参加状态：1、2 为已完成 */
	private int activitiesStatus;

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

	/**
	 * open passes this as the courseId extra for KC and as the objId extra for the five exam-type
	 * codes.
	 */
	public long getObjId() {
		return objId;
	}

	public void setObjId(long objId) {
		this.objId = objId;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	/**
	 * Sent unchanged to TaskAndClassDetailActivity as the activitiesStatus extra.
	 */
	public int getActivitiesStatus() {
		return activitiesStatus;
	}

	public void setActivitiesStatus(int activitiesStatus) {
		this.activitiesStatus = activitiesStatus;
	}
}
