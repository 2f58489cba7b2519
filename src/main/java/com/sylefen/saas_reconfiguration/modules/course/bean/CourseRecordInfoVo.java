/*
 * Records that a user read or studied a course at a given time, together with a send state; it is
 * stored through xUtils in the course_record table and is serializable.
 */
package com.sylefen.saas_reconfiguration.modules.course.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "course_record")
public class CourseRecordInfoVo implements Serializable {
	/**
	 * Fixed serial version: changing it makes instances serialized before the change fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -7985432846357137168L;
	/**
	 * courseId is the key column, so the table holds at most one row per course id, whichever user
	 * the row belongs to.
	 */
	@Id(column = "courseId")
	private String     courseId;// 课程ID
	private int        sendState;// 发送状态
	private String     userId;// userID
	private String     readTime;// 阅读、学习时间



	/**
	 * Builds a record from user, time and course; sendState is left at its default of 0.
	 */
	public static CourseRecordInfoVo setCourseRecordInfo(String userId, String readTime, String courseId) {
		CourseRecordInfoVo courseRecordInfo = new CourseRecordInfoVo();
		courseRecordInfo.setUserId(userId);
		courseRecordInfo.setCourseId(courseId);
		courseRecordInfo.setReadTime(readTime);
		return courseRecordInfo;

	}

	public String getReadTime() {
		return readTime;
	}

	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
