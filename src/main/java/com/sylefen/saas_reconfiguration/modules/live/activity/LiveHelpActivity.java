/*
 * Static screen showing the live-stream application process from the act_live_help layout, with a
 * header whose title is set here and whose left button closes the activity.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 直播申请流程
 */
public class LiveHelpActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;

    @Override
    public final void setRootView() {
        setContentView(R.layout.act_live_help);
    }

    @Override
    public final void initData() {
        super.initData();
    }

    @Override
    public final void initWidget() {
        super.initWidget();
        // Only onLeftClick is overridden; the right side keeps whatever default behaviour
        // OnHeaderClickListener provides.
        header.setTitleAndListener("直播申请流程", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public final void onLeftClick() {
                finish();
            }
        });
    }
}
