/*
 * Opens a live session according to the state of the summary it is given. States 1 and 2 ask the
 * server to enter the live, and only on success open LiveShowActivity with the live id. State 3
 * asks to enter playback, and only on success opens VideoPlayerActivity with the whole summary.
 * Any other state only shows a deleted-live toast. Each request shows a loading dialog that
 * onFinish dismisses, and onFailure shows the server's message as a toast.
 */
package com.sylefen.saas_reconfiguration.modules.live.helper;

import android.content.Context;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveShowActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.VideoPlayerActivity;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;

public final class LiveLauncher {

    /**
     * vo must not be null, because its state is read straight away. context is used both for the
     * dialogs and for starting the activity.
     */
    public static void launch(Context context, LiveSimpleVo vo) {
        switch (vo.getState()) {
            case 1:
            case 2:
                MessageHelper.showLoadingDialog(context, context.getString(R.string.loading_tips));

                JsonCallback callback = new JsonCallback() {
                    @Override
                    public void onSuccess(String message) {
                        super.onSuccess(message);
                        // The activity opens only after the server accepts entry. On refusal the
                        // user stays on the current screen.
                        LiveShowActivity.start(context, vo.getLiveId());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        MessageHelper.showToast(context, message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        MessageHelper.dismissLoadingDialog();
                    }
                };

                ApiClient.queryEntryLive(vo.getLiveId(), callback);
                break;
            case 3:
                MessageHelper.showLoadingDialog(context, context.getString(R.string.loading_tips));

                JsonCallback replayCallback = new JsonCallback() {
                    @Override
                    public void onSuccess(String message) {
                        super.onSuccess(message);
                        // The whole vo is passed on, not just its id, so the player receives the
                        // full summary, including reviewUrl.
                        VideoPlayerActivity.startVideoPlayer(context, vo);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        MessageHelper.showToast(context, message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        MessageHelper.dismissLoadingDialog();
                    }
                };

                ApiClient.queryEntryPlayback(vo.getLiveId(), replayCallback);
                break;
            // Covers 0 and any value not listed above. No request is sent.
            default:
                MessageHelper.showToast(context, "直播已被删除");
                break;
        }
    }
}
