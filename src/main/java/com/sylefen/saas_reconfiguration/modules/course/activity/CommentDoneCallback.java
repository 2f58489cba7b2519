/*
 * Runs once a comment has been sent. It leaves reply mode, resets comment paging to page 1 of
 * comment type 1, empties the list and reloads it, then hides the loading dialog and clears the
 * input widget half a second later.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.os.Handler;

import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender;

final class CommentDoneCallback implements CommentSender.DoneCallback {
    final CourseInfoActivity activity;

    CommentDoneCallback(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onDone() {
        this.activity.mCommentPage = 1;
        this.activity.mReplyMode = false;
        this.activity.mReplyComment = null;
        // The list is emptied here because loadComments is also used for load-more without
        // clearing, so the fresh first page must not land after old entries.
        this.activity.mCommentList.clear();
        this.activity.mCommentType = 1;
        this.activity.loadComments();
        MessageHelper.dismissLoadingDialog();
        // The Handler is bound to the current thread's Looper; the input is cleared 500 ms later
        // rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                CommentDoneCallback.this.activity.mCommentWidget.clearInput();
            }
        }, 500);
    }
}
