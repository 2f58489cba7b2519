/*
 * Plays a recorded live session full-screen in landscape. The static startVideoPlayer requires a
 * session with a review URL, then starts this activity either directly on Wi-Fi or after a
 * data-usage confirmation, posting a live event just before each start. initWidget loads the
 * LiveSimpleVo extra into the VideoPlayer and starts playback. onResume and onStop resume and
 * pause it, and onDestroy calls quitLive, stops playback, clears the keep-screen-on flag and
 * releases the player's UI handler.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.EventPoster;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;
import com.sylefen.saas_reconfiguration.modules.live.view.video.VideoCallback;
import com.sylefen.saas_reconfiguration.modules.live.view.video.VideoPlayer;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.f;

/**
 * @Description: 视频播放 Activity
 */
public class VideoPlayerActivity extends BaseActivity {

    @BindView(id = R.id.mVideoPlayer)
    private VideoPlayer videoPlayer;
    /**
     * Stays 0 unless initWidget finds the extra. onDestroy sends quitLive with whatever value it
     * holds.
     */
    private long liveId = 0;

    public static void startVideoPlayer(final Context context, LiveSimpleVo liveSimpleVo) {
        // A null session or an empty review URL ends the method before any intent is built or
        // started.
        if (liveSimpleVo == null || AppUtils.isNullOrEmpty(liveSimpleVo.getReviewUrl())) {
            f.a("视频源地址为空");
            return;
        }
        final Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("liveVo", liveSimpleVo);
        if (NetworkUtils.isWifiConnected()) {
            EventPoster.postLiveEvent();
            context.startActivity(intent);
        } else {
            // On mobile data the start waits for confirmation: onCancel does nothing, and onSure
            // posts the event and starts the player.
            ConfirmDialog confirmDialog = new ConfirmDialog(context, "当前处于非WiFi状态，请注意流量。", new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSure() {
                    EventPoster.postLiveEvent();
                    context.startActivity(intent);
                }
            });
            // The confirm button's label has to be set before show so that the dialog displays it.
            confirmDialog.sureText = "继续观看";
            confirmDialog.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag and landscape orientation are applied in onCreate, right after the
        // superclass call.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.act_video_player);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        LiveSimpleVo liveSimpleVo = (LiveSimpleVo) getIntent().getSerializableExtra("liveVo");
        if (liveSimpleVo != null) {
            liveId = liveSimpleVo.getLiveId();
            videoPlayer.setTitle(liveSimpleVo.getLiveName());
            // The review URL is placed on the player before startPlayback is called.
            videoPlayer.videoPath = liveSimpleVo.getReviewUrl();
            videoPlayer.startPlayback();
            videoPlayer.setIsFullScreen(true);
            videoPlayer.setVideoCallback(new VideoCallback() {
                @Override
                public void onBackClick() {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only once the player reports prepared; before that, onResume changes
        // nothing.
        if (videoPlayer.prepared) {
            videoPlayer.setPlayIconState(true);
            videoPlayer.videoView.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The play icon is switched to the paused state alongside the pause, so it matches what
        // the video view is doing.
        videoPlayer.setPlayIconState(false);
        videoPlayer.videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }
        };
        // Fire-and-forget: the result string is ignored.
        ApiClient.quitLive(liveId, callback);
        videoPlayer.videoView.stopPlayback();
        videoPlayer.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pending UI messages and callbacks are removed before the handler reference is cleared.
        videoPlayer.uiHandler.removeCallbacksAndMessages(null);
        videoPlayer.uiHandler = null;
    }
}
