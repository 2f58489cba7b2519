/*
 * Shows two tabs, study statistics and sign-in statistics. Each is a child fragment given the same
 * arguments Bundle as this fragment, so both read their inputs, such as classId, from it. The
 * titles and the fragment list are matched by index. loadData is empty, so each child does its own
 * loading.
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

public final class StatisticsFragment extends BaseRequestFragment {

    @Override
    protected final int getLayoutId() {
        return R.layout.class_statistics_fragment;
    }

    @Override
    protected final void initViews() {

        V4_TabSelectorView_Second mV4_TabSelectorView_Second = (V4_TabSelectorView_Second) findView(R.id.mV4_TabSelectorView_Second);
        String[] titles = new String[]{"学习统计", "签到统计"};
        ViewPager mViewPager = (ViewPager) findView(R.id.mViewPager);

        Bundle extras = getArguments();

        List<BaseRequestFragment> fragments = new ArrayList<BaseRequestFragment>();
        ClassStudyFragment classStudyFragment = new ClassStudyFragment();
        classStudyFragment.setArguments(extras);
        fragments.add(classStudyFragment);

        SignStatisticsFragment signStatisticsFragment = new SignStatisticsFragment();
        signStatisticsFragment.setArguments(extras);
        fragments.add(signStatisticsFragment);

        mViewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
        // A null listener means nothing extra runs when a tab is selected or reselected.
        mV4_TabSelectorView_Second.setTabs(titles, mViewPager, null);
    }

    @Override
    protected final void loadData() {
    }

}
