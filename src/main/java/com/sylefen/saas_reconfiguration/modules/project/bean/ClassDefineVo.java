/*
 * Summary of a project class: name, begin and end times as longs, an int state, member and course
 * counts, a join state and descriptive texts. Only joinState has a setter, so it is the one value
 * code here can change after the object is filled.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * 项目班简介
 */
public class ClassDefineVo implements Serializable {

	private String name;
	private long beginTime;
	private long endTime;
	private int state;
	private int userCount;
	private int courseCount;
	private int joinState;
	private String description;
	private String address;
	private String courseName;

	public String getName() {
		return name;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getState() {
		return state;
	}

	public int getUserCount() {
		return userCount;
	}

	public int getCourseCount() {
		return courseCount;
	}

	public int getJoinState() {
		return joinState;
	}

	/**
	 * Overwrites the join state in place; every other getter keeps returning the values the object
	 * was filled with.
	 */
	public void setJoinState(int joinState) {
		this.joinState = joinState;
	}

	public String getDescription() {
		return description;
	}

	public String getAddress() {
		return address;
	}

	public String getCourseName() {
		return courseName;
	}
}
