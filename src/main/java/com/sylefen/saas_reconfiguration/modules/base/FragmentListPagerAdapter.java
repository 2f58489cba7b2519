/*
 * ViewPager adapter whose pages are the fragments in a list the caller supplies, in list order.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以碎片列表为页的 ViewPager 适配器。
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        // Keeps the caller's list rather than a copy, so the page count follows later changes to
        // it.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when the FragmentManager has no fragment for
        // that position, so replacing an entry in the list does not swap a page already created.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
