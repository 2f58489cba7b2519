/*
 * Shows a paged set of images in a swipeable pager, building each page's address as a base path
 * plus "/N.jpg" for N from 1 to the page count. initData reads the intent extras. initViews first
 * looks for an offline copy through the download table: either an already unpacked folder, or an
 * encrypted zip that is decrypted and unzipped later through downloadListener. When no offline
 * copy is found, initViews uses the remote base path. imageUrls is the list that the adapter and
 * the page label share, and loadImages refills it whenever resourceUrl changes. Tapping an image
 * slides the header in and schedules it to slide out three seconds later. Leaving goes through
 * exitPage, which returns the read time and may submit a class event before finishing.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ZipUtils;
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
import com.sylefen.saas_reconfiguration.v4.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_SafeViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class DisplayImageActivity extends BaseActivity {
    /**
     * Page image addresses, filled only by loadImages; the adapter count and the "n / total" label
     * both read its size.
     */
    List<String> imageUrls = new ArrayList<String>();
    private String title;
    private String resourceType;// 资源类型
    private String pageCountText;// 页数
    /**
     * Parsed from pageCountText; it stays 0 when the "pages" extra is absent, which leaves the
     * pager empty.
     */
    private int pageCount = 0;
    /**
     * Base path for the pages; it is replaced with the local offline folder when an offline copy
     * is used.
     */
    private String resourceUrl;//图床地址
    @BindView(id = R.id.vp_main)
    private V4_SafeViewPager viewPager;
    @BindView(id = R.id.tv_page_num)
    TextView pageNumText;
    @BindView(id = R.id.mWatermarkView)
    private WatermarkView watermarkView;
    /**
     * Epoch millis set here in initData and in exitPage; the difference is the reading time
     * returned to the caller and checked against the 15-second threshold.
     */
    private long startTime;
    private long endTime;
    /**
     * Created only when courseId is non-empty, and every use is guarded by the same check.
     */
    ReadTimer studyTracker;
    private long classId;// 添加到班级
    private long eventResId;// "@" 课程/也同属于资源
    private LayoutInflater inflater;
    private LoadingDialog loadingDialog;
    PagerAdapter adapter;
    private List<File> files;
    @BindView(id = R.id.ll_header)
    V4_HeaderView header;
    private String courseId;
    private Animation slideInAnimation;
    Animation slideOutAnimation;
    Handler handler = new Handler();
    /**
     * True while either header animation runs, so image taps are ignored mid-animation.
     */
    boolean animating;
    /**
     * Slides the header out; it is posted 3 s after slide-in ends and removed when slide-out
     * starts or the activity is destroyed.
     */
    Runnable hideRunnable;

    @Override
    public final void initContentView() {
        setContentView(R.layout.act_display_image);
    }

    @Override
    public final void initData() {
        super.initData();
        inflater = getLayoutInflater();
        title = getIntent().getStringExtra("title");
        courseId = getIntent().getStringExtra("courseId");
        resourceType = getIntent().getStringExtra("resType");// 资源类型
        pageCountText = getIntent().getStringExtra("pages");// 页数
        resourceUrl = getIntent().getStringExtra("resUrl");// 图床地址
        classId = getIntent().getLongExtra("classId", 0);// 添加到班级
        eventResId = getIntent().getLongExtra("eventResId", 0);// "@"课程
        if (pageCountText != null) {
            // A non-numeric "pages" value makes parseInt throw NumberFormatException here.
            pageCount = Integer.parseInt(pageCountText);
        }
        startTime = new Date().getTime();
        if (!TextUtils.isEmpty(courseId)) {
            studyTracker = new ReadTimer(courseId);
        }
    }

    @Override
    public final void initViews() {
        super.initViews();
        logBehavior("", null);
        if (getIntent().getBooleanExtra("watermark", false)) {
            watermarkView.setVisibility(View.VISIBLE);
        } else {
            watermarkView.setVisibility(View.GONE);
        }
        header.setTitleAndListener(title, new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                exitPage();
            }
        });
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                header.clearAnimation();
                header.startAnimation(slideOutAnimation);
            }
        };
        // The Y delta goes from -1 to 0 relative to the header's own height, so the header slides
        // down from just above into place over 200 ms.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        slideInAnimation.setDuration(200);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                header.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // Auto-hide: three seconds after the header finishes appearing, hideRunnable
                // starts the slide-out.
                handler.postDelayed(hideRunnable, 3000);
            }
        });

        // The reverse move, from its place up by one header height.
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        slideOutAnimation.setDuration(200);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (hideRunnable != null) {
                    // Drops a pending auto-hide, so a tap-triggered hide and the timer do not both
                    // start the slide-out.
                    handler.removeCallbacks(hideRunnable);
                }
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The header becomes GONE only when slide-out ends; onClick tests for GONE to pick
                // the next animation.
                header.setVisibility(View.GONE);
                animating = false;

            }
        });
        // 依赖本地是否存在离线文件
        boolean offline = loadOfflineCopy();
        // A true result means the images are either already listed or will be listed by
        // downloadListener after decryption, so the remote path is skipped.
        if (!offline) {
            if (resourceUrl == null && resourceType == null) {
                // With neither a base path nor a type, only a "no data" message appears and the
                // pager stays empty.
                org.kymjs.kjframe.ui.f.a(this, getString(R.string.loading_dataNull));
            } else {
                loadImages();// 加载图片
            }
        }
        // The list may already be filled before the adapter exists; the async decrypt path later
        // calls notifyDataSetChanged on this adapter.
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int page) {
                // The page index is zero-based, so the first page reads "1 / total".
                pageNumText.setText((page + 1) + " / " + imageUrls.size());
                if (!TextUtils.isEmpty(courseId)) {
                    // 每15分钟最多上报一次
                    if (System.currentTimeMillis() - studyTracker.lastReportTime >= 900000L) {
                        // The timestamp is updated before report(), so any page change within the
                        // next window skips reporting.
                        studyTracker.lastReportTime = System.currentTimeMillis();
                        studyTracker.report();
                    }
                }
                logBehavior("", "");
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Rebuilds imageUrls from resourceUrl and pageCount: pageCount 3 with base "/x" gives
     * "/x/1.jpg", "/x/2.jpg" and "/x/3.jpg". It resets the label to page 1 but does not notify the
     * adapter, so callers that run after the adapter exists must do that.
     */
    private void loadImages() {
        imageUrls.clear();
        for (int i = 0; i < pageCount; i++) {
            imageUrls.add(resourceUrl + "/" + String.valueOf((i + 1)) + ".jpg");
        }
        pageNumText.setText("1 / " + imageUrls.size());
    }

    /**
     * Receives the decryption of the offline zip started by loadOfflineCopy. It shows a
     * non-cancelable progress dialog, then unzips the result beside it and points resourceUrl at
     * the offline folder.
     */
    DecryptTask.DecryptListener downloadListener = new DecryptTask.DecryptListener() {
        @Override
        public void onStart() {
            loadingDialog = new LoadingDialog(context, "");
            loadingDialog.cancelable = false;
            loadingDialog.show();
        }

        @Override
        public void onProgress(long progress) {
            // The progress value is displayed as a percentage.
            loadingDialog.setTips(progress + "%");
        }

        @Override
        public void onError() {
            MessageHelper.showToast(DisplayImageActivity.this, getString(R.string.netWork_error));
        }

        @Override
        public void onFinish(boolean success, File newFile) {
            loadingDialog.setTips("");
            if (files == null) {
                files = new ArrayList<File>();
            }
            if (success) {
                try {
                    // 解压
                    files = ZipUtils.unzip(newFile.getAbsoluteFile(), newFile.getParent());
                    // Only a non-empty unzip result switches to the offline folder; on failure or
                    // exception the page list stays as it was.
                    if (!AppUtils.isCollectionEmpty(files)) {
                        // This is the same folder that loadOfflineCopy checks, so a later open
                        // takes its already-unpacked branch once 1.jpg exists.
                        resourceUrl = StorageUtils2.getCachePath() + "/offline" + File.separator + courseId;
                        loadImages();
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The dialog closes on both success and failure.
            loadingDialog.cancel();
        }
    };

    /**
     * 读取离线zip包
     **/
    private boolean loadOfflineCopy() {
        // 判断传过来的id是否确实
        if (TextUtils.isEmpty(courseId)) {
            return false;
        }
        String userId = UserPrefs.getString4("", "");
        String orgId = CompanyPrefs.getString2("", "");
        List<DownloadInfo> array = new ArrayList<DownloadInfo>();
        try {
            // Finds finished downloads (status 1) of this course for the current organisation and
            // user.
            array = DbHelper.getDb().findAll(Selector.from(DownloadInfo.class).where("courseId", "=", courseId).and("orgId", "=", orgId).and("userId", "=", userId)
                    .and("status", "=", 1));
        } catch (DbException e) {
            // A query failure is only logged; the empty list then makes the method return false.
            e.printStackTrace();
        }
        // 记录表
        if (!AppUtils.isCollectionEmpty(array)) {
            // Only the first matching record is used.
            DownloadInfo downloadInfo = array.get(0);
            String secureFilePath = DownloadUtils.getSecureFilePath(downloadInfo);
            File file = new File(secureFilePath);
            // 若本地xxx离线包已经解压
            String path = StorageUtils2.getCachePath() + "/offline" + File.separator + courseId;
            File offlineFolder = new File(path);
            // The folder counts as unpacked only if it holds 1.jpg, the first name loadImages
            // builds.
            if (offlineFolder.exists() && new File(path + File.separator + "1.jpg").exists()) {
                resourceUrl = path;
                loadImages();
                return true;
            } else {
                // 离线zip包存在
                if (file.exists()) {
                    if (!offlineFolder.exists()) {
                        offlineFolder.mkdirs();
                    }
                    // 一级目录
                    String dstFile = path + File.separator + downloadInfo.getFileName();
                    // Decryption writes into the offline folder. Unzipping and listing happen
                    // later in downloadListener.onFinish, so returning true here means loading is
                    // pending, not ready.
                    CryptoUtils.decrypt(file, dstFile, downloadListener);
                    return true;
                }
            }
        }
        // With no record, or a record whose file no longer exists, the caller falls back to the
        // remote path.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True when the system auto-rotate setting is on; the activity then follows the sensor
        // orientation.
        boolean isPad = (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
        if (isPad) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                exitPage();
                break;
            // 点击图片
            case R.id.iv_main:
                // Taps during an animation are ignored; otherwise the header toggles according to
                // its current visibility.
                if (!animating) {
                    if (header.getVisibility() == View.GONE) {
                        header.clearAnimation();
                        header.startAnimation(slideInAnimation);
                    } else {
                        header.clearAnimation();
                        header.startAnimation(slideOutAnimation);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The single exit path used by the header back button, the back key and onBackPressed. When
     * courseId is set, it returns objectId and the elapsed read time to the caller. With a
     * positive eventResId and at least 15 s (15000 ms) of viewing, it submits the class event and
     * finishes whether the call succeeds or fails; otherwise it finishes at once.
     */
    final void exitPage() {
        endTime = new Date().getTime();
        if (!TextUtils.isEmpty(courseId)) {
            Intent data = new Intent();
            data.putExtra("objectId", courseId);
            data.putExtra("read_time", endTime - startTime);
            setResult(RESULT_OK, data);
        }
        // 调用@课程事件
        if (eventResId > 0 && (endTime - startTime) >= 15 * 1000) {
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
        exitPage();
    }

    /**
     * Each page inflates a fresh layout holding a zoomable PhotoView whose clicks reach the
     * activity's onClick (id iv_main) to toggle the header.
     */
    private final class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their root view, which is what instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.frg_display_image, null);
            PhotoView imageView = (PhotoView) view.findViewById(R.id.iv_main);
            imageView.setOnClickListener(DisplayImageActivity.this);
            ImageLoader.loadImageWithDefaults(imageView, imageUrls.get(position));
            container.addView(view);
            return view;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending auto-hide so it cannot run against a destroyed activity's views.
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        super.onDestroy();
        logBehavior("", "");
        if (!TextUtils.isEmpty(courseId)) {
            // Sends a final report, then cancels the timer; the tracker exists only when courseId
            // is set.
            studyTracker.report();
            studyTracker.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means the first down event, so holding back calls exitPage only
        // once; the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 按下back键
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
