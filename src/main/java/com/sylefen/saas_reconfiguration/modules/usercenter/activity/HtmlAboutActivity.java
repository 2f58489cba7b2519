/*
 * Shows the "about us" page: HTML text fetched by ApiClient.queryDiscrimination is rendered in a
 * zoomable WebView. A hidden view toggles the server host when it is tapped twice within 400 ms.
 * The loading indicator shown before the request is dismissed in the callback's a() override.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.ServerUrls;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.BindView;

/**
 * 关于界面
 */
public class HtmlAboutActivity extends BaseActivity {

	@BindView(id = R.id.mV4_HeaderView_Dark)
	private V4_HeaderView headerView;

	@BindView(id = R.id.wb_us)
	private WebView webView;

	/**
	 * 隐藏的控件，连续快速点击时切换主机并提示
	 */
	@BindView(id = R.id.mViewSecret)
	private View secretView;

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_about);
	}

	@Override
	public final void initView() {
		super.initView();

		headerView.setTitleAndListener("关于我们", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});

		secretView.setOnClickListener(new View.OnClickListener() {

			// Time of the previous tap. Because it starts at 0, the very first tap can never count
			// as a quick double tap.
			private long lastClickTime = 0;

			@Override
			public void onClick(View v) {
				// Example: taps at 1000 and 1300 ms differ by 300, which is under 400, so the host
				// toggles. A third tap at 1600 ms toggles it again, because the time is updated on
				// every tap.
				if ((System.currentTimeMillis() - lastClickTime) < 400) {
					ServerUrls.toggleHost();
					// The toast shows the host now in effect after toggling.
					MessageHelper.showToast(HtmlAboutActivity.this, ServerUrls.getHost());
				}
				lastClickTime = System.currentTimeMillis();
			}
		});

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		// Single-column layout together with overview mode fits the content to the screen width.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any load error shows the generic data-error string rather than the WebView's own
				// description.
				MessageHelper.showToast(HtmlAboutActivity.this, getString(R.string.getData_error));
			}
		});

		showLoading();
		ApiClient.queryDiscrimination(new l() {
			@Override
			public void b(String data) {
				super.b(data);
				// Null or empty HTML leaves the WebView blank; anything else is loaded as UTF-8
				// HTML with no base URL.
				if (!AppUtils.isNullOrEmpty(data)) {
					webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
				}
			}

			@Override
			public void a() {
				super.a();
				dismissLoading();
			}
		});
	}
}
