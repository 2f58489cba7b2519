/*
 * Hosts the challenge list in a CompanyListFragment placed in the layout container, under a header
 * whose title comes from the title extra or a default heading. Tapping the title asks the fragment
 * to reload its data. When the activity is recreated, the fragment already restored by the
 * fragment manager is looked up and reused, so a second copy is not added.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.study.fragment.CompanyListFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 
 * 闯关列表
 * 
 */
public class CompanyListActivity extends BaseActivity {

    @Override
    public final void initLayout() {
        this.setContentView(R.layout.company_list_activity);
    }

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView header;
    private CompanyListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = this.getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the default heading.
        title = TextUtils.isEmpty(title) ? "闯关" : title;
        this.header.setTitleAndListener(title, new V4_HeaderView.OnHeaderClickListener() {

            @Override
            public final void onLeftClick() {
                CompanyListActivity.this.finish();
            }

            @Override
            public final void onTitleClick() {
                super.onTitleClick();
                if (null != CompanyListActivity.this.fragment) {
                    CompanyListActivity.this.fragment.tryLoadData();
                }
            }
        });
        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is fetched instead of created.
        if (null != savedInstanceState) {
            this.fragment = (CompanyListFragment) this.getSupportFragmentManager().findFragmentById(R.id.mLayoutContainer);
        }
        // The fragment is added only when none was found, which avoids stacking a duplicate over
        // the restored one.
        if (null == this.fragment) {
            this.fragment = new CompanyListFragment();
            this.getSupportFragmentManager().beginTransaction().add(R.id.mLayoutContainer, this.fragment).commit();
        }
    }
}
