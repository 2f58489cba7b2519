/*
 * Records one reading history entry: a course id, a read time, and optionally the loaded course
 * object.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;

import java.io.Serializable;

/**
 * 阅读历史vo对象类
 */
public class ReadingHistoryVo implements Serializable {
	private long courseId;
	private long readTime;
	private CourseVo courseVo;
	
	/**
	 * Leaves courseId and readTime at 0 and courseVo null; nothing here ties courseId to courseVo,
	 * so callers keep them matching.
	 */
	public ReadingHistoryVo() {
	}

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public long getReadTime() {
		return readTime;
	}

	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}

	public CourseVo getCourseVo() {
		return courseVo;
	}

	public void setCourseVo(CourseVo courseVo) {
		this.courseVo = courseVo;
	}
	
	
}
