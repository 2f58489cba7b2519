/*
 * Click handler that passes one bound comment to the owning CommentAdapter2's listener, so each
 * row keeps its own comment without an anonymous class capturing it.
 */
package com.sylefen.saas_reconfiguration.modules.comments.a;

import android.view.View;

import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;

final class CommentAdapter2ReplyClick implements View.OnClickListener {
    final CommentAdapter2 owner;
    final NewCommentVo vo;

    CommentAdapter2ReplyClick(final CommentAdapter2 owner, final NewCommentVo vo) {
        this.owner = owner;
        this.vo = vo;
    }

    @Override
    public final void onClick(final View v) {
        // The listener is read when the click happens, not when the row is bound.
        this.owner.listener.onReply(this.vo);
    }
}
