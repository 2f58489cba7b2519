/*
 * A mutable holder with a getter and a setter for each field and no logic. activityType decides
 * whether activityUrl or objectId is the target.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

/**
 * 开屏广告（活动列表回复中的广告项），登录后存入 UserPrefs，由 AdvertisingActivity 读出
 */
public class AdvertisementInfoBean {
	/** 广告图片 */
	private String activityImg;
	/** 广告类型：GG_LINK 链接，GG_HD 活动 */
	private String activityType;
	/** 链接地址 */
	private String activityUrl;
	/** 广告 id */
	private long activityId;
	/** 广告指向的活动 id */
	private long objectId;

	public String getActivityImg() {
		return activityImg;
	}

	public void setActivityImg(String activityImg) {
		this.activityImg = activityImg;
	}

	public String getActivityType() {
		return activityType;
	}

	/**
	 * Stored as given: only GG_LINK and GG_HD are named, and any other string is kept unchanged.
	 */
	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	/**
	 * Kept as given; nothing here checks that it is a valid URL.
	 */
	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public long getObjectId() {
		return objectId;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}
}
