/*
 * Shows one announcement from values passed in the launching intent. The header's left button
 * closes the screen, and tapping the header title scrolls the content back to the top. The title,
 * time and body are read from the extras "title", "time" and "content" once, during onInit.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.information.activity;

import android.widget.ScrollView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.ui.BindView;

//公告详情页面
@SuppressWarnings("deprecation")
public class AnnDetailActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;
    @BindView(id = R.id.tv_ann_time)
    private TextView timeView;
    @BindView(id = R.id.tv_ann_content)
    private TextView contentView;
    @BindView(id = R.id.tv_Ann_title)
    private TextView titleView;
    @BindView(id = R.id.mScrollView)
    private ScrollView scrollView;

    @Override
    public final void setLayout() {
        setContentView(R.layout.act_ann_detail);
    }

    @Override
    public final void onInit() {
        super.onInit();
        // objType decides which header title is used; 1 takes the first branch, and any other
        // value or a missing extra (default 0) takes the second.
        int isEnterprise = getIntent().getIntExtra("objType", 0);
        headerView.setTitleAndListener(isEnterprise == 1 ? "" : "", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                // Only the ScrollView bound above scrolls, so the content must sit inside it for
                // this to reach the top.
                AppUtils.smoothScrollToTop(scrollView);
            }
        });

        titleView.setText(getIntent().getStringExtra("title"));
        // The "time" extra must be a numeric string of epoch milliseconds; Long.parseLong throws
        // NumberFormatException if it is missing or not a number.
        timeView.setText(TimeUtils.formatTimeAgo(Long.parseLong(getIntent().getStringExtra("time"))));
        contentView.setText(getIntent().getStringExtra("content"));
    }
}
