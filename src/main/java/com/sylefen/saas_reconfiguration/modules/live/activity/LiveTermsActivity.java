/*
 * Shows the static terms-of-service page: it sets the layout, titles the header with the terms
 * name, and finishes when the header's back action is tapped.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.ui.BindView;

/**
 * @Description:直播服务条款 Activity
 */
public class LiveTermsActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;


    @Override
    public void initLayout() {
        setContentView(R.layout.act_live_terms);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        header.setTitleAndListener("信息存储空间服务条款", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }
}
