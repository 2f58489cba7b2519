/*
 * Builds a row of equal-width tabs, each a title over a short underline, from a list of titles. A
 * click either moves the linked ViewPager or, with none, checks the tab directly. Page changes
 * come back through setTabChecked, which recolours the tabs and tells the listener. tabTitles,
 * tabIndicators and the child views share one index.
 */
package com.sylefen.saas_reconfiguration.v4.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of text tabs sharing the width equally, the checked one coloured and underlined. Follows
 * and drives a ViewPager; every tab is a direct child, so a child index equals a tab index.
 */
public class V4_TabSelectorView_First extends LinearLayout implements View.OnClickListener {
    private int normalColor;
    private int selectedColor;
    private ViewPager viewPager;
    private OnTabSelectedListener listener;
    private final List<TextView> tabTitles = new ArrayList<>();
    private final List<View> tabIndicators = new ArrayList<>();
    /**
     * -1 means no tab is checked. It lets setTabs check tab 0 again even if tab 0 was checked
     * before.
     */
    private int checkedIndex = -1;

    public V4_TabSelectorView_First(Context context) {
        super(context);
        init();
    }

    public V4_TabSelectorView_First(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public V4_TabSelectorView_First(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Colours are resolved once here; tabs built later use these values.
        normalColor = ContextCompat.getColor(getContext(), R.color.v4_text_999999);
        selectedColor = ContextCompat.getColor(getContext(), R.color.v4_sup_373d49);
    }

    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Replaces the tabs with the given titles and checks the first one. The pager (may be null)
     * is moved by tab clicks and checks the tab of each page it shows.
     */
    public final void setTabs(List<String> titles, ViewPager viewPager, OnTabSelectedListener listener) {
        this.viewPager = viewPager;
        this.listener = listener;
        // Clearing views, lists and checkedIndex together keeps the three indexes in step for the
        // new titles.
        removeAllViews();
        tabTitles.clear();
        tabIndicators.clear();
        checkedIndex = -1;
        Context context = getContext();
        for (String titleText : titles) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER_HORIZONTAL);
            tab.setOnClickListener(this);

            TextView title = new TextView(context);
            title.setText(titleText);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            title.setTextColor(normalColor);
            // Zero height with weight 1 gives the title all height left above the 2dp underline.
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));

            // A short underline centred below the title.
            View indicator = new View(context);
            indicator.setBackgroundColor(selectedColor);
            indicator.setVisibility(INVISIBLE);
            tab.addView(indicator, new LayoutParams(dpToPx(24), dpToPx(2)));

            tabTitles.add(title);
            tabIndicators.add(indicator);
            // Zero width with weight 1 splits the row's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (viewPager != null) {
            // Swipes and the setCurrentItem calls from onClick both arrive here, so the tab state
            // follows the pager.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setTabChecked(position);
                }
            });
        }
        // Since checkedIndex was reset, this always notifies the listener with 0 when at least one
        // title was given.
        setTabChecked(0);
    }

    private void setTabChecked(int index) {
        int count = tabTitles.size();
        // Out-of-range indexes and the already-checked tab are ignored, so the listener hears only
        // real changes.
        if (index < 0 || index >= count || index == checkedIndex) {
            return;
        }
        for (int i = 0; i < count; i++) {
            tabTitles.get(i).setTextColor(i == index ? selectedColor : normalColor);
            // A lone tab shows no underline.
            tabIndicators.get(i).setVisibility(i == index && count > 1 ? VISIBLE : INVISIBLE);
        }
        checkedIndex = index;
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    @Override
    public void onClick(View v) {
        // Works because every child is a tab, e.g. the third tab is child 2 and title 2.
        int index = indexOfChild(v);
        if (viewPager != null) {
            // The tab is then checked by the page listener, not here, so a click and a swipe take
            // the same path.
            viewPager.setCurrentItem(index);
        } else {
            setTabChecked(index);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }
}
