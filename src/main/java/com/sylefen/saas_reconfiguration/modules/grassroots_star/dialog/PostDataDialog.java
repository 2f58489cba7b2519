/*
 * Shows a dialog with two choices, picture and voice, and passes the tap to the PostDataListener
 * given at construction. A tap on the outer area cancels the dialog, and taps on the inner
 * container are consumed. Each choice first cancels the dialog if canDismissOnButton allows it,
 * then calls the listener.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.v4.dialog.BaseDialog;

public final class PostDataDialog extends BaseDialog<PostDataDialog> {

    /**
     * The listener may be null, since every callback checks it first; with null, the buttons do
     * nothing more than cancel the dialog.
     */
    private PostDataListener listener;

    public PostDataDialog(Context context, PostDataListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_data_dialog);

        findViewById(R.id.mLayoutClickToCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismissOnButton()) {
                    cancel();
                }
            }
        });

        // Swallows clicks so touches on the content do not reach the cancel area
        findViewById(R.id.mLayoutContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.mTvPostPic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel runs before the callback, so the listener runs once the dialog has begun
                // closing; if canDismissOnButton returns false, the listener still fires but the
                // dialog stays open.
                if (canDismissOnButton()) {
                    cancel();
                }
                if (listener != null) {
                    listener.onPicClick();
                }
            }
        });

        findViewById(R.id.mTvPostVoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismissOnButton()) {
                    cancel();
                }
                if (listener != null) {
                    listener.onVoiceClick();
                }
            }
        });
    }

    public interface PostDataListener {

        void onPicClick();

        void onVoiceClick();
    }
}
