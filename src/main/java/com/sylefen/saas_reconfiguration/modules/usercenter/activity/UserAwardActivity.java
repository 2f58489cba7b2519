/*
 * Shows a member-currency web page in a CustomWebView that is built at runtime rather than bound
 * from the layout. initView builds the page URL from the server base plus the org, user, access
 * token and coin name held in preferences, then sets cookies, attaches a JavaScript bridge and
 * loads the page. Back steps through web history first. onDestroy detaches and destroys the web
 * view.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ServerUrls;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.JsActivityBridge;
import com.sylefen.saas_reconfiguration.modules.usercenter.widget.CustomWebView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.ui.BindView;

public class UserAwardActivity extends BaseActivity {

    /**
     * This field is not bound. initView creates it, and onKeyDown and onDestroy use it, so they
     * depend on initView having run.
     */
    CustomWebView webView;

    @BindView(id = R.id.normal_head)
    private V4_HeaderView headerView;

    @BindView(id = R.id.webview_container)
    LinearLayout container;

    private String coinName = "";

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_h5);
    }

    @Override
    public final void loadCoinName() {
        super.loadCoinName();
        // Overwrites coinName from company preferences and keeps the current value as the
        // fallback.
        coinName = CompanyPrefs.getString("", coinName);
    }

    @Override
    public final void initView() {
        super.initView();

        // The native header is hidden, so only the web content is shown.
        headerView.setVisibility(View.GONE);
        String url = ServerUrls.getMemberCurrencyPageUrl() + "" + String.format("orgCode=%s", CompanyPrefs.getString("", "")) + "" + String.format("orgId=%s", CompanyPrefs.getString("", "")) + "" + String.format("userId=%s", UserPrefs.getString("", "")) + ""
                + String.format("accessToken=%s", UserPrefs.getString("", "")) + "" + String.format("coinName=%s", coinName);
        // The coin icon parameter is appended only when the stored value is non-empty.
        if (!AppUtils.isNullOrEmpty(CompanyPrefs.getString("", ""))) {
            url += String.format("&coinIconUrl=%s", CompanyPrefs.getString("", ""));
        }

        //create a webview
        webView = new CustomWebView(context);
        // The web view's layout wrapper is added to the container, and onDestroy removes that same
        // wrapper.
        container.addView(webView.getLayout());
        // Cookies are set before loadUrl so the first request carries them.
        webView.setCookies(url);
        // The page reaches the bridge under the name "SchoObj". It is added before loading so the
        // page can call it.
        webView.addJavascriptInterface(new JsActivityBridge(this), "SchoObj");
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first and falls through to the default handling only when
        // there is no history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wrapper is detached from the container before the web view is destroyed.
        container.removeView(webView.getLayout());
        webView.removeAllViews();
        webView.destroy();
    }
}
