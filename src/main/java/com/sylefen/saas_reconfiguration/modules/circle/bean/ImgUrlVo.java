/*
 * Serializable set of fields describing a post: text, circle and category ids, an anonymity flag,
 * images as both URL strings and local paths, invitee ids to add and to remove, attached courses
 * and one audio clip. Every field has a plain getter and setter with no checks, so any mix of
 * fields may be null or empty.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.io.Serializable;
import java.util.List;

public class ImgUrlVo implements Serializable {
	
	private static final long serialVersionUID = 2423180561800972667L;
	
	private String title;//标题
	private String content;//帖子内容
	private String categoryId;//圈子分类id
	private String anonymousFlag;//匿名标志
	private String[] imgURLs;//图片url
	private List<String> localUrls;//本地图片路径
	private String groupId;//圈子id
	private long[] inviteeUserIds;//邀请参与讨论的用户id
	private long[] removeInvitee;// 移除邀请参与讨论的用户id
	private List<CourseItemBean> attachCourses;// 附加的课程列表
	
	/**
	 * The audio id and duration are primitive longs, so an unset clip reads as 0 rather than null,
	 * while audioURL stays null until set.
	 */
	private long audioId;//音频文件id
	private String audioURL;//音频文件url
	/**
	 * No unit is fixed here; the duration is stored exactly as given.
	 */
	private long audioDuration;
	
	public List<String> getLocalUrls() {
		return localUrls;
	}
	public void setLocalUrls(List<String> localUrls) {
		this.localUrls = localUrls;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getAnonymousFlag() {
		return anonymousFlag;
	}
	public void setAnonymousFlag(String anonymousFlag) {
		this.anonymousFlag = anonymousFlag;
	}
	public String[] getImgURLs() {
		return imgURLs;
	}
	/**
	 * Stores the array itself, so later writes to the caller's array show through getImgURLs; the
	 * long arrays of invitee ids behave the same way.
	 */
	public void setImgURLs(String[] imgURLs) {
		this.imgURLs = imgURLs;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public long[] getInviteeUserIds() {
		return inviteeUserIds;
	}
	public void setInviteeUserIds(long[] inviteeUserIds) {
		this.inviteeUserIds = inviteeUserIds;
	}
	public long[] getRemoveInvitee() {
		return removeInvitee;
	}
	public void setRemoveInvitee(long[] removeInvitee) {
		this.removeInvitee = removeInvitee;
	}
	
	public List<CourseItemBean> getAttachCourses() {
		return attachCourses;
	}
	public void setAttachCourses(List<CourseItemBean> attachCourses) {
		this.attachCourses = attachCourses;
	}
	public long getAudioId() {
		return audioId;
	}
	public void setAudioId(long audioId) {
		this.audioId = audioId;
	}
	public String getAudioURL() {
		return audioURL;
	}
	public void setAudioURL(String audioURL) {
		this.audioURL = audioURL;
	}
	public long getAudioDuration() {
		return audioDuration;
	}
	public void setAudioDuration(long audioDuration) {
		this.audioDuration = audioDuration;
	}

}
