/*
 * Shows one course image in a zoomable PhotoView, using an offline decrypted copy when one exists,
 * and times how long the screen stays open. initData reads the intent extras and stamps startTime.
 * initViews looks up the user's DownloadInfo row for the course. From that it loads an
 * already-decrypted cache file, starts decryption into the cache through downloadCallback, or
 * falls back to loading resUrl. Closing with the close button or back runs finishAndReport, which
 * puts the viewing time into the result intent and, for an event resource viewed at least 15
 * seconds, submits it through ClassApi before finishing.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.CryptoUtils;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.DecryptTask;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.WatermarkView;
import com.sylefen.saas_reconfiguration.modules.project.classrequest.ClassApi;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadUtils;
import com.sylefen.saas_reconfiguration.v4.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 查看图片详情页
 */
public class ShowImgActivity extends BaseActivity {

    /**
     * resUrl is the network fallback; a non-empty courseId turns on both the offline lookup and
     * the result intent.
     */
    private String resUrl;
    private String courseId;
    /**
     * Both default to 0 when absent from the intent; an eventResId of 0 skips the ClassApi
     * submission in finishAndReport.
     */
    private long classId;
    private long eventResId;
    /**
     * Millisecond wall-clock stamps; the difference endTime - startTime is the reported viewing
     * time.
     */
    private long startTime, endTime;

    /**
     * Created only in downloadCallback.onStart, so it stays null unless a decryption has started.
     */
    private LoadingDialog loadingDialog;

    @BindView(id = R.id.close, click = true)
    private Button closeButton;

    @BindView(id = R.id.img)
    private PhotoView photoView;

    @BindView(id = R.id.mWatermarkView)
    private WatermarkView watermarkView;

    @Override
    public void initLayout() {
        setContentView(R.layout.img_display);
    }

    @Override
    public void initData() {
        super.initData();

        // getExtras() is dereferenced without a check, so the activity must be started with an
        // extras bundle.
        resUrl = this.getIntent().getExtras().getString("resUrl");
        // 课程ID
        courseId = this.getIntent().getExtras().getString("courseId");
        classId = this.getIntent().getLongExtra("classId", 0);
        eventResId = this.getIntent().getLongExtra("eventResId", 0);
        // Stamped before any image is loaded, so the measured time includes decryption and
        // loading.
        startTime = new Date().getTime();
    }

    @Override
    public void initViews() {
        super.initViews();
        logBehavior("", null);
        // The watermark extra defaults to false, which hides the overlay.
        watermarkView.setVisibility(getIntent().getBooleanExtra("watermark", false) ? View.VISIBLE : View.GONE);

        closeButton.setOnClickListener(this);

        // Turns on PhotoView's gesture zoom.
        photoView.enable();
        photoView.setScaleType(ImageView.ScaleType.FIT_START);

        // With no courseId the offline lookup is skipped and only the network load at the end
        // runs.
        if (!TextUtils.isEmpty(courseId)) {
            String userId = UserPrefs.getString("", "");
            String orgId = CompanyPrefs.getString("", "");
            List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
            try {
                // Matches on course, org and user; if the query throws, infos stays the empty list
                // and the code falls through to the network load.
                infos = DbHelper.getDb().findAll(
                        Selector.from(DownloadInfo.class).where("courseId", "=", courseId).and("orgId", "=", orgId).and("userId", "=", userId));
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (!AppUtils.isCollectionEmpty(infos)) {
                // Only the first matching row is used, even if several match.
                final DownloadInfo downInfo = infos.get(0);
                String originsPath = DownloadUtils.getSecureFilePath(downInfo);

                File originFile = new File(originsPath);
                // Cache layout is <cache>/offline/<courseId>/<fileName>; for courseId "c42" and
                // fileName "a.png" the file is <cache>/offline/c42/a.png.
                final String tempCachePath = StorageUtils2.getCachePath() + "/offline" + File.separator + courseId;
                File tempCacheDir = new File(tempCachePath);
                // 有“本地缓存”的按本地缓存来判定，否则按下载的文件来判定
                if (tempCacheDir.exists()) {
                    // A cache hit returns early, skipping both decryption and the network load.
                    File cacheFile = new File(tempCachePath + File.separator + downInfo.getFileName());
                    if (cacheFile.exists()) {
                        showImage(cacheFile.getPath());
                        return;
                    }
                }

                // Reached when there is no decrypted copy; if the downloaded encrypted file is
                // also missing, control falls through to the network load.
                if (originFile.exists()) {
                    // The directory must exist before decryption writes its output into it.
                    if (!tempCacheDir.exists()) {
                        tempCacheDir.mkdirs();
                    }
                    // 仅处理图片类型
                    if (downInfo.getSuffix().equals("png") || downInfo.getSuffix().equals("jpg") || downInfo.getSuffix().equals("gif")) {
                        // 解密
                        CryptoUtils.decrypt(originFile, tempCachePath + File.separator + downInfo.getFileName(), downloadCallback);
                        // Returns so the network load does not run; the image is shown later from
                        // downloadCallback.onFinish.
                        return;
                    } else {
                        // Reached for any suffix other than exactly png, jpg or gif (the
                        // comparison is case-sensitive, so "PNG" or "jpeg" land here); afterwards
                        // execution continues to the network load.
                        org.kymjs.kjframe.ui.f.a(this, "解析文件出错，加载网络图片...");
                    }
                }
            }
        }

        // Fallback for no courseId, no download row, no local files, or an unsupported suffix.
        ImageLoader.loadImageWithDefaults(photoView, resUrl);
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
            MessageHelper.showToast(ShowImgActivity.this, getString(R.string.netWork_error));
        }

        @Override
        public void onFinish(boolean isSucceed, File cacheFile) {
            // The dialog is closed whatever the outcome, but the image is loaded only on success;
            // a failed decryption does not fall back to resUrl.
            loadingDialog.setTips("");
            loadingDialog.cancel();
            if (isSucceed) {
                showImage(cacheFile.getPath());
            }
        }
    };

    /**
     * 展示图片
     *
     * @param url 资源路径
     */
    private void showImage(String url) {
        ImageLoader.loadImage(photoView, url);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close:
                // The close button shares the same finishing path as back.
                finishAndReport();
                break;

            default:
                break;
        }
    }

    private void finishAndReport() {
        endTime = new Date().getTime();

        // 上报
        if (!TextUtils.isEmpty(courseId)) {
            // The result carries the course id and the viewing time in milliseconds; without a
            // courseId no result is set.
            Intent intent = new Intent();
            intent.putExtra("objectId", courseId);
            intent.putExtra("read_time", endTime - startTime);
            setResult(Activity.RESULT_OK, intent);
        }

        // 15 * 1000 = 15000 ms: open for 12 s finishes immediately, 20 s submits first; both
        // ClassApi callbacks finish, so the screen closes whether or not the submission succeeds.
        if (eventResId > 0 && endTime - startTime >= 15 * 1000) {// 图片限制15秒
            showLoading();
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
        // Routes back through finishAndReport so the timing result is set instead of finishing
        // directly.
        finishAndReport();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Behaviour log on teardown, paired with the one written in initViews.
        logBehavior("", "");
    }
}
