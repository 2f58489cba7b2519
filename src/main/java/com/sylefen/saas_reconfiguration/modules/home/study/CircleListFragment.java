/*
 * Builds the circle home page from a dark header and one CircleTabFragment child that does the
 * actual loading. The header's right search icon opens circle search, and a title tap reloads.
 * tryLoadData forwards to the child once initViews has created it.
 */
package com.sylefen.saas_reconfiguration.modules.home.study;

import android.content.Intent;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleSearchActivity;
import com.sylefen.saas_reconfiguration.modules.circle.fragment.CircleTabFragment;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

/**
 * 首页圈子Fragment：标题栏（搜索圈子）与“我的圈子/所有圈子”两个标签页。
 * 参数 "showBack" 为真时（CircleActivity）显示返回键。
 */
public final class CircleListFragment extends BaseRequestFragment {

	private CircleTabFragment circleTabFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.home_circle_fragment;
	}

	@Override
	protected void initViews() {
		V4_HeaderView headerView = (V4_HeaderView) findView(R.id.mV4_HeaderView_Dark);
		headerView.setTitleWithRightImage("圈子", R.drawable.v4_pic_theme_icon_search, new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				getActivity().finish();
			}

			@Override
			public void onRightClick() {
				Intent intent = new Intent(getContext(), CircleSearchActivity.class);
				intent.putExtra("search", "group");
				startActivity(intent);
			}

			@Override
			public void onTitleClick() {
				tryLoadData();
			}
		});
		// With no arguments, or with showBack false or missing, the back icon is hidden by
		// clearing the left image.
		if (arguments == null || !arguments.getBoolean("showBack")) {
			headerView.setLeftImage(0);
		}
		circleTabFragment = new CircleTabFragment();
		// Added through the child fragment manager into mLayoutContainer, so the tabs are tied to
		// this fragment's lifecycle.
		getChildFragmentManager().beginTransaction().add(R.id.mLayoutContainer, circleTabFragment).commit();
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void tryLoadData() {
		super.tryLoadData();
		// Null until initViews runs, so a reload requested earlier only reaches the base class.
		if (circleTabFragment != null) {
			circleTabFragment.tryLoadData();
		}
	}
}
