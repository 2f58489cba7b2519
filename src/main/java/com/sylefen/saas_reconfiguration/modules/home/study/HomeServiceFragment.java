/*
 * Hosts the service-bar web page inside the home tab. initViews builds a CustomWebView tied to the
 * header, and loadData points it at the themed services URL. onDestroyView releases it.
 */
package com.sylefen.saas_reconfiguration.modules.home.study;

import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ServerUrls;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.widget.CustomWebView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

/**
 * 首页服务吧Fragment：在页内显示服务吧网页（与 ServiceBarActivity 同一页面），标题取网页标题
 */
public final class HomeServiceFragment extends BaseRequestFragment {

	private CustomWebView webView;

	@Override
	protected int getLayoutId() {
		return R.layout.home_service_fragment;
	}

	@Override
	protected void initViews() {
		V4_HeaderView headerView = (V4_HeaderView) findView(R.id.mV4_HeaderView_Dark);
		headerView.setTitleAndListener("服务吧", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				// Back only steps through the page history; on the first page the tap does
				// nothing.
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
		webView = new CustomWebView(getActivity(), headerView);
		((LinearLayout) findView(R.id.webview_container)).addView(webView.getLayout());
	}

	@Override
	protected void loadData() {
		// The theme colour code is appended first, and cookies are set for that same URL before it
		// is loaded.
		String url = ThemeUtils.appendColorCode(ServerUrls.getServicesPageUrl());
		webView.setCookies(url);
		webView.loadUrl(url);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The web view is created with the view in initViews, so it is released together with the
		// view.
		webView.destroy();
	}
}
