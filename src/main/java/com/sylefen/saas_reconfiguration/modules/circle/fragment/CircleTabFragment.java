/*
 * Hosts two child list fragments, own circles then all circles, in a ViewPager switched by a tab
 * selector. The pager and tabs are built in loadData rather than initViews, so fragments and
 * tabSelector stay null until then. Reselecting a tab calls tryLoadData, which passes the call on
 * to the child on the current tab.
 */
package com.sylefen.saas_reconfiguration.modules.circle.fragment;

import android.support.v4.view.ViewPager;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子、所有圈子两个标签页
 */
public final class CircleTabFragment extends BaseRequestFragment {
	
	private V4_TabSelectorView_Second tabSelector;
	
	private List<BaseRequestFragment> fragments;

	@Override
	protected int getLayoutId() {
		return R.layout.frg_circle;
	}

	@Override
	protected void initViews() {
	}
	
	@Override
	protected void loadData() {
		final ViewPager vp = (ViewPager) findView(R.id.viewpager);
		tabSelector = (V4_TabSelectorView_Second) findView(R.id.mV4_TabSelectorView_Second);
		
		fragments = new ArrayList<BaseRequestFragment>();
		fragments.add(new MyCircleFragment());
		fragments.add(new AllCircleFragment());
		
		// The limit equals the page count, so the ViewPager keeps both children when they are off
		// screen instead of rebuilding them on each switch.
		vp.setOffscreenPageLimit(fragments.size());
		vp.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
		tabSelector.setTabs(new String[]{ "我的圈子", "所有圈子" }, vp, new V4_TabSelectorView_Second.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int position) {}
			@Override
			public void onTabReselected() {
				tryLoadData();
			}
		});
	}
	
	@Override
	public void tryLoadData() {
		super.tryLoadData();
		// Skips the call if it comes before loadData has built the list and selector, or if the
		// index is out of range.
		if (fragments != null && tabSelector != null) {
			final int index = tabSelector.getCurrentCheckIndex();
			if (index >= 0 && index < fragments.size()) fragments.get(index).tryLoadData();
		}
	}
}
