/*
 * Opens a help page in a CustomWebView that is added into a container layout. initData picks the
 * URL from the "helpUrl" extra, falling back to ServerUrls.getHelpPageUrl(). initView then sets
 * cookies for that URL, exposes a JsActivityBridge to page scripts as "SchoObj" and loads it.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.net.ServerUrls;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.JsActivityBridge;
import com.sylefen.saas_reconfiguration.modules.usercenter.widget.CustomWebView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 帮助中心
 *
 */
public class HelpActivity extends BaseActivity {

	@BindView(id = R.id.webview_container)
	private LinearLayout webContainer;

	private CustomWebView cookieWebView;


	private String helpUrl;

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_help);
	}

	@Override
	public final void initData() {
		super.initData();
		helpUrl = getIntent().getStringExtra("helpUrl");
		// TextUtils.isEmpty treats both a missing extra (null) and an empty one as absent.
		if (TextUtils.isEmpty(helpUrl)) {
			helpUrl = ServerUrls.getHelpPageUrl();
		}
	}

	@Override
	public final void initView() {
		super.initView();

		cookieWebView = new CustomWebView(this);

		webContainer.addView(cookieWebView.getLayout());
		// initView relies on initData having already set helpUrl.
		cookieWebView.setCookies(helpUrl);
		cookieWebView.addJavascriptInterface(new JsActivityBridge(this),"SchoObj");
		cookieWebView.loadUrl(helpUrl);

	}

}
