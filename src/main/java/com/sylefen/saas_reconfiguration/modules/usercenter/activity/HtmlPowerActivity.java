/*
 * Shows the feature introduction by loading ServerUrls.getMobileIndexUrl() in the WebView of the
 * act_about layout, which it shares with HtmlAboutActivity. Unlike that screen, it sets no WebView
 * settings or client and has no hidden host toggle; the header's back action just finishes.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.webkit.WebView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.net.ServerUrls;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 功能介绍界面
 */
public class HtmlPowerActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;

    @BindView(id = R.id.wb_us)
    private WebView webView;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_about);
    }

    @Override
    public final void initView() {
        super.initView();

        headerView.setTitleAndListener("功能介绍", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        webView.loadUrl(ServerUrls.getMobileIndexUrl());

    }
}
