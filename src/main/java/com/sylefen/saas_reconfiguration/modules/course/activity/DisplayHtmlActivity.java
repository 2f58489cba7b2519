/*
 * Shows a course document in a CustomWebView and prefers an offline copy downloaded for the
 * current user and organization. initView first asks loadLocalOrDownload, which either loads an
 * already-extracted cached HTML file or decrypts the stored download into the course cache folder.
 * For some resource types it then unzips the result and loads the HTML file named after the
 * resource. Only when neither path applies does the page load online from resUrl with cookies.
 * exitPage, shared by the back key and the header button, returns the reading time and may submit
 * classId and eventResId through ClassApi before finishing.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.CryptoUtils;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.DecryptTask;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.WatermarkView;
import com.sylefen.saas_reconfiguration.modules.course.helper.H5UrlUtils;
import com.sylefen.saas_reconfiguration.modules.project.classrequest.ClassApi;
import com.sylefen.saas_reconfiguration.modules.usercenter.widget.CustomWebView;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadUtils;
import com.sylefen.saas_reconfiguration.v4.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.kymjs.kjframe.ui.BindView;

/**
 * 加载html网页
 * 
 * @ClassName: DisplayHtmlActivity
 *
 */
public class DisplayHtmlActivity extends BaseActivity {
    @BindView(id = R.id.webview_container)
    private LinearLayout webViewContainer;
    private CustomWebView webView;
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;
    @BindView(id = R.id.mWatermarkView)
    private WatermarkView watermarkView;
    private String resUrl;
    private String title;
    private String courseId;
    private LoadingDialog loadingDialog;
    private long startTime, endTime;
    /**
     * Both default to 0 when absent; only a positive eventResId leads to a submit in exitPage.
     */
    private long eventResId, classId;
    /**
     * fileName is set in loadLocalOrDownload to the resource name plus .html and is read later by
     * the decrypt callback, so it is assigned before decryption starts.
     */
    private String resType, fileName;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_display_html);
    }

    @Override
    public final void initData() {
        super.initData();
        courseId = getIntent().getStringExtra("courseId");
        resType = getIntent().getStringExtra("resType");
        resUrl = getIntent().getStringExtra("resUrl");
        title = getIntent().getStringExtra("title");
        classId = getIntent().getLongExtra("classId", 0);
        eventResId = getIntent().getLongExtra("eventResId", 0);
        this.startTime = new Date().getTime();

        // The URL with user parameters appended is the one used for online loading and for the
        // fallback after a failed decrypt.
        resUrl = H5UrlUtils.appendUserParams(resUrl);
    }

    @Override
    public final void initView() {
        super.initView();
        logBehavior("HTMLWORD", null);
        boolean isWatermark = getIntent().getBooleanExtra("watermark", false);
        watermarkView.setVisibility(isWatermark ? View.VISIBLE : View.GONE);
        headerView.setTitleAndListener(title, new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                exitPage();
            }
        });
        webView = new CustomWebView(context);
        webViewContainer.addView(webView.getLayout());

        // loadLocalOrDownload returns true both when a cached file was loaded and when decryption
        // was only started, so online loading is skipped in either case.
        if (!loadLocalOrDownload()) {
            webView.setCookies(resUrl);
            webView.loadUrl(resUrl);
        }
    }

    /**
     * Returns false when there is no courseId, no download record with status 1, or no encrypted
     * download file on disk.
     */
    private boolean loadLocalOrDownload() {
        if (TextUtils.isEmpty(courseId)) {
            return false;
        }

        String userId = UserPrefs.getString("", "");
        String orgId = CompanyPrefs.getString("", "");
        List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
        try {
            // Only records for this course, organization, user and status 1 match; a DbException
            // leaves the list empty, which falls back to online loading.
            downloadInfos = DbHelper.getDb().findAll(Selector.from(DownloadInfo.class).where("courseId", "=", courseId)
                    .and("orgId", "=", orgId).and("userId", "=", userId).and("status", "=",
                    Integer.valueOf(1)));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (!AppUtils.isCollectionEmpty(downloadInfos)) {
            // When several records match, only the first is used.
            DownloadInfo downloadInfo = downloadInfos.get(0);
            String downloadFilePath = DownloadUtils.getSecureFilePath(downloadInfo);
            final File downloadFile = new File(downloadFilePath);
            // Example: courseId 42 and resName intro give the folder <cache>/offline/42 and the
            // page <cache>/offline/42/intro.html.
            final String cacheFilePath = StorageUtils2.getCachePath() + "/offline" + File.separator + courseId;
            File cacheFile = new File(cacheFilePath);
            fileName = downloadInfo.getCourse()
                                   .getResName() + ".html";
            // A previously extracted page is loaded directly and decryption is skipped.
            if (cacheFile.exists()) {
                File cacheHtmlFile = new File(cacheFilePath + File.separator + fileName);
                if (cacheHtmlFile.exists()) {
                    webView.loadUrl("file://" + cacheHtmlFile.getPath());
                    return true;
                }
            }

            if (downloadFile.exists()) {
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                }

                // Decrypts into the course cache folder under the download's own file name. The
                // dialog is created in onStart, so onProgress and onFinish depend on onStart
                // having run first.
                CryptoUtils.decrypt(downloadFile, cacheFilePath + File.separator + downloadInfo.getFileName(),
                        new DecryptTask.DecryptListener() {
                            @Override
                            public void onStart() {
                                loadingDialog = new LoadingDialog(context, "");
                                loadingDialog.cancelable = false;
                                loadingDialog.show();
                            }

                            @Override
                            public void onProgress(long progress) {
                                // Progress is shown as percentage text, so 37 becomes 37%.
                                loadingDialog.setTips("" + progress + "%");
                            }

                            @Override
                            public void onError() {
                                MessageHelper.showToast(DisplayHtmlActivity.this, getString(R.string.netWork_error));
                            }

                            @Override
                            public void onFinish(boolean success, File file) {
                                loadingDialog.setTips("");
                                if (success) {
                                    // contains matches any resType holding the character 5, such
                                    // as 5 or 15. Those decrypted files are opened as zip
                                    // archives, and all others are loaded as a single file.
                                    if (resType != null && resType.contains("5")) {
                                        try {
                                            File unzipFile = file.getAbsoluteFile();
                                            String unzipDir = file.getParent();
                                            File unzipDirFile = new File(unzipDir);
                                            if (!unzipDirFile.exists()) {
                                                unzipDirFile.mkdirs();
                                            }
                                            ZipFile zipFile = new ZipFile(unzipFile);
                                            Enumeration<? extends ZipEntry> entryEnum = zipFile.entries();
                                            ZipEntry entry = null;
                                            InputStream in = null;
                                            String outPath = null;
                                            // Each entry is written under the decrypted file's
                                            // folder. Entries that resolve outside that folder are
                                            // closed and skipped, and directory entries only
                                            // create folders.
                                            while (entryEnum.hasMoreElements()) {
                                                entry = entryEnum.nextElement();
                                                in = zipFile.getInputStream(entry);
                                                outPath = unzipDir + File.separator + entry.getName();
                                                String outPath2 = outPath;
                                                File saveFile = new File(outPath2);
                                                if (!isInsideDir(saveFile, unzipDirFile)) {
                                                    in.close();
                                                    continue;
                                                }
                                                if (entry.isDirectory()) {
                                                    saveFile.mkdirs();
                                                    in.close();
                                                    continue;
                                                }
                                                // Missing parent folders are created first; an
                                                // existing file is overwritten by the
                                                // FileOutputStream.
                                                if (!saveFile.exists()) {
                                                    File dir = saveFile.getParentFile();
                                                    if (!dir.exists()) {
                                                        dir.mkdirs();
                                                    }
                                                    saveFile.createNewFile();
                                                }
                                                FileOutputStream out = new FileOutputStream(saveFile);
                                                // Copies through a 1 MB buffer until read returns no
                                                // more bytes.
                                                byte[] b = new byte[1024 * 1024];
                                                int l = 0;
                                                while ((l = in.read(b)) > 0) {
                                                    out.write(b, 0, l);
                                                }
                                                in.close();
                                                out.close();
                                            }
                                            String cacheHtmlPath = StorageUtils2.getCachePath() + "/offline"
                                                    + File.separator + courseId + File.separator + fileName;
                                            File cacheHtmlFile = new File(cacheHtmlPath);
                                            // The page loads only if a file named fileName exists
                                            // directly in <cache>/offline/<courseId>; otherwise
                                            // the web view stays blank.
                                            if (cacheHtmlFile.exists()) {
                                                webView.loadUrl("file://" + cacheHtmlFile.getAbsolutePath());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        webView.loadUrl("file://" + file.getAbsolutePath());
                                    }
                                } else {
                                    webView.loadUrl("file://" + resUrl);
                                }
                                loadingDialog.cancel();
                            }
                        });
                // Returns before decryption ends; the page appears from onFinish.
                return true;
            }
        }

        return false;
    }

    /**
     * Resolves both paths canonically, so .. segments are collapsed, and compares against the
     * folder path plus a separator. With dir /c/offline/42, the entry ../a.html resolves to
     * /c/offline/a.html and fails. /c/offline/42x/a.html also fails because it lacks the 42/
     * prefix.
     */
    private static boolean isInsideDir(File file, File dir) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Leaving after 20000 ms with a courseId returns read_time 20000. With a positive eventResId
     * and at least 15000 ms elapsed, the activity finishes only after ClassApi.submit calls back,
     * whether it succeeds or fails.
     */
    private void exitPage() {
        this.endTime = new Date().getTime();
        if (!TextUtils.isEmpty(courseId)) {
            Intent i = new Intent();
            i.putExtra("objectId", courseId);
            i.putExtra("read_time", (endTime - startTime));
            setResult(RESULT_OK, i);
        }

        if (eventResId > 0 && endTime - startTime >= 15000) {
            showLoading();
            ClassApi.submit(classId, eventResId, new ClassApi.Callback() {
                @Override public void onSuccess() {
                    dismissLoading();
                    finish();
                }

                @Override public void onFailure() {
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

    @Override
    protected void onDestroy() {
        // The layout is detached before destroy; logBehavior is called after super.onDestroy.
        webViewContainer.removeView(webView.getLayout());
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
        logBehavior("HTMLWORD", "");
    }

    @Override
    protected void onPause() {
        // Reloads the current page whenever the activity pauses, before the base class handles the
        // pause.
        webView.reload();
        super.onPause();
    }
}
