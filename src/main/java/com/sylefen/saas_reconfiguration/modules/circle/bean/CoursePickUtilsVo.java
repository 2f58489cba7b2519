/*
 * Serializable holder for a list of checked CourseItemBean entries, plus two string constants
 * meant as keys.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoursePickUtilsVo implements Serializable {

	public static final String KEY_PICK_COURSE_VO = "pick_course_vo";

	public static final String KEY_PICK_MODE = "pick_mode";

	private static final long serialVersionUID = -3151461587590228358L;

	private List<CourseItemBean> mCheckedCourseList = new ArrayList<CourseItemBean>();

	/**
	 * Copies the given entries into this object's own list, so later changes to the caller's list
	 * do not reach it; null leaves the list empty.
	 */
	public CoursePickUtilsVo(List<CourseItemBean> checkedCourseList) {

		if (checkedCourseList != null) {
			mCheckedCourseList.addAll(checkedCourseList);
		}
	}

	public List<CourseItemBean> getCheckedCourseList() {
		return mCheckedCourseList;
	}

	/**
	 * Stores the given list itself, not a copy as the constructor makes, and accepts null.
	 */
	public void setCheckedCourseList(List<CourseItemBean> checkedCourseList) {
		this.mCheckedCourseList = checkedCourseList;
	}

}
