/*
 * Carries one comment in a second format: author details, text, an optional voice URL, images,
 * attached courses and, for a reply, the comment it answers. Unlike CommentVo it is not
 * Serializable, holds likes as an int and has no reply list or subject fields; every field has a
 * getter and a setter.
 */
package com.sylefen.saas_reconfiguration.modules.comments.bean;

import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.List;

/**
 * 评论 V2
 */
public class CommentVo2 {
	private String commentId; // 评论 id
	private String userId; // 评论人ID
	private String userName; // 用户名
	private String terPosition; // 职位
	private String userPhotoURL; // 用户头像
	private String commentRemark; // 评论内容
	private String voiceUrl; // 音频URL
	/**
	 * Like count as a number, so it can be changed directly, unlike the String count in CommentVo.
	 */
	private int hits; // 点赞
	private long createTime; // 评论的创建时间
	private int anonymousFlag; // 是否匿名
	/**
	 * Typed as List, so any list implementation is accepted, whereas CommentVo requires an
	 * ArrayList.
	 */
	private List<String> imgURLs; // 评论图片集
	/**
	 * Holds the comment being answered; null until setParentComment is called.
	 */
	private Comment2ReplyVo parentComment; // 被回复评论对象
	private List<CourseItemBean> attachCourses; // 关联课程

	/**
	 * Defaults to false until set, so an unset value reads as not yet liked.
	 */
	private boolean hasAppraised; // 是否已点赞

	/**
	 * Sex is an int code and level a String; the shown code fixes no set of values for either.
	 */
	private int userSex;// 用户性别
	private String level; // 评论等级

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getUserPhotoURL() {
		return userPhotoURL;
	}

	public void setUserPhotoURL(String userPhotoURL) {
		this.userPhotoURL = userPhotoURL;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTerPosition() {
		return terPosition;
	}

	public void setTerPosition(String terPosition) {
		this.terPosition = terPosition;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUserSex() {
		return userSex;
	}

	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCommentRemark() {
		return commentRemark;
	}

	public void setCommentRemark(String commentRemark) {
		this.commentRemark = commentRemark;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getAnonymousFlag() {
		return anonymousFlag;
	}

	public void setAnonymousFlag(int anonymousFlag) {
		this.anonymousFlag = anonymousFlag;
	}

	public List<String> getImgURLs() {
		return imgURLs;
	}

	public void setImgURLs(List<String> imgURLs) {
		this.imgURLs = imgURLs;
	}

	public Comment2ReplyVo getParentComment() {
		return parentComment;
	}

	public void setParentComment(Comment2ReplyVo parentComment) {
		this.parentComment = parentComment;
	}

	public List<CourseItemBean> getAttachCourses() {
		return attachCourses;
	}

	public void setAttachCourses(List<CourseItemBean> attachCourses) {
		this.attachCourses = attachCourses;
	}

	public boolean isHasAppraised() {
		return hasAppraised;
	}

	public void setHasAppraised(boolean hasAppraised) {
		this.hasAppraised = hasAppraised;
	}

}
