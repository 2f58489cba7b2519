/*
 * An outgoing comment on a topic, vote or lecturer message, built with setters only; no getter
 * reads the fields back here.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.List;

/**
 * 发表的评论（话题、投票、讲师留言）
 */
public class CircleCommentVo {

	private String subjectId;// 话题id
	private String userId;// 评论人id
	private String content;// 评论内容
	/**
	 * This flag is a String here, whereas TopicVo keeps its anonymous flag as an int.
	 */
	private String anonymousFlag;// 匿名标志
	/**
	 * The array is stored as passed, not copied, so later changes to it show here.
	 */
	private String[] imgURLs;// 评论图片
	private List<CourseItemBean> attachCourses;// 关联课程

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAnonymousFlag(String anonymousFlag) {
		this.anonymousFlag = anonymousFlag;
	}

	public void setImgURLs(String[] imgURLs) {
		this.imgURLs = imgURLs;
	}

	public void setAttachCourses(List<CourseItemBean> attachCourses) {
		this.attachCourses = attachCourses;
	}
}
