/*
 * A read-only introduction of a training class, including the name of its current stage and its
 * teachers as TeacherVo items.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import java.io.Serializable;
import java.util.List;

/**
 * 培训班简介
 */
public class TrainingClassVo implements Serializable {

	private String className;
	private long startTime;
	private long endTime;
	private String address;
	private String description;
	private String qcodeUrl;
	private int joinStatus;
	/**
	 * joinedUserCount and userCounts are separate totals, for example 12 joined of 30. joinStatus
	 * is an int with no values named here.
	 */
	private int joinedUserCount;
	private int userCounts;
	private String currentStageName;
	/**
	 * A list reference with no initialiser, so it stays null until set.
	 */
	private List<TeacherVo> teacherList;

	public String getClassName() {
		return className;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getAddress() {
		return address;
	}

	public String getDescription() {
		return description;
	}

	public String getQcodeUrl() {
		return qcodeUrl;
	}

	public int getJoinStatus() {
		return joinStatus;
	}

	public int getJoinedUserCount() {
		return joinedUserCount;
	}

	public int getUserCounts() {
		return userCounts;
	}

	public String getCurrentStageName() {
		return currentStageName;
	}

	public List<TeacherVo> getTeacherList() {
		return teacherList;
	}
}
