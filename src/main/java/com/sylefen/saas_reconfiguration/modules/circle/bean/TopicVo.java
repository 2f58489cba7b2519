/*
 * Holds one circle topic, either a post or a vote as told by type, read mostly through getters.
 * The fields that a viewer's actions change (the like, favourite and reward flags, and the like
 * and comment counts) have setters, so the shown item can be updated in place. Being Serializable,
 * it can be written out only if User, UserInfo3rdVo and CourseItemBean are serializable as well.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子话题（帖子或投票）
 */
public class TopicVo implements Serializable {

	private String id;// 话题记录id
	private String subjectId;// 话题id
	private String type;// 类型 UR01话题 VT03投票
	private String title;// 标题
	private String content;// 内容
	private String groupId;// 圈子id
	private String groupName;// 圈子名称
	private String publishType;// 发帖方式
	private User user;// 发帖人
	private int anonymousFlag;// 匿名标志 1匿名
	private long createDate;// 发帖时间
	private long endDate;// 投票截止时间
	private int topFlag;// 置顶标志
	private String imgURL;// 投票图片
	/**
	 * This is declared as ArrayList rather than List, and getImgURLs returns this same list, not a
	 * copy.
	 */
	private ArrayList<String> imgURLs;// 图片
	/**
	 * Starts as an empty list, so unless a value is set from outside, getInviteeUsers returns an
	 * empty list rather than null.
	 */
	private List<UserInfo3rdVo> inviteeUsers = new ArrayList<UserInfo3rdVo>();// 邀请参与讨论的用户（没有时为空表）
	private List<CourseItemBean> attachCourses;// 附加的课程
	private long audioId;// 音频文件id
	private String audioUrl;// 音频url
	private int audioDuration;// 音频时长（秒）
	private int audioState;// 音频状态
	/**
	 * The counts are strings, so their setters take the new value already formatted; nothing here
	 * adds or parses.
	 */
	private String awasomCount;// 点赞数
	private String countOfComments;// 评论数
	private String offeredCoinNums;// 打赏的金币数
	private long objId;// 投票活动id
	private int objStage;// 投票阶段
	private boolean finishFlag;// 是否已投票
	private boolean doYouAwesomed;// 是否已点赞
	private boolean doYouFavorite;// 是否已收藏
	private boolean doYouOffered;// 是否已打赏
	private boolean hasAppraised;// 是否已评价
	private boolean invitee;// 是否被邀请

	public String getId() {
		return id;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getPublishType() {
		return publishType;
	}

	public User getUser() {
		return user;
	}

	public int getAnonymousFlag() {
		return anonymousFlag;
	}

	/**
	 * Any value other than 1, including 0 and unknown codes, gives false.
	 */
	public boolean isAnonymous() {
		return anonymousFlag == 1;
	}

	public long getCreateDate() {
		return createDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public int getTopFlag() {
		return topFlag;
	}

	public String getImgURL() {
		return imgURL;
	}

	public ArrayList<String> getImgURLs() {
		return imgURLs;
	}

	public List<UserInfo3rdVo> getInviteeUsers() {
		return inviteeUsers;
	}

	public List<CourseItemBean> getAttachCourses() {
		return attachCourses;
	}

	public long getAudioId() {
		return audioId;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public int getAudioDuration() {
		return audioDuration;
	}

	public int getAudioState() {
		return audioState;
	}

	public String getAwasomCount() {
		return awasomCount;
	}

	public void setAwasomCount(String awasomCount) {
		this.awasomCount = awasomCount;
	}

	public String getCountOfComments() {
		return countOfComments;
	}

	public void setCountOfComments(String countOfComments) {
		this.countOfComments = countOfComments;
	}

	public String getOfferedCoinNums() {
		return offeredCoinNums;
	}

	public long getObjId() {
		return objId;
	}

	public int getObjStage() {
		return objStage;
	}

	public boolean isFinishFlag() {
		return finishFlag;
	}

	public boolean isDoYouAwesomed() {
		return doYouAwesomed;
	}

	/**
	 * Changes only the local flag; awasomCount is a separate field that the caller updates through
	 * setAwasomCount.
	 */
	public void setDoYouAwesomed(boolean doYouAwesomed) {
		this.doYouAwesomed = doYouAwesomed;
	}

	public boolean isDoYouFavorite() {
		return doYouFavorite;
	}

	public void setDoYouFavorite(boolean doYouFavorite) {
		this.doYouFavorite = doYouFavorite;
	}

	public boolean isDoYouOffered() {
		return doYouOffered;
	}

	public void setDoYouOffered(boolean doYouOffered) {
		this.doYouOffered = doYouOffered;
	}

	/**
	 * Unlike the other action flags, hasAppraised has no setter, so it keeps the value it was
	 * filled with.
	 */
	public boolean isHasAppraised() {
		return hasAppraised;
	}

	public boolean isInvitee() {
		return invitee;
	}
}
