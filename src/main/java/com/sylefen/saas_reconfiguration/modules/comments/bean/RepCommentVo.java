package com.sylefen.saas_reconfiguration.modules.comments.bean;

import java.io.Serializable;

/**
 * 评论的回复（CommentVo 的回复集合中的一项）
 */
public class RepCommentVo implements Serializable {
}
