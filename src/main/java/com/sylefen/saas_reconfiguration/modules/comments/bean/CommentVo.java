/*
 * Holds one comment as a serializable data object: author details, text, like and reply counts,
 * creation time, images, attached courses, a list of reply objects, and the topic or Q&A it
 * belongs to. Most fields have a getter and setter pair, and none of the methods does anything
 * beyond reading or assigning a field.
 */
package com.sylefen.saas_reconfiguration.modules.comments.bean;

import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论BEAN
 */
@SuppressWarnings("unused")
public class CommentVo implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after the class changes, as long as the
	 * field layout remains compatible.
	 */
	private static final long serialVersionUID = 226252356041298114L;
	private String commentId; // 评论 id
	private String userId; // 用户 id
	/**
	 * The reply total and the like count are kept as text, unlike CommentVo2 where likes are an
	 * int, so parse them before doing any arithmetic.
	 */
	private String comtReplyCount; // 评论的回复数总数
	private String userName; // 用户名
	private String terPosition; // 职位
	private String userPhotoURL; // 用户头像
	private String commentRemark; // 评论内容
	private String hits; // 点赞
	private long createTime; // 评论的创建时间
	/**
	 * Declared as ArrayList rather than List, so callers of the setter must pass that concrete
	 * type.
	 */
	private ArrayList<RepCommentVo> comtReplyLs; // 评论对象回复集合
	private int anonymousFlag; // 是否匿名
	private List<CourseItemBean> attachCourses; // 关联课程
	private boolean hasAppraised; // 是否已点赞
	/**
	 * URLs of images attached to the comment; null until set, like every other reference field
	 * here.
	 */
	private ArrayList<String> imgURLs;

	private int userSex;// 用户性别
	private String level; // 评论等级
	/**
	 * These three subject fields have getters but no setters, so they keep 0 or null unless
	 * something writes the fields directly.
	 */
	private long subjectId; // 所属话题/问答 id
	private String subjectTitle; // 所属话题/问答标题
	private String groupName; // 所属圈子

	/**
	 * Static accessor for the version id; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public ArrayList<String> getImgURLs() {
		return imgURLs;
	}

	public void setImgURLs(ArrayList<String> imgURLs) {
		this.imgURLs = imgURLs;
	}

	public boolean isHasAppraised() {
		return hasAppraised;
	}

	public void setHasAppraised(boolean hasAppraised) {
		this.hasAppraised = hasAppraised;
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

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public ArrayList<RepCommentVo> getComtReplyLs() {
		return comtReplyLs;
	}

	public void setComtReplyLs(ArrayList<RepCommentVo> comtReplyLs) {
		this.comtReplyLs = comtReplyLs;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getComtReplyCount() {
		return comtReplyCount;
	}

	public void setComtReplyCount(String comtReplyCount) {
		this.comtReplyCount = comtReplyCount;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getAnonymousFlag() {
		return anonymousFlag;
	}

	public void setAnonymousFlag(int anonymousFlag) {
		this.anonymousFlag = anonymousFlag;
	}

	public String getTerPosition() {
		return terPosition;
	}

	public void setTerPosition(String terPosition) {
		this.terPosition = terPosition;
	}

	public List<CourseItemBean> getAttachCourses() {
		return attachCourses;
	}

	public void setAttachCourses(List<CourseItemBean> attachCourses) {
		this.attachCourses = attachCourses;
	}

	public int getUserSex() {
		return userSex;
	}

	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}

	public long getSubjectId() {
		return subjectId;
	}

	public String getSubjectTitle() {
		return subjectTitle;
	}

	public String getGroupName() {
		return groupName;
	}
}
