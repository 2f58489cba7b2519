/*
 * Binds paged comment rows with CommentAdapter2's shared row binding, then wires a reply action
 * that ends in newCommentCallback.onSuccess. Each row gets a CommentAdapter3ReplyClick that calls
 * this adapter's listener. The listener reads newCommentCallback at click time, so the callback
 * can be set or replaced after rows are bound. clickCallbackEnabled is only read in convert, so
 * changing it affects only rows bound afterwards.
 */
package com.sylefen.saas_reconfiguration.modules.comments.a;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender;

import java.util.List;

/**
 * 课程评论列表（RecyclerView，分页加载）：点"回复"把评论交给 newCommentCallback
 */
public final class CommentAdapter3 extends BaseQuickAdapter<NewCommentVo, BaseViewHolder> {
    private final Context context;

    /**
     * 回复的回调
     */
    public CommentSender.NewCommentCallback newCommentCallback;
    /**
     * 点击整条评论是否也进入回复
     */
    public boolean clickCallbackEnabled = true;

    final CommentAdapter2.ReplyListener listener = new CommentAdapter2.ReplyListener() {
        @Override
        public void onReply(NewCommentVo vo) {
            // With no callback set, a reply click does nothing.
            if (newCommentCallback != null) {
                newCommentCallback.onSuccess(vo);
            }
        }
    };

    public CommentAdapter3(Context context, List<NewCommentVo> data) {
        super(R.layout.lv_comments2_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewCommentVo item) {
        CommentAdapter2.bindComment(context, helper.itemView, item);
        View replyView = helper.getView(R.id.mResView);
        // When CommentAdapter2.isOwnComment(item) is true, the reply button is hidden and the row
        // listener is cleared. The clearing matters because a recycled view may still hold a
        // listener from the item it showed before.
        if (CommentAdapter2.isOwnComment(item)) {
            replyView.setVisibility(View.GONE);
            helper.itemView.setOnClickListener(null);
            return;
        }
        View.OnClickListener replyClick = new CommentAdapter3ReplyClick(this, item);
        replyView.setVisibility(View.VISIBLE);
        replyView.setOnClickListener(replyClick);
        helper.itemView.setOnClickListener(clickCallbackEnabled ? replyClick : null);
    }
}
