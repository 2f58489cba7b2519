/*
 * Reduces ViewPager callbacks to a single onPositionChanged call carrying the last selected page
 * and whether scrolling is idle (state 0). It fires on every selection and on every scroll-state
 * change, so the same position can be reported several times with differing settled flags.
 */
package com.sylefen.saas_reconfiguration.v4.view.listener;

import android.support.v4.view.ViewPager;

/**
 * 页面状态监听器
 */
public abstract class PageStateListener implements ViewPager.OnPageChangeListener {
    /**
     * 当前的位置
     */
    private int position = 0;
    /**
     * 当前的状态
     * true = IDLE（其实不包括selected状态）
     */
    private boolean settled = false;

    @Override
    public final void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int pageIndex) {
        this.position = pageIndex;
        this.onPositionChanged(this.position, this.settled);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        this.settled = state == 0;
        this.onPositionChanged(this.position, this.settled);
    }

    public abstract void onPositionChanged(int position, boolean settle);
}
