/*
 * Holds one row of a lottery win history: the activity fields inherited from ActivityInfoVo, plus
 * the winning time, the award's type, name, image, point value and winner count, the winner's
 * display name and the id of the draw result. It has no logic of its own; each accessor only reads
 * or writes its own field.
 */
package com.sylefen.saas_reconfiguration.modules.raffle.bean;

import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;

public class AwardHistoryVo extends ActivityInfoVo{
	/**
	 * The fixed id keeps earlier serialized instances readable after compatible field changes;
	 * changing it breaks deserialization of them.
	 */
	private static final long serialVersionUID = 7432690068477498570L;
	/** 中奖时间 **/
	private Long dateTime;
	/** 奖项类型 **/
	private Integer awardType;
	/** 奖项中奖者人数 **/
	private Integer awardNums;
	/** 积分值 **/
	private Integer awardPrice;
	/** 奖项名称 **/
	private String awardName;
	/** 奖品图片 **/
	private String awardImg;
	/** 中奖者名称 **/
	private String displayName;

	/** 抽奖结果id **/
	private Long awardResultId;

	public Long getDateTime() {
		return dateTime;
	}

	public void setDateTime(Long dateTime) {
		this.dateTime = dateTime;
	}

	public Integer getAwardType() {
		return awardType;
	}

	public void setAwardType(Integer awardType) {
		this.awardType = awardType;
	}

	public Integer getAwardNums() {
		return awardNums;
	}

	public void setAwardNums(Integer awardNums) {
		this.awardNums = awardNums;
	}

	public Integer getAwardPrice() {
		return awardPrice;
	}

	public void setAwardPrice(Integer awardPrice) {
		this.awardPrice = awardPrice;
	}

	public String getAwardName() {
		return awardName;
	}

	public void setAwardName(String awardName) {
		this.awardName = awardName;
	}

	public String getAwardImg() {
		return awardImg;
	}

	public void setAwardImg(String awardImg) {
		this.awardImg = awardImg;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Long getAwardResultId() {
		return awardResultId;
	}

	public void setAwardResultId(Long awardResultId) {
		this.awardResultId = awardResultId;
	}
}
