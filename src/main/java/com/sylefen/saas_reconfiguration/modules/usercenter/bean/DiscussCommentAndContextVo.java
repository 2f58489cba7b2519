/*
 * Groups a comment with its context: the comment itself, the topic it was posted under, and a
 * related comment.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;
import java.io.Serializable;

public class DiscussCommentAndContextVo implements Serializable {

	private CommentVo comment;
	private DiscussSubjectMiniVo relSubject;
	/**
	 * relComment has the same type as comment, so the two are told apart only by field; each stays
	 * null until set.
	 */
	private CommentVo relComment;
	
	public CommentVo getComment() {
		return comment;
	}
	
	public void setComment(CommentVo comment) {
		this.comment = comment;
	}
	
	public DiscussSubjectMiniVo getRelSubject() {
		return relSubject;
	}
	
	public void setRelSubject(DiscussSubjectMiniVo relSubject) {
		this.relSubject = relSubject;
	}

	public CommentVo getRelComment() {
		return relComment;
	}

	public void setRelComment(CommentVo relComment) {
		this.relComment = relComment;
	}
	
	
}
