/*
 * Carries one course exam result: course-exam and exam ids plus join, finish and has-exam status
 * as plain ints, with accessors only; CourseVo holds fields of the same names and types.
 */
package com.sylefen.saas_reconfiguration.modules.course.bean;

public class CourseExamResultVo {
	private long courseExamId;
	private long examId;
	/**
	 * No values are defined for these int flags here, and no setter checks its input; a new
	 * instance holds 0 in each field.
	 */
	private int joinFlag;
	private int finishState;
	private int hasExamFlag;

	public int getHasExamFlag() {
		return hasExamFlag;
	}

	public void setHasExamFlag(int hasExamFlag) {
		this.hasExamFlag = hasExamFlag;
	}

	public long getCourseExamId() {
		return courseExamId;
	}

	public void setCourseExamId(long courseExamId) {
		this.courseExamId = courseExamId;
	}

	public long getExamId() {
		return examId;
	}

	public void setExamId(long examId) {
		this.examId = examId;
	}

	public int getJoinFlag() {
		return joinFlag;
	}

	public void setJoinFlag(int joinFlag) {
		this.joinFlag = joinFlag;
	}

	public int getFinishState() {
		return finishState;
	}

	public void setFinishState(int finishState) {
		this.finishState = finishState;
	}
}
