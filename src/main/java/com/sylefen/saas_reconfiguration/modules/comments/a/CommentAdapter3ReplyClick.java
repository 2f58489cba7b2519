/*
 * Click handler that passes one bound comment to the owning CommentAdapter3's listener, which
 * hands it to newCommentCallback if one is set.
 */
package com.sylefen.saas_reconfiguration.modules.comments.a;

import android.view.View;

import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;

final class CommentAdapter3ReplyClick implements View.OnClickListener {
    final CommentAdapter3 owner;
    final NewCommentVo vo;

    CommentAdapter3ReplyClick(final CommentAdapter3 owner, final NewCommentVo vo) {
        this.owner = owner;
        this.vo = vo;
    }

    @Override
    public final void onClick(final View v) {
        // The listener field is read on each click, so it reflects the adapter's current state.
        this.owner.listener.onReply(this.vo);
    }
}
