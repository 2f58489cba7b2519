/*
 * A comment item bound by the comment adapters and exposed only through getters. The comment it
 * answers sits in parentComment, an object reference that stays null unless it is set.
 */
package com.sylefen.saas_reconfiguration.modules.comments.bean;

/**
 * 评论（课程、资料、关卡讨论）
 */
public class NewCommentVo {

	private String commentId;// 评论 id
	private String userId;// 评论人ID
	private String userName;// 用户名
	private String userPhotoURL;// 用户头像
	private int userSex;// 用户性别
	private int anonymousFlag;// 是否匿名
	private String level;// 评论等级
	private String commentRemark;// 评论内容
	private long createTime;// 评论的创建时间
	/**
	 * hits and hasAppraised have no setters, so a like changed in the UI is not written back into
	 * this object.
	 */
	private int hits;// 点赞数
	private boolean hasAppraised;// 是否已点赞
	private Comment2ReplyVo parentComment;// 被回复评论对象

	public String getCommentId() {
		return commentId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPhotoURL() {
		return userPhotoURL;
	}

	public int getUserSex() {
		return userSex;
	}

	public int getAnonymousFlag() {
		return anonymousFlag;
	}

	public String getLevel() {
		return level;
	}

	public String getCommentRemark() {
		return commentRemark;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getHits() {
		return hits;
	}

	public boolean isHasAppraised() {
		return hasAppraised;
	}

	public Comment2ReplyVo getParentComment() {
		return parentComment;
	}
}
