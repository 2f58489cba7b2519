/*
 * A circle's details, read through getters. Only joinStatus and membersCount have setters, so
 * those two can be changed after the object is filled.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import java.io.Serializable;

/**
 * 圈子
 */
public class MyCircleVo implements Serializable {

	private String groupId;// 圈子id
	private String name;// 圈子名称
	private String iconURL;// 圈子图标
	private String groupType;// 圈子类型
	private String publishType;// 发帖方式
	private int joinStatus;// 加入状态 0未加入 1审核中 2已加入 3
	private int membersCount;// 成员数
	private int subjectsCount;// 话题数
	private String remark;// 公告
	private String desc;// 简介
	/**
	 * Serializable requires Category, like every other field type, to be serializable too, or
	 * writing a MyCircleVo fails at runtime.
	 */
	private Category category;// 圈子分类

	/**
	 * 圈子分类
	 */
	public static class Category implements Serializable {
		/**
		 * The category carries only its id.
		 */
		private String id;

		public String getId() {
			return id;
		}
	}

	public String getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public String getIconURL() {
		return iconURL;
	}

	public String getGroupType() {
		return groupType;
	}

	public String getPublishType() {
		return publishType;
	}

	public int getJoinStatus() {
		return joinStatus;
	}

	public void setJoinStatus(int joinStatus) {
		this.joinStatus = joinStatus;
	}

	public int getMembersCount() {
		return membersCount;
	}

	public void setMembersCount(int membersCount) {
		this.membersCount = membersCount;
	}

	public int getSubjectsCount() {
		return subjectsCount;
	}

	public String getRemark() {
		return remark;
	}

	public String getDesc() {
		return desc;
	}

	public Category getCategory() {
		return category;
	}
}
