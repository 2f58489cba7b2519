/*
 * Holds one course stage: its start and end times, stage name, state name, list of course items, a
 * separate item count and an expand flag, all as plain get/set properties. courseItemsCount is
 * stored on its own and is never derived from courseItems here, so the two can disagree unless
 * both are set together.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程阶段项
 *
 */
public class CourseGroupVo implements Serializable {

	private long startTime; // 开课时间

	private long endTime; // 结课时间

	private String courseStageName; // 阶段名称

	private List<CourseItemVo> courseItems; // 课程项列表

	private int courseItemsCount; // 课程项数量

	private String stateName; // 状态名称

	/**
	 * An int rather than a boolean; this class gives no meaning to its values beyond storing them.
	 */
	private int isExpand; // 是否是展开的

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getCourseStageName() {
		return courseStageName;
	}

	public void setCourseStageName(String courseStageName) {
		this.courseStageName = courseStageName;
	}

	public List<CourseItemVo> getCourseItems() {
		return courseItems;
	}

	public void setCourseItems(List<CourseItemVo> courseItems) {
		this.courseItems = courseItems;
	}

	public int getCourseItemsCount() {
		return courseItemsCount;
	}

	public void setCourseItemsCount(int courseItemsCount) {
		this.courseItemsCount = courseItemsCount;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public int getIsExpand() {
		return isExpand;
	}

	public void setIsExpand(int isExpand) {
		this.isExpand = isExpand;
	}

}
