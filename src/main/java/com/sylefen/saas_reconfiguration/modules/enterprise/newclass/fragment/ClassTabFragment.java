/*
 * Hosts two child fragments in a ViewPager behind a two-tab selector and sends each load request
 * to whichever tab is current. Its own loadData does nothing. Instead, tryLoadData runs the base
 * step and then calls tryLoadData on the child at the selector's current index. Reselecting the
 * current tab goes through the same path, so it reloads that child.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.support.v4.view.ViewPager;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

public final class ClassTabFragment extends BaseRequestFragment {

	private V4_TabSelectorView_Second tabSelector;

	private List<BaseRequestFragment> fragments;

	@Override
	protected final int getLayoutId() {
		return R.layout.class_fragment;
	}

	@Override
	protected final void initViews() {
		tabSelector = (V4_TabSelectorView_Second) findView(R.id.mV4_TabSelectorView_Second);
		ViewPager viewPager = (ViewPager) findView(R.id.classviewpager);
		// The order here must match the titles passed to setTabs: index 0 is "我的班级" and index 1 is
		// "所有班级", and tryLoadData uses the same index.
		fragments = new ArrayList<BaseRequestFragment>();
		fragments.add(new MyClassFragment2());
		fragments.add(new MyClassFragment());
		// The child fragment manager keeps the pages owned by this fragment rather than by the
		// activity.
		FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		adapter.notifyDataSetChanged();
		tabSelector.setTabs(new String[] { "我的班级", "所有班级" }, viewPager, new V4_TabSelectorView_Second.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int tabIndex) {

			}

			@Override
			public void onTabReselected() {
				tryLoadData();
			}
		});
	}

	@Override
	protected final void loadData() {
	}

	@Override
	public final void tryLoadData() {
		super.tryLoadData();
		// Both fields are null until initViews runs, so an earlier call only does the base step.
		if (fragments != null && tabSelector != null) {
			int index = tabSelector.getCurrentCheckIndex();
			// An index of -1 or one past the list does nothing instead of throwing.
			if (index >= 0 && index < fragments.size()) {
				fragments.get(index).tryLoadData();
			}
		}
	}

}
