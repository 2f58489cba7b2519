/*
 * Hosts one ShowBackFragment in mLayoutContainer and tells it whether to show a back control. The
 * value comes from the launching intent's "showBack" extra, which defaults to true when absent,
 * and reaches the fragment through its arguments.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.activity;

import android.os.Bundle;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.home.study.ShowBackFragment;

/**
 * 基层之星
 */

public class GrassrootsStarActivity extends BaseActivity {

    private boolean showBack = false;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_grassroots_star);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBack = getIntent().getBooleanExtra("showBack", true);

        // 首页
        ShowBackFragment showBackFragment = new ShowBackFragment();

        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        showBackFragment.setArguments(args);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the earlier one, so the fragment built above is dropped.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.mLayoutContainer, showBackFragment).commit();
        }
    }
}
