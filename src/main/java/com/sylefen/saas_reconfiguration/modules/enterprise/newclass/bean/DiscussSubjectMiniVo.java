/*
 * Carries one discussion topic's summary for display: its group, title, text, images, voice clip,
 * author, counters, timestamps and per-viewer flags such as liked, favorited and invited. It is a
 * plain mutable bean. Each field is filled by its setter or left at the Java default (0, false or
 * null). No method checks values or ties fields together, so callers keep counts, flags and dates
 * consistent themselves.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives the version from
 * the class shape, and adding or removing a field changes it.
 */
public class DiscussSubjectMiniVo implements Serializable {
	
	/**
	 * 讨论组id
	 */
	private long groupId;
	
	/**
	 * 讨论组名称
	 */
	private String groupName;
	
	/**
	 * 话题分类
	 */
	private String type;
	
	/**
	 * 话题发布类型
	 */
	private String publishType;
	
	/**
	 * 话题主键id
	 */
	private long subjectId;
	
	/**
	 * 话题标题
	 */
	private String title;

	/**
	 * 话题图片
	 */
	private ArrayList<String> imgURLs;

	/**
	 * 单张图片（投票图）
	 */
	private String imgURL;

	/**
	 * 话题内容
	 */
	private String content;

	/**
	 * 发布人
	 */
	private User user;
	
	/**
	 * 语音id
	 */
	private long audioId;
	
	/**
	 * 语音URL
	 */
	private String audioUrl;
	
	/**
	 * 语音状态
	 */
	private int audioState;
	
	/**
	 * 语音时长
	 */
	private int audioDuration;
	
	/**
	 * 评论数
	 */
	private int countOfComments;
	
	/**
	 * 话题发布时间
	 */
	private long createDate;
	
	/**
	 * 最后评论时间
	 */
	private long lastPostDate;

	/**
	 * 当前话题被赞次数
	 */
	private int awasomCount;
	
	/**
	 * 当前用户是否已经赞过
	 */
	private boolean doYouAwesomed;
	
	/**
	 * 是否推荐
	 */
	private boolean isRecommended;
	
	/**
	 * 是否热贴
	 */
	private boolean isHot;
	
	/**
	 * 当前用户是否受邀
	 */
	private boolean invitee;
	
	/**
	 * 置顶标识
	 */
	private int topFlag;
	
	/**
	 * 是否收藏
	 */
	private boolean favorited;
	
	/**
	 * 讨论组中排序
	 */
	private int seqNo;
	
	/**
	 * 是否匿名
	 */
	private int anonymousFlag;
	
	/**
	 * 话题结束时间
	 */
	private long endDate;

    /**
     * 当前用户点赞数
     */
    private int countOfCurrUserAweson;
	
	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPublishType() {
		return publishType;
	}

	public void setPublishType(String publishType) {
		this.publishType = publishType;
	}

	public long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
	 * in this object; the result is null until setImgURLs is called.
	 */
	public ArrayList<String> getImgURLs() {
		return imgURLs;
	}

	/**
	 * Keeps the caller's list reference, so the caller and this object share one list afterwards.
	 */
	public void setImgURLs(ArrayList<String> imgURLs) {
		this.imgURLs = imgURLs;
	}

	/**
	 * imgURL, content and user have getters but no setters in this class, so they read as null on
	 * any instance filled only through the setters shown.
	 */
	public String getImgURL() {
		return imgURL;
	}

	public String getContent() {
		return content;
	}

	public User getUser() {
		return user;
	}

	public long getAudioId() {
		return audioId;
	}

	public void setAudioId(long audioId) {
		this.audioId = audioId;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public int getAudioState() {
		return audioState;
	}

	public void setAudioState(int audioState) {
		this.audioState = audioState;
	}

	public int getAudioDuration() {
		return audioDuration;
	}

	public void setAudioDuration(int audioDuration) {
		this.audioDuration = audioDuration;
	}

	/**
	 * Comment and like counts are plain ints with no bound check; a negative value passed in is
	 * stored unchanged.
	 */
	public int getCountOfComments() {
		return countOfComments;
	}

	public void setCountOfComments(int countOfComments) {
		this.countOfComments = countOfComments;
	}

	/**
	 * createDate, lastPostDate and endDate are raw long values with no unit or ordering check, so
	 * an endDate earlier than createDate is accepted as given.
	 */
	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public long getLastPostDate() {
		return lastPostDate;
	}

	public void setLastPostDate(long lastPostDate) {
		this.lastPostDate = lastPostDate;
	}

	public int getAwasomCount() {
		return awasomCount;
	}

	public void setAwasomCount(int awasomCount) {
		this.awasomCount = awasomCount;
	}

	/**
	 * The is-prefixed getter and set-prefixed setter make bean-based tools see the property as
	 * "recommended" rather than "isRecommended"; isHot/setHot likewise become "hot".
	 */
	public boolean isRecommended() {
		return isRecommended;
	}

	public void setRecommended(boolean isRecommended) {
		this.isRecommended = isRecommended;
	}

	public boolean isHot() {
		return isHot;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	public boolean isInvitee() {
		return invitee;
	}

	public void setInvitee(boolean invitee) {
		this.invitee = invitee;
	}

	/**
	 * topFlag and anonymousFlag are ints, not booleans, so the meaning of each value is set by the
	 * code that fills them, and any int is accepted here.
	 */
	public int getTopFlag() {
		return topFlag;
	}

	public void setTopFlag(int topFlag) {
		this.topFlag = topFlag;
	}

	public boolean isFavorited() {
		return favorited;
	}

	public void setFavorited(boolean favorited) {
		this.favorited = favorited;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public int getAnonymousFlag() {
		return anonymousFlag;
	}

	public void setAnonymousFlag(int anonymousFlag) {
		this.anonymousFlag = anonymousFlag;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	/**
	 * Read as bean property "doYouAwesomed"; it is stored apart from countOfCurrUserAweson, and
	 * nothing here keeps the two in step.
	 */
	public boolean isDoYouAwesomed() {
		return doYouAwesomed;
	}

	public void setDoYouAwesomed(boolean doYouAwesomed) {
		this.doYouAwesomed = doYouAwesomed;
	}

	public int getCountOfCurrUserAweson() {
		return countOfCurrUserAweson;
	}

	public void setCountOfCurrUserAweson(int countOfCurrUserAweson) {
		this.countOfCurrUserAweson = countOfCurrUserAweson;
	}

}
