/*
 * Describes one course item through public fields only, with no validation or defaults beyond
 * Java's zero and null.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * 课程项
 *
 */
public class CourseItemVo implements Serializable {

	public long id;

	public int resourceType;

	public long resourceId;

	public String resourceName;

	public long courseId;

	public String courseName;

	public int sequence;

	public int userCount;

	public String resourceTypeName;

	/**
	 * A String, not a boolean, so callers must compare its text as the data supplies it.
	 */
	public String isCompulsory;

	public int state;

	@Override
	public String toString() {
		// The output is labelled "CourseItem", not the class name.
		return "CourseItem [id=" + id + ", resourceType=" + resourceType + ", resourceId=" + resourceId + ", resourceName=" + resourceName + ", courseId=" + courseId + ", courseName=" + courseName + ", sequence=" + sequence
				+ ", userCount=" + userCount + ", resourceTypeName=" + resourceTypeName + ", isCompulsory=" + isCompulsory + ", state=" + state + "]";
	}
	
}
