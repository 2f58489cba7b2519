/*
 * Plays a course video full-screen in landscape, preferring a decrypted offline copy and otherwise
 * streaming resUrl after checking connectivity. initData reads the extras and, when a course id is
 * present, sets up a ReadTimer. initViews wires the VideoView listeners and calls hasOfflineVideo,
 * which plays the cached file, starts a decryption whose downloadCallback later plays the result,
 * or returns false so the network path runs. The network path shows a dialog when offline or on
 * mobile data and plays directly on wifi. playVideo records duration and startTime once the player
 * is prepared. finishAndReport, reached from back, the back button, completion or the dialogs,
 * reports timing and submits the event resource through ClassApi when at least half the duration
 * has elapsed.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.CryptoUtils;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.DecryptTask;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.WatermarkView;
import com.sylefen.saas_reconfiguration.modules.course.helper.ReadTimer;
import com.sylefen.saas_reconfiguration.modules.project.classrequest.ClassApi;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadUtils;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.dialog.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 播放视频
 */
public class ShowVideoActivity extends BaseActivity {

    @BindView(id = R.id.vv_video)
    private VideoView videoView;

    @BindView(id = R.id.btn_back, click = true)
    private Button backButton;

    @BindView(id = R.id.mWatermarkView)
    private WatermarkView watermarkView;

    /**
     * resUrl is streamed only when no offline copy is found.
     */
    private String courseId;
    private String resUrl;

    /**
     * Default to 0 when absent; an eventResId of 0 skips the ClassApi submission.
     */
    private long classId;
    private long eventResId;
    /**
     * startTime stays 0 until the first onPrepared; finishAndReport treats 0 as "playback never
     * began".
     */
    private long startTime, endTime;

    /**
     * Created only in the decryption onStart; onDestroy null-checks it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Exists only when courseId is non-empty; every use below null-checks it.
     */
    private ReadTimer readTimeTracker;

