/*
 * Full-screen host for CircleListFragment, passing showBack=true so the list shows a back control.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.os.Bundle;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.home.study.CircleListFragment;

/**
 * 圈子页面
 */
public class CircleActivity extends BaseActivity {
	@Override
	public final void setLayout() {
		setContentView(R.layout.act_circle_main);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CircleListFragment circleListFragment = new CircleListFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("showBack", true);
		circleListFragment.setArguments(bundle);
		// Added only on first creation; after recreation the fragment manager restores the old
		// fragment, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.mLayoutContainer, circleListFragment).commit();
		}
	}
}
