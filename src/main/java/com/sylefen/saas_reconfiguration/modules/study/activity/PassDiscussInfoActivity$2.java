package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender;

final class PassDiscussInfoActivity$2 implements android.view.View.OnClickListener {
    final PassDiscussInfoActivity activity;

    PassDiscussInfoActivity$2(PassDiscussInfoActivity passdiscussinfoactivity) {
        activity = passdiscussinfoactivity;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(activity.commentWidget.getInput().toString())) {
            MessageHelper.showLoadingDialog(activity, activity.getString(R.string.pass_passTopicInfo_sumitData));
            if (activity.replyTo != null) {
                CommentSender.sendComment(activity, activity.commentWidget.getInput(), "", activity.passTwo.getQuestId(), activity.replyTo.getCommentId(), new CommentSender.DoneCallback() {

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
                });
            } else {
                CommentSender.sendComment(activity, activity.commentWidget.getInput(), "", activity.passTwo.getQuestId(), "",
                        new CommentSender.DoneCallback() {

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
                        });
            }
            return;
        } else {
            MessageHelper.showToast(activity, activity.getString(R.string.pass_passTopicInfo_plsEnterContent));
            return;
        }
    }
}
