/*
 * Drives a ViewPager banner of caller-supplied page views with a row of dot indicators and a timed
 * auto-advance. setPages installs the adapter and a page listener and turns looping on by page
 * count. In looping mode the list is expected to carry two extra copies at each end, as
 * makeLoopable builds, and the listener jumps silently from those copies to the matching real page
 * once scrolling stops. The dot row shows one dot per real page, and AutoScrollHandler advances
 * one page every 7 seconds while looping, pausing during user scrolling.
 */
package com.sylefen.saas_reconfiguration.v4.view.banner;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;

import java.util.ArrayList;
import java.util.List;

public final class BannerPager {
    ViewPager viewPager;

    private LinearLayout indicatorContainer;
    /**
     * 各静态图片页面的View放到这里
     */
    List<View> pages;
    /**
     * 自动滚动控制器
     */
    AutoScrollHandler autoScrollHandler;
    /**
     * 是否循环轮显（页数不少于6时）
     * 首尾各多出两页：滑到前两页时瞬间跳到倒数第3页，滑到最后两页时瞬间跳到第3页
     */
    boolean looping;
    /**
     * 各页圆点指示器的图标资源
     */
    private int selectedDotRes;
    private int unselectedDotRes;

    public BannerPager(ViewPager viewPager, LinearLayout indicatorContainer) {
        this.viewPager = viewPager;
        this.indicatorContainer = indicatorContainer;
        this.autoScrollHandler = new AutoScrollHandler();
        this.pages = new ArrayList<>();
        this.selectedDotRes = R.drawable.v4_pic_home_banner_point_checked;
        this.unselectedDotRes = R.drawable.v4_pic_home_banner_point_unchecked;
    }

    public final void setPages(List<View> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
        this.viewPager.setAdapter(new BannerAdapter());
        this.viewPager.addOnPageChangeListener(new BannerPageChangeListener());
        this.viewPager.setOffscreenPageLimit(10);
        // Six pages means at least two real pages plus the four copies; with looping on, the pager
        // starts at index 2, the first real page.
        this.looping = pages.size() >= 6;
        this.viewPager.setCurrentItem(this.looping ? 2 : 0, false);
        this.buildIndicators();
    }

    final void buildIndicators() {
        this.indicatorContainer.removeAllViews();
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.setMargins(this.dotMargin(), 0, this.dotMargin(), 0);
        // Looping leaves the four end copies out of the dot count: 7 pages give 3 dots.
        for (int i = 0, j = this.pages.size() - (this.looping ? 4 : 0); i < j; i++) {
            ImageView imageView = new ImageView(this.viewPager.getContext());
            imageView.setLayoutParams(indicatorParams);
            imageView.setImageResource(this.unselectedDotRes);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            this.indicatorContainer.addView(imageView);
        }
        // When looping, the pager index minus 2 is the dot index; without looping the pager sits
        // at 0 after setPages, and the negative result is clamped to dot 0.
        this.updateIndicator(this.viewPager.getCurrentItem() - 2);
    }

    final void updateIndicator(int currentIndex) {
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        for (int i = 0, j = this.indicatorContainer.getChildCount(); i < j; i++) {
            ((ImageView) this.indicatorContainer.getChildAt(i)).setImageResource(currentIndex == i ? this.selectedDotRes : this.unselectedDotRes);
        }
    }

    public final void startAutoScroll() {
        if (this.autoScrollHandler != null) {
            this.autoScrollHandler.sendEmptyMessageDelayed(0, 7000L);
        }
    }

    public final void stopAutoScroll() {
        if (this.autoScrollHandler != null) {
            this.autoScrollHandler.removeMessages(0);
        }
    }

    private int dotMargin() {
        return (int) (3.0F * this.viewPager.getContext().getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 把数据列表变为可循环的
     */
    public static <T> void makeLoopable(List<T> dataList) {
        if ((dataList == null) || (dataList.size() < 2)) {
            return;
        }
        // Lists under two items are left unchanged. Otherwise the last two items go in front and
        // the first two are appended: [A,B,C] becomes [C,A,B,C], then [B,C,A,B,C], then
        // [B,C,A,B,C,A], then [B,C,A,B,C,A,B].
        dataList.add(0, dataList.get(dataList.size() - 1));
        dataList.add(0, dataList.get(dataList.size() - 2));
        dataList.add(dataList.get(2));
        dataList.add(dataList.get(3));
    }

    private final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
        private int currentPosition;

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public final void onPageSelected(int pageIndex) {
            this.currentPosition = pageIndex;
            if (!looping) {
                updateIndicator(pageIndex);
            } else {
                int position = this.currentPosition;
                // With 7 pages, index 1 holds a copy of index 4 (size - 3) and index 5 a copy of
                // index 2, so the dots already show the real page before the jump.
                if (this.currentPosition <= 1) {
                    position = pages.size() - 3;
                } else if (this.currentPosition >= pages.size() - 2) {
                    position = 2;
                }
                // 循环的index比坐标要小2
                updateIndicator(position - 2);
            }
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
            if (looping) {
                // Any dragging or settling cancels the pending tick; on idle an end copy is
                // swapped for its real page without animation, and the timer is restarted.
                if (state != 0) {
                    stopAutoScroll();
                } else {
                    if (this.currentPosition <= 1) {
                        viewPager.setCurrentItem(pages.size() - 3, false);
                    } else if (this.currentPosition >= pages.size() - 2) {
                        viewPager.setCurrentItem(2, false);
                    }
                    startAutoScroll();
                }
            }
        }
    }

    private final class BannerAdapter extends PagerAdapter {
        @Override
        public final int getCount() {
            return pages.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each position reuses the same View object from pages, and isViewFromObject matches by
         * identity.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        /**
         * Rebuilding the dots here keeps their count in step when the caller changes pages and
         * notifies the adapter.
         */
        @Override
        public final void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            buildIndicators();
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The bounds check skips positions beyond a list that has since shrunk.
            if (position >= 0 && position < pages.size()) {
                container.removeView(pages.get(position));
            }
        }
    }

    private final class AutoScrollHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            // The next tick is always queued, even when not looping, so once started the handler
            // keeps running until stopAutoScroll removes it.
            if (msg.what == 0) {
                if (looping) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                autoScrollHandler.sendEmptyMessageDelayed(0, 7000L);
            }
        }
    }
}
