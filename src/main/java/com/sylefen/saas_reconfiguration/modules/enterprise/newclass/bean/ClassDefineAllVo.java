/*
 * A read-only, serializable class list entry. classType picks between the two class kinds named in
 * the class comment.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * 班级列表项（classType 1 培训班, 2 项目班）
 */
public class ClassDefineAllVo implements Serializable {

	private long classId;
	private String className;
	private int classType;
	private String imageUrl;
	private String address;
	private long beginTime;
	private long endTime;
	/**
	 * state and joinState are separate ints with no values named here. Both default to 0 when
	 * unset.
	 */
	private int state;
	private int joinState;
	private int joinUserCount;

	public long getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public int getClassType() {
		return classType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getAddress() {
		return address;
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

	public int getJoinState() {
		return joinState;
	}

	public int getJoinUserCount() {
		return joinUserCount;
	}
}
