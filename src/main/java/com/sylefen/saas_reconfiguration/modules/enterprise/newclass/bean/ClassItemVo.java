/*
 * Training class detail with public fields, so callers read and write its counts and stages
 * directly.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 培训班详情：通知数、问答数和课程阶段
 */
public class ClassItemVo implements Serializable {

	public int noticeCount;

	public int answerCount;

	public List<CourseGroupVo> stages;
}
