/*
 * Shows a web page in a CustomWebView placed inside a container layout. initData takes the "url"
 * extra and adds user parameters through H5UrlUtils. When the "flag" extra is "fromactivity", it
 * also records a visit with the entry type, entry id and activity id. initView then sets cookies
 * for that URL and loads it.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.activitys.utils.ActivityNavigator;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.course.helper.H5UrlUtils;
import com.sylefen.saas_reconfiguration.modules.usercenter.widget.CustomWebView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.ui.BindView;

public class H5Activity extends BaseActivity {
	@BindView(id = R.id.normal_head)
	V4_HeaderView header;
	@BindView(id = R.id.webview_container)
	LinearLayout webContainer;
	CustomWebView webView;
	private String url;
	
	private String enterObjType;
	private String enterObjId;
	private String activityId;
	
	private String flag;		
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.act_h5);
	}

	@Override
	public void initData() {
		flag = getIntent().getStringExtra("flag");
		if (flag != null && "fromactivity".equals(flag)) {  
			enterObjType = getIntent().getStringExtra("enterObjType");
			enterObjId = getIntent().getStringExtra("enterObjId");
			activityId = getIntent().getStringExtra("activityId");
			ActivityNavigator.recordActivityVisit(enterObjType, enterObjId,
					activityId, "");
		}
		url = getIntent().getStringExtra("url");
		// initView sets cookies for and loads this processed URL, not the raw extra.
		url = H5UrlUtils.appendUserParams(url);
	}

	@Override
	public void initView() {
		super.initView();
		header.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				H5Activity.this.finish();
			}
		});
		// The web view's layout, not the web view itself, goes into the container, and onDestroy
		// removes that same layout.
		webView = new CustomWebView(context, header);
		webContainer.addView(webView.getLayout());
		// Cookies are set before loadUrl so the first request can carry them.
		webView.setCookies(url);
		webView.loadUrl(url);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The layout is detached from the container before the web view's children are removed and
		// the view is destroyed.
		webContainer.removeView(webView.getLayout());
		webView.removeAllViews();
		webView.destroy();
	}

}
