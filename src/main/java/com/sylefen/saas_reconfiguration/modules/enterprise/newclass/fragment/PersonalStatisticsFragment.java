/*
 * Hosts two pages in a ViewPager, the study statistics page and the sign-in page, and gives both
 * this fragment's arguments so they read the same classId. The tab selector is bound to the pager.
 * loadData is empty because each page loads its own data.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

public final class PersonalStatisticsFragment extends BaseRequestFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.personal_statistics_fragment;
	}

	@Override
	protected void initViews() {
		V4_TabSelectorView_Second tabSelectorView = (V4_TabSelectorView_Second) findView(R.id.mV4_TabSelectorView_Second);
		ViewPager viewPager = (ViewPager) findView(R.id.mViewPager);

		// Both children get these arguments, so each one reads the "classId" that was passed in
		// here.
		Bundle b = this.arguments;
		List fragments = new ArrayList();
		StudyStatisticFragment f1 = new StudyStatisticFragment();
		f1.setArguments(b);
		fragments.add(f1);

		PersonalSignFragment f3 = new PersonalSignFragment();
		f3.setArguments(b);
		fragments.add(f3);

		// The child fragment manager is used because the pages are nested inside this fragment.
		FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);

		// The tab labels are matched to pages by position, so their order must follow the order of
		// fragments in the list.
		tabSelectorView.setTabs(new String[] { "学习统计", "签到统计" }, viewPager, null);
	}

	@Override
	protected void loadData() {
	}
}
