/*
 * Shows a screen whose header title comes from the launching Intent's "title" extra and whose left
 * header button closes the activity. initLayout sets the layout, and initData then fills the
 * header bound from that layout.
 */
package com.sylefen.saas_reconfiguration.modules.library.activity;

import android.text.TextUtils;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 资料库Activity
 * 
 */
public class LibraryActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;

    @Override
    public void initLayout() {
        setContentView(R.layout.library_activity);
    }

    @Override
    public void initData() {
        super.initData();

        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra becomes an empty string rather than null before it
        // reaches the header.
        title        = TextUtils.isEmpty(title) ? "" : title;

        headerView.setTitleAndListener(title, new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

    }

}
