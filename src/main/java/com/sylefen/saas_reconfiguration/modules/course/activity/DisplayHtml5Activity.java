/*
 * Shows an HTML course page in a CustomWebView under a header bar that slides in and out. initData
 * reads the intent extras and records the start time. initView then either loads resUrl directly
 * with its cookies or, when resUrl is empty but a courseId is given, requests the page body from
 * the server with course, user and org headers and loads the returned markup. Short taps anywhere
 * flip the header through toggleHeader, guarded by the shared animating flag. The back key and the
 * header button both go through exitPage, which returns the reading time and may submit classId
 * and eventResId through ClassApi before finishing.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.DefaultHeaders;
import com.sylefen.saas_reconfiguration.commonUtils.net.ServerUrls;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.WatermarkView;
import com.sylefen.saas_reconfiguration.modules.project.classrequest.ClassApi;
import com.sylefen.saas_reconfiguration.modules.usercenter.widget.CustomWebView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.Date;

import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.BindView;

/**
 * 加载h5展示页
 * 
 * @ClassName: DisplayHtml5Activity
 *
 */
public class DisplayHtml5Activity extends BaseActivity {
    @BindView(id = R.id.webview_container)
    LinearLayout webViewContainer;
    /**
     * Created in initData rather than bound from the layout, then added to webViewContainer in
     * initView, so initData must run before initView.
     */
    CustomWebView webView;
    @BindView(id = R.id.mV4_HeaderView_Dark)
    V4_HeaderView headerView;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * True from the start to the end of either header animation; toggleHeader ignores taps while
     * it is set, so the two slides never overlap.
     */
    boolean animating;
    private Runnable hideRunnable;

    String htmlContent;
    private String resourceUrl;
    private String title;
    private String courseId;
    /**
     * Epoch milliseconds: startTime is taken in initData and endTime in exitPage, and their
     * difference is the reading time.
     */
    private long startTime, endTime;
    /**
     * Both default to 0 when absent from the intent; exitPage only submits when eventResId is
     * positive.
     */
    private long classId, eventResId;
    @BindView(id = R.id.mWatermarkView)
    private WatermarkView watermarkView;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_display_html);
    }

    @Override
    public final void initData() {
        super.initData();
        resourceUrl = getIntent().getStringExtra("resUrl");
        courseId = getIntent().getStringExtra("courseId");
        title = getIntent().getStringExtra("title");

        classId = getIntent().getLongExtra("classId", 0);
        eventResId = getIntent().getLongExtra("eventResId", 0);
        webView = new CustomWebView(context);
        this.startTime = new Date().getTime();
    }

    @Override
    public final void initView() {
        super.initView();
        logBehavior("HTML5", "");
        boolean isWatermark = getIntent().getBooleanExtra("watermark", false);
        watermarkView.setVisibility(isWatermark ? View.VISIBLE : View.GONE);
        headerView.setTitleAndListener(title, new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                exitPage();
            }
        });
        webViewContainer.addView(webView.getLayout());

        // With no resource URL the page has to be fetched by course id; with neither, only a toast
        // is shown and the web view stays blank.
        if (AppUtils.isNullOrEmpty(resourceUrl)) {
            if (TextUtils.isEmpty(courseId)) {
                MessageHelper.showToast(DisplayHtml5Activity.this, "资源地址为空");
            } else {
                DefaultHeaders headers = new DefaultHeaders();
                headers.addHeader("courseId", "" + courseId);
                headers.addHeader("userId", UserPrefs.getString("", ""));
                headers.addHeader("orgId", CompanyPrefs.getString("", ""));
                // The overload taking a status code only shows a network-error toast. The
                // single-string overload loads non-empty response text as inline HTML with a null
                // base URL, so relative links in it have no page address to resolve against.
                ApiClient.sendRequest(ServerUrls.getHtmlCourseShowUrl(), headers, new l() {
                    @Override
                    public void b(int statusCode, String result) {
                        MessageHelper.showToast(DisplayHtml5Activity.this,
                                DisplayHtml5Activity.this.getString(R.string.netWork_error));
                    }

                    @Override
                    public void b(String result) {
                        super.b(result);
                        if (!AppUtils.isNullOrEmpty(result)) {
                            htmlContent = result;
                            webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
                        }
                    }
                });
            }
        } else {
            // Cookies are set for the URL before loading, so the first request already carries
            // them.
            webView.setCookies(resourceUrl);
            webView.loadUrl(resourceUrl);
        }
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                headerView.clearAnimation();
                headerView.startAnimation(hideAnimation);
            }
        };
        // Slides from one header height above its resting spot (-1 relative to self) down to 0
        // over 200 ms; the hide animation below runs the reverse path.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(200);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                // Made visible at the start, so the header is drawn while it slides in.
                headerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }
        });
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        hideAnimation.setDuration(200);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden only after the slide-out ends, so the next toggleHeader sees GONE and
                // shows it again.
                headerView.setVisibility(View.GONE);
                animating = false;
            }
        });
        // Runs one toggle on entry, flipping whatever visibility the layout gave the header.
        toggleHeader();
    }

    private float downX;
    private float downY;

    /**
     * Treats a press and release within 5 pixels of each other on both axes as a tap. A press at
     * (100,200) released at (103,198) toggles the header; a release at (110,200) does not. The
     * event is always passed on, so the web view still scrolls and receives clicks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                && Math.abs(ev.getRawX() - downX) <= 5.0F
                && Math.abs(ev.getRawY() - downY) <= 5.0F) {
            toggleHeader();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void toggleHeader() {
        if (!animating) {
            if (headerView.getVisibility() == View.GONE) {
                headerView.clearAnimation();
                headerView.startAnimation(showAnimation);
            } else {
                headerView.clearAnimation();
                headerView.startAnimation(hideAnimation);
            }
        }
    }

    /**
     * Sets a result only when a courseId exists; for example, leaving 20000 ms after start gives
     * read_time 20000. When eventResId is positive and at least 15000 ms (15 s) have passed,
     * finishing waits for ClassApi.submit behind a loading indicator, and either callback finishes
     * the activity.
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
        // Detaches the web view's layout before destroying it; logBehavior runs after
        // super.onDestroy.
        webViewContainer.removeView(webView.getLayout());
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
        logBehavior("HTML5", "");
    }
}
