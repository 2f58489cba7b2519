/*
 * Shows a caller-given URL in a CustomWebView inside the act_help layout, the same layout
 * HelpActivity uses. Callers launch it through start(), which puts the URL in the "url" extra that
 * initView later reads.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.JsActivityBridge;
import com.sylefen.saas_reconfiguration.modules.usercenter.widget.CustomWebView;

import org.kymjs.kjframe.ui.BindView;

public class JSYActivity extends BaseActivity {

    @BindView(id = R.id.webview_container)
    private LinearLayout webContainer;

    private CustomWebView cookieWebView;

    /**
     * Use this entry point, since it writes the exact extra key that initView reads back.
     */
    public static void start(Context context, String url){
        Intent intent = new Intent(context, JSYActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_help);
    }

    @Override
    public final void initData() {
        super.initData();
    }

    @Override
    public final void initView() {
        super.initView();
        // There is no fallback here: the extra is passed as is to setCookies and loadUrl, and page
        // scripts get a JsActivityBridge as "SchoObj".
        String url = getIntent().getStringExtra("url");
        cookieWebView = new CustomWebView(this);

        webContainer.addView(cookieWebView.getLayout());
        cookieWebView.setCookies(url);
        cookieWebView.addJavascriptInterface(new JsActivityBridge(this),"SchoObj");
        cookieWebView.loadUrl(url);
    }
}
