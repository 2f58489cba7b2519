/*
 * An action sheet with two choices, posting a topic or posting a vote. Each choice cancels the
 * dialog when canDismissOnButton allows it, then calls the matching listener method if a listener
 * was given. A click on the outer area cancels the dialog, while clicks inside the content area do
 * nothing.
 */
package com.sylefen.saas_reconfiguration.modules.project.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.v4.dialog.BaseDialog;

/**
 * 发布话题/投票dialog
 */
public final class PostQuestionDialog extends BaseDialog<PostQuestionDialog> {
    /**
     * 监听事件
     */
    private PostQuestionListener listener;

    public PostQuestionDialog(Context context, PostQuestionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_question_dialog);

        // A click on this outer layer cancels the dialog, but only when canDismissOnButton allows
        // it.
        findViewById(R.id.mLayoutClickToCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismissOnButton()) {
                    cancel();
                }
            }
        });

        // The empty listener makes the content area consume its own clicks, so they are not passed
        // on to the cancel layer behind it.
        findViewById(R.id.mLayoutContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.mTvPostTopic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismissOnButton()) {
                    cancel();
                }
                // A null listener is allowed: the dialog still closes, and nothing else happens.
                if (listener != null) {
                    listener.onPostTopic();
                }
            }
        });

        findViewById(R.id.mTvPostVote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismissOnButton()) {
                    cancel();
                }
                if (listener != null) {
                    listener.onPostVote();
                }
            }
        });
    }

    /**
     * 发布监听
     */
    public interface PostQuestionListener {
        /**
         * 发布话题
         */
        void onPostTopic();

        /**
         * 发布投票
         */
        void onPostVote();
    }
}
