package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.os.Handler;

import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender;

final class PassDiscussInfoActivity$7 implements CommentSender.DoneCallback {

    final PassDiscussInfoActivity activity;

    PassDiscussInfoActivity$7(PassDiscussInfoActivity passdiscussinfoactivity) {
        activity = passdiscussinfoactivity;
    }

    @Override
    public final void onDone() {
        MessageHelper.dismissLoadingDialog();

        // 清除数据
        activity.comments.clear();
        activity.page = 1;
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                activity.commentWidget.clearInput();
            }
        }, 500L);
        activity.loadComments();

        // 点击回复时，输入评论框提示信息，发送成功后即清除回复对象
        activity.replyTo = null;
    }
}
