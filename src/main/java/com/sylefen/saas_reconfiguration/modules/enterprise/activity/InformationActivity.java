/*
 * Hosts one information list fragment under a header whose text comes from the intent's "title"
 * extra, with a default label when that extra is missing or empty. The back button closes the
 * screen, and a tap on the title asks the fragment to reload. The fragment is first looked up by
 * its container id, so a recreated activity reuses the restored one instead of adding a duplicate.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.fragment.InformationListFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

/**
 * 资讯分栏的更多资讯
 */
public class InformationActivity extends BaseActivity {

    private InformationListFragment informationFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String titleStr = getIntent().getStringExtra("title");
        // TextUtils.isEmpty treats null and "" alike, so both a missing extra and an empty one
        // give the default title.
        String title = TextUtils.isEmpty(titleStr) ? "资讯" : titleStr;
        V4_HeaderView headerView = (V4_HeaderView)findViewById(R.id.mV4_HeaderView_Dark);
        headerView.setTitleAndListener(title, new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                InformationActivity.this.finish();
            }
            @Override
            public void onTitleClick() {
                super.onTitleClick();
                if (informationFragment != null) {
                    informationFragment.tryLoadData();
                }
            }
        });
        informationFragment = (InformationListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_information);
        if (informationFragment == null) {
            informationFragment = new InformationListFragment();
            // When none was restored, the list fragment is added to fl_information in a new
            // transaction that is then committed.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_information, informationFragment).commit();
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.act_information);
    }
}
