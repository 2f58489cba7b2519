/*
 * Shows news or an announcement in a WebView. The intent extra "type" picks the source. With 1, a
 * news page URL is built from "newId" and the stored user and company ids, and it is requested
 * with an access-token header. Otherwise, the "content" extra is loaded as the URL. Link clicks
 * stay inside the view, SSL errors stop the load, and the page reloads whenever the activity
 * pauses.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.information.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.net.ServerUrls;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;

//新闻跟公告通过webview显示页面
@SuppressWarnings({"deprecation", "javadoc"})
public class AnnounWebViewActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;
    @BindView(id = R.id.announ_webview)
    private WebView webView;

    @Override
    public final void setLayout() {
        setContentView(R.layout.act_ann_webview);
    }

    @SuppressLint("NewApi")
    @Override
    public final void initData() {
        super.initData();
        // objType picks the header title the same way as the plain announcement screen; 1 selects
        // the first branch.
        int isEnterprise = getIntent().getIntExtra("objType", 0);
        headerView.setTitleAndListener(isEnterprise == 1 ? "" : "", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        // Mixed-content mode exists from API 21; at that level and above, HTTP subresources on an
        // HTTPS page are blocked.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (getIntent().getIntExtra("type", 0) == 1) {
            long newsId = getIntent().getLongExtra("newId", 0);
            // userId and companyId come from the preference stores, and the news id defaults to 0
            // when "newId" is absent.
            final String url = ServerUrls.getNewsShowUrl() + "?newsId=" + newsId + "&userId=" + UserPrefs.getString4("", "") + "&companyId="
                    + CompanyPrefs.getString2("", "");
            Map<String, String> headersMap = new HashMap<String, String>();
            // The token is sent as a header rather than in the query, and only on this first
            // request; links followed later go through WebClient without it.
            headersMap.put("X-Access-Token", UserPrefs.getString4("", ""));
            webView.loadUrl(url, headersMap);
        } else {
            // In this branch "content" holds a URL, not text, unlike the detail screen, where
            // "content" is displayed directly.
            final String url = getIntent().getStringExtra("content");
            webView.loadUrl(url);
        }
        // The client is attached after loadUrl is called, which still works because the load runs
        // asynchronously on the view.
        webView.setWebViewClient(new WebClient());
        webView.getSettings().setDomStorageEnabled(true);
    }

    // Keeps every navigation inside this WebView and refuses pages with certificate problems.
    private final class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 在当前的webview中打开新的网页
            view.loadUrl(url);
            // Returning true tells the WebView that the load was handled here, so no external
            // browser is opened.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load on any certificate error instead of proceeding past it.
            handler.cancel();
        }
    }

    @Override
    public final void onInit() {
        super.onInit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause reloads the current page, so the page requests its content again when the
        // user returns.
        webView.reload();
    }
}
