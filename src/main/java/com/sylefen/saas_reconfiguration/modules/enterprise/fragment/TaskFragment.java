/*
 * Task home screen that hosts the pending and completed task lists as two pages of a ViewPager,
 * switched by a tab selector. Reselecting the current tab calls tryLoadData, which forwards the
 * reload to whichever child page the selector reports as checked.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.fragment;

import android.support.v4.view.ViewPager;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：任务首页
 */
public final class TaskFragment extends BaseRequestFragment {

    private List<BaseRequestFragment> fragments;
    private V4_TabSelectorView_Second tabSelector;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_task;
    }

    @Override
    protected void initViews() {
        tabSelector = (V4_TabSelectorView_Second) findView(R.id.mV4_TabSelectorView_Second);
        ViewPager viewPager = (ViewPager) findView(R.id.task_viewpager);

        fragments = new ArrayList<>();
        fragments.add(new PendingTaskFragment());
        fragments.add(new DoneTaskFragment());
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        // The limit equals the page count, 2, so both child fragments stay alive while the other
        // page is shown.
        viewPager.setOffscreenPageLimit(fragments.size());

        tabSelector.setTabs(new String[]{"待办任务", "已办任务"}, viewPager,
                new V4_TabSelectorView_Second.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(int position) {
                    }

                    @Override
                    public void onTabReselected() {
                        tryLoadData();
                    }
                });
    }

    /**
     * Empty because this screen loads nothing itself; each child fetches its own data.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void tryLoadData() {
        super.tryLoadData();

        // tryLoadData can run before initViews has built the pages and the selector, and then
        // returns quietly.
        if (null == fragments || null == tabSelector) {
            return;
        }

        int currentCheckIndex = tabSelector.getCurrentCheckIndex();

        // Any index outside 0..1 is ignored rather than read from the list.
        if (currentCheckIndex < 0 || currentCheckIndex >= fragments.size()) {
            return;
        }

        BaseRequestFragment fragment = fragments.get(currentCheckIndex);
        fragment.tryLoadData();
    }

}
