/*
 * WebView subclass that builds its own layout from custom_screen and places itself in the
 * main_content frame, so callers put getLayout()'s wrapper on screen instead of the view itself.
 * The context must be an Activity, because initView casts it and the chrome client sets the
 * Activity's title and progress. The chrome client swaps the page for a full-screen custom view in
 * a separate container and back. The view client loads http links itself, launches other schemes
 * as browsable intents, runs page scripts after each load and cancels on SSL errors, while the
 * cookie helpers write or clear cookies in the shared CookieManager.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

@SuppressWarnings("deprecation")
public final class CustomWebView extends WebView {

    private CustomChromeClient chromeClient;
    private FrameLayout mainContent;
    /**
     * Stored by onShowCustomView and called in onHideCustomView to tell the page its custom view
     * was dismissed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private FrameLayout screenLayout;
    private FrameLayout customContainer;
    /**
     * Non-null while a full-screen custom view is shown; back-key handling and new show requests
     * check it.
     */
    private View customView;
    private FrameLayout wrapperLayout;
    private Context context;
    private Activity activity;

    public V4_HeaderView headerView;
    /**
     * One shared MATCH_PARENT params object, used to place the screen layout inside the wrapper.
     */
    static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Also sends page titles to headerView; the other constructor leaves it null, and titles then
     * go only to the Activity.
     */
    public CustomWebView(Context context, V4_HeaderView headerView) {
        super(context);
        this.headerView = headerView;
        initView(context);
    }

    public CustomWebView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.activity = (Activity) this.context;
        this.wrapperLayout = new FrameLayout(context);
        // Inflated without a parent, then attached to wrapperLayout with full-screen params.
        this.screenLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.custom_screen, null);
        this.mainContent = (FrameLayout) screenLayout.findViewById(R.id.main_content);
        this.customContainer = (FrameLayout) screenLayout
                .findViewById(R.id.fullscreen_custom_content);
        wrapperLayout.addView(screenLayout, fullScreenParams);
        chromeClient = new CustomChromeClient();
        this.setWebChromeClient(chromeClient);
        this.setWebViewClient(new CustomWebViewClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The setter is static and applies to every WebView in the app, and it exists only
            // from KitKat on.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        WebSettings settings = this.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        // 是否缩放有标
        settings.setDisplayZoomControls(false);
        settings.setGeolocationEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        // The application cache is placed in the temp directory from StorageUtils2.
        String cachePath = StorageUtils2.getTempDir();
        settings.setAppCachePath(cachePath);
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists from Lollipop; NEVER_ALLOW blocks HTTP subresources on
            // HTTPS pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Must come last: the WebView becomes a child of main_content and cannot then be added to
        // another parent.
        mainContent.addView(this);
    }

    private final class CustomChromeClient extends WebChromeClient {

        public CustomChromeClient() {
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The WebView is hidden in both branches; if a custom view is already showing, the new
            // one is refused through its own callback.
            CustomWebView.this.setVisibility(View.GONE);
            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                customContainer.addView(view);
                customView = view;
                customViewCallback = callback;
                customContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideCustomView() {
            // Returns early when nothing is shown, so customViewCallback is used only after a show
            // has stored it.
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            customContainer.removeView(customView);
            customView = null;
            customContainer.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            CustomWebView.this.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            ((Activity) context).setTitle(s);
            if(headerView != null) {
                // The title always goes to the Activity and also to the header when there is one.
                headerView.setTitle(s);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ((Activity) context).getWindow().setFeatureInt(
                    Window.FEATURE_PROGRESS, newProgress * 100);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Denies every geolocation request and does not keep the choice.
            callback.invoke(origin, false, false);
        }
    }

    private final class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Web处理Intent Scheme
            boolean enable = true;
            // http and https URLs load in this WebView; anything else, including null or empty, is
            // parsed as an intent URI.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    // With component and selector cleared and BROWSABLE required, the intent
                    // resolves only to activities that accept browsable links, not to a component
                    // named in the URI.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    // setFlags replaces any flags parsed from the URI with NEW_TASK alone.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CustomWebView.this.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    enable = false;
                }
            }
            // true when the URL was handled here, false only when parsing or launching threw.
            return enable;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 隐藏H5页面的返回键，显示 coin_header，并播放背景音
            view.loadUrl("javascript:(function(){var backBtn = document.getElementById('back_btn');if(backBtn != null )" +
                    "{backBtn.style.display = 'none'}document.getElementById('coin_header').style.display='block';})() ");
            // playbgsound is called only when the page defines it as a function.
            view.loadUrl("javascript:if(typeof playbgsound =='function' ){playbgsound()}");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

    }

    public FrameLayout getLayout() {
        return wrapperLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through web history only when no custom view is up and history exists;
        // otherwise default key handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && customView == null
                && this.canGoBack()) {
            this.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sets five name=value cookies on the given URL from stored preferences, one setCookie call
     * each, since each call takes one cookie.
     */
    public void setCookies(String url) {
        String cookieuserId = "userId=" + UserPrefs.getString4("", "");
        String cookieorgId = "orgId=" + CompanyPrefs.getString2("", "");
        String authToken = "authToken=" + UserPrefs.getString4("", "");
        String accessToken = "accessToken=" + UserPrefs.getString4("", "");
        String orgCode = "orgCode=" + CompanyPrefs.getString2("", "");
        // createInstance must come before CookieSyncManager.getInstance(), which throws if no
        // instance was created.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookieuserId);
        cookieManager.setCookie(url, cookieorgId);
        cookieManager.setCookie(url, authToken);
        cookieManager.setCookie(url, accessToken);
        cookieManager.setCookie(url, orgCode);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 清除cookie
     */
    public static void clearCookies() {
        CookieSyncManager.createInstance(SaasApplication.instance);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
