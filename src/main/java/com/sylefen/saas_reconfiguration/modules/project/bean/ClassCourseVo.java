/*
 * Read-only holder for one course of a project class: a numeric id plus name, teacher, address and
 * description texts, each returned as stored by its getter.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * 项目班课程
 */
public class ClassCourseVo implements Serializable {

	private long courseId;
	private String name;
	private String teacherName;
	private String address;
	private String description;

	public long getCourseId() {
		return courseId;
	}

	public String getName() {
		return name;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getAddress() {
		return address;
	}

	public String getDescription() {
		return description;
	}
}
