/*
 * Read-only data for the comment being replied to, nested in NewCommentVo.parentComment. It has no
 * setters or constructor arguments, so nothing in the shown code writes its fields.
 */
package com.sylefen.saas_reconfiguration.modules.comments.bean;

/**
 * 被回复的评论
 */
public class Comment2ReplyVo {
	private String commentId; // 评论 id
	private String userId; // 评论人ID
	private String userName; // 用户名
	private String terPosition; // 职位
	private String userPhotoURL; // 用户头像
	/**
	 * Both are primitive ints, so an unset value is 0.
	 */
	private int userSex;// 用户性别
	private int anonymousFlag; // 是否匿名
	private String level; // 评论等级
	private long createTime; // 评论的创建时间
	/**
	 * The text is stored here as replyComment, not commentRemark as in NewCommentVo, so code that
	 * displays the parent must use this getter.
	 */
	private String replyComment; // 评论内容

	public String getCommentId() {
		return commentId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getTerPosition() {
		return terPosition;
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

	public long getCreateTime() {
		return createTime;
	}

	public String getReplyComment() {
		return replyComment;
	}
}