    @Override
    public void initLayout() {
        //全屏显示
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Landscape is requested before the layout is inflated.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.act_video);
    }

    @Override
    public void initData() {
        super.initData();

        // getExtras() is dereferenced directly here, while resUrl uses getStringExtra.
        courseId = this.getIntent().getExtras().getString("courseId");
        resUrl = this.getIntent().getStringExtra("resUrl");

        classId = this.getIntent().getLongExtra("classId", 0);
        eventResId = this.getIntent().getLongExtra("eventResId", 0);

        if (!TextUtils.isEmpty(courseId)) {
            // The StopCondition answers true only while the VideoView is playing; it answers false
            // when the view is null, not playing, or isPlaying throws.
            readTimeTracker = new ReadTimer(courseId, new ReadTimer.StopCondition() {
                @Override
                public boolean shouldStop() {
                    try {
                        if (videoView != null) {
                            if (videoView.isPlaying()) {
                                return true;
                            }
                        }
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                    return false;
                }
            });
            // The report/restart pair also runs in playVideo, and report/cancel runs in onDestroy.
            readTimeTracker.report();
            readTimeTracker.restart();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        logBehavior("", null);
        // The watermark extra defaults to false, which hides the overlay.
        watermarkView.setVisibility(getIntent().getBooleanExtra("watermark", false) ? View.VISIBLE : View.GONE);

        backButton.setOnClickListener(this);
        // Supplies the standard play, pause and seek controls.
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Deletes the decrypted temporary copy before finishing; finish() deletes it
                // again, and deleting a missing file simply returns false.
                if (tempVideoFile != null) {
                    tempVideoFile.delete();
                }
                finishAndReport();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Resets the player after an error; returning false reports the error as not
                // handled by this listener.
                mp.reset();
                return false;
            }
        });

        // When hasOfflineVideo returns true it has already started playback or decryption, so none
        // of the network branch runs.
        if (!hasOfflineVideo()) {
            if (!AppUtils.isNetworkAvailable()) {
                // 网络连接不可用
                ConfirmDialog confirmDialog = new ConfirmDialog(this, "当前网络不可用，请检查网络！", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onSure() {
                        finishAndReport();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                confirmDialog.singleButton = true;
                confirmDialog.show();
                return;
            }
            // 网络连接可用，但是非wifi，提示使用流量
            if (!AppUtils.isWifi()) {
                // On mobile data the user must confirm before streaming; cancelling finishes.
                ConfirmDialog confirmDialog = new ConfirmDialog(context, "", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onSure() {
                        playVideo(resUrl);
                        logBehavior("", "");
                    }

                    @Override
                    public void onCancel() {
                        finishAndReport();
                    }
                });
                confirmDialog.show();
                return;
            }

            // wifi
            playVideo(resUrl);
            logBehavior("", "");
        }
    }

    /**
     * 回调：读取本地缓存的资源
     */
    DecryptTask.DecryptListener downloadCallback = new DecryptTask.DecryptListener() {
        @Override
        public void onStart() {
            // Not cancelable, so the user cannot dismiss it while decryption runs.
            loadingDialog = new LoadingDialog(context, "");
            loadingDialog.cancelable = false;
            loadingDialog.show();
        }

        @Override
        public void onProgress(long progress) {
            // Shows progress as a percentage string, e.g. 37 becomes "37%".
            loadingDialog.setTips("" + progress + "%");
        }

        @Override
        public void onError() {
            MessageHelper.showToast(ShowVideoActivity.this, getString(R.string.netWork_error));
        }

        @Override
        public void onFinish(boolean isSucceed, File cacheFile) {
            loadingDialog.setTips("");
            loadingDialog.cancel();
            if (isSucceed) {
                // Remembering the file lets completion and finish() delete it; a cache file played
                // directly from hasOfflineVideo is never assigned here, so that copy is kept.
                tempVideoFile = cacheFile;
                try {
                    // createNewFile creates the file only if it is absent; an IOException is only
                    // logged and playback is still attempted.
                    tempVideoFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                playVideo(tempVideoFile.getPath());
                logBehavior("", "");
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finishAndReport();
                break;

            default:
                break;
        }
    }

    private void playVideo(String path) {
        // Handles both remote URLs and plain local file paths from the offline branches.
        Uri uri = Uri.parse(path);
        // The dialog stays up until onPrepared calls dismissLoading.
        MessageHelper.showLoadingDialog(this, "");
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                dismissLoading();
                // Duration is in milliseconds; startTime is set here so reported time counts from
                // when the player is ready, not from the request.
                videoDuration = videoView.getDuration();
                startTime = new Date().getTime();
            }
        });
        videoView.setVideoURI(uri);
        videoView.start();


        // Each new playback re-runs the tracker's report/restart pair.
        if (readTimeTracker != null) {
            readTimeTracker.report();
            readTimeTracker.restart();
        }
    }

    /**
     * Stays 0 until the player is prepared, so video_time is 0 if playback never started.
     */
    private int videoDuration;

    /**
     * 是否有离线视频
     *
     * @return 没有offlineVideo时返回false
     */
    private boolean hasOfflineVideo() {
        // Without a course id there can be no download row, so the network path is used.
        if (TextUtils.isEmpty(courseId)) {
            return false;
        }
        String userId = UserPrefs.getString("", "");
        String orgId = CompanyPrefs.getString("", "");
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        try {
            // Unlike the image screen, this lookup also requires status equal to 1.
            infos = DbHelper.getDb().findAll(
                    Selector.from(DownloadInfo.class).where("courseId", "=", courseId).and("orgId", "=", orgId).and("userId", "=", userId)
                            .and("status", "=", Integer.valueOf(1)));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (!AppUtils.isCollectionEmpty(infos)) {
            final DownloadInfo downInfo = infos.get(0);
            String originsPath = DownloadUtils.getSecureFilePath(downInfo);

            File originFile = new File(originsPath);
            // Same layout as the image screen: <cache>/offline/<courseId>/<fileName>.
            final String tempCachePath = StorageUtils2.getCachePath() + "/offline" + File.separator + courseId;
            File tempCacheDir = new File(tempCachePath);
            // 有“本地缓存”的按本地缓存来判定，否则按下载的文件来判定
            if (tempCacheDir.exists()) {
                File cacheFile = new File(tempCachePath + File.separator + downInfo.getFileName());
                if (cacheFile.exists()) {
                    // Plays the already-decrypted copy immediately and returns true.
                    playVideo(cacheFile.getPath());
                    logBehavior("", "");
                    MessageHelper.showToast(this, "文件已下载，免流量观看。");
                    return true;
                }
            }

            // No suffix check here; decryption starts and true is returned at once, while playback
            // is left to downloadCallback.onFinish.
            if (originFile.exists()) {
                if (!tempCacheDir.exists()) {
                    tempCacheDir.mkdirs();
                }
                // 解密
                CryptoUtils.decrypt(originFile, tempCachePath + File.separator + downInfo.getFileName(), downloadCallback);
                MessageHelper.showToast(this, "文件已下载，免流量观看。");
                return true;
            }
        }
        return false;
    }

    /**
     * -1 means no saved position is waiting to be restored.
     */
    private int pausePosition = -1;

    @Override
    public void onPause() {
        // The position must be read before stopPlayback releases the player.
        pausePosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restores the saved position once, then clears it so later resumes do not seek again.
        if (pausePosition >= 0) {
            videoView.seekTo(pausePosition);
            pausePosition = -1;
        }
        super.onResume();
    }

    /**
     * Set only by a successful decryption in downloadCallback.onFinish.
     */
    private File tempVideoFile = null;

    @Override
    public void finish() {
        // Any call to finish() removes the decrypted temporary copy, whichever path triggered it.
        if (tempVideoFile != null) {
            tempVideoFile.delete();
        }

        super.finish();
    }

    private void finishAndReport() {
        endTime = new Date().getTime();

        // 上报
        if (!TextUtils.isEmpty(courseId)) {
            Intent intent = new Intent();
            // read_time is 0 when the player never became ready, instead of a time counted from 0.
            intent.putExtra("video_time", videoDuration);
            intent.putExtra("objectId", courseId);
            intent.putExtra("read_time", startTime > 0 ? endTime - startTime : 0);
            setResult(Activity.RESULT_OK, intent);
        }

        // Threshold is half the duration: for a 120000 ms video, 60000 ms since prepare submits
        // and 40000 ms does not; startTime > 0 blocks submission when playback never began.
        if (eventResId > 0 && startTime > 0 && endTime - startTime >= videoDuration / 2) {
            showLoading();
            // Both callbacks finish, so the screen closes whether or not the submission succeeds.
            ClassApi.submit(classId, eventResId, new ClassApi.Callback() {
                @Override
                public void onSuccess() {
                    dismissLoading();
                    finish();
                }

                @Override
                public void onFailure() {
                    dismissLoading();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishAndReport so the result is always set.
        finishAndReport();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the decryption dialog if the screen is destroyed while it is still showing.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }

        logBehavior("", "");

        // Final report, then the tracker is cancelled.
        if (readTimeTracker != null) {
            readTimeTracker.report();
            readTimeTracker.cancel();
        }
    }
}
