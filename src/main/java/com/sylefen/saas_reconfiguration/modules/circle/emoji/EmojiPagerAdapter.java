/*
 * Pages the emoji panel from a fixed list of prebuilt views. Each page's key object is the view
 * itself, added to the container when it is instantiated and removed when it is destroyed, which
 * is why isViewFromObject compares by identity.
 */
package com.sylefen.saas_reconfiguration.modules.circle.emoji;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板的分页
 */
final class EmojiPagerAdapter extends PagerAdapter {
    private final List<View> pages;

    EmojiPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page view must have no parent when it is added here, which holds because destroyItem
        // removes it first.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
