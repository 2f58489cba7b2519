/*
 * A dialog offering two actions, starting a discussion topic or starting a vote, which reports the
 * choice through its Listener. onCreate sets the layout and attaches click handlers. Tapping the
 * cancel area closes the dialog when canDismissOnButton allows it. Each action button first tries
 * to close the dialog the same way and then calls the matching listener method.
 */
package com.sylefen.saas_reconfiguration.modules.circle.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.v4.dialog.BaseDialog;

public final class PostDialog extends BaseDialog<PostDialog> {

    /**
     * May be null; both action handlers check it before calling, so the dialog also works with no
     * listener.
     */
    private Listener listener;    // 监听

    public interface Listener {
        // 发起讨论
        void onPostTopic();

        // 发起投票
        void onPostVote();
    }

    public PostDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.post_dialog);

        findViewById(R.id.mLayoutClickToCancel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Cancels only when canDismissOnButton permits it; otherwise tapping this area
                // does nothing.
                if (canDismissOnButton())
                    cancel();
            }
        });

        findViewById(R.id.mLayoutContainer).setOnClickListener(new View.OnClickListener() {
            // The empty handler makes the content area consume its own taps, so they have no
            // effect.
            @Override public void onClick(View v) { }
        });

        findViewById(R.id.mTvPostTopic).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Dismissal is requested before the callback runs; if canDismissOnButton is false
                // the dialog stays open, but the callback still fires.
                if (canDismissOnButton())
                    cancel();

                if (listener != null)
                    listener.onPostTopic();
            }
        });

        findViewById(R.id.mTvPostVote).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same order as the topic button: try to cancel first, then notify the listener
                // about the vote.
                if (canDismissOnButton())
                    cancel();

                if (listener != null)
                    listener.onPostVote();
            }
        });
    }
}
