/*
 * Row of text tabs, each a RelativeLayout wrapping a title and a thin underline indicator,
 * optionally kept in step with a ViewPager. setTabsWeighted rebuilds every child and the parallel
 * title and indicator lists, so list position, child index and page index line up. A click asks
 * the ViewPager to switch page; the pager's page-selected callback then runs setTabChecked, which
 * recolors the titles, shows one indicator and notifies the listener. Without a ViewPager a click
 * only reports reselection and never moves the check.
 */
package com.sylefen.saas_reconfiguration.v4.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;

import java.util.ArrayList;
import java.util.List;

public class V4_TabSelectorView_Second extends LinearLayout implements View.OnClickListener {
    private int normalColor;
    private int selectedColor;
    private OnTabSelectedListener listener;

    private ViewPager viewPager;

    private List<TextView> tabTitles;
    private List<View> tabIndicators;
    /**
     * Stays -1 until the first setTabs call checks tab 0; setTabChecked and onClick compare
     * against it.
     */
    private int checkedIndex = -1;

    public V4_TabSelectorView_Second(Context context) {
        super(context);
        init();
    }

    public V4_TabSelectorView_Second(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public V4_TabSelectorView_Second(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public V4_TabSelectorView_Second(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Colors are loaded before the edit-mode preview tabs are built, because setTabs paints titles
     * and indicators with them.
     */
    private void init() {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        normalColor = ContextCompat.getColor(getContext(), R.color.v4_text_999999);
        selectedColor = ContextCompat.getColor(getContext(), R.color.v4_sup_373d49);
        if (isInEditMode()) {
            setTabs(new String[]{"TAB1", "TAB2", "TAB3"}, null, null);
        }
    }

    private int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * An index past the current tabs, or a call before any setTabs, is ignored.
     */
    public final void setTabText(int index, String text) {
        if (tabTitles != null && index < tabTitles.size()) {
            tabTitles.get(index).setText(text);
        }
    }

    public final void setTabs(String[] titles, ViewPager viewPager, OnTabSelectedListener listener) {
        setTabsWeighted(titles, viewPager, false, listener);
    }

    /**
     * When useWeight is true, tabs share the row width equally; otherwise each wraps its text. The
     * tabs of an earlier call are removed and none stays checked, so the new first tab is checked.
     */
    public final void setTabsWeighted(String[] titles, ViewPager viewPager, boolean useWeight, OnTabSelectedListener listener) {
        this.viewPager = viewPager;
        this.listener = listener;
        tabTitles = new ArrayList<>();
        tabIndicators = new ArrayList<>();
        removeAllViews();
        checkedIndex = -1;

        int count = titles.length;
        Context context = getContext();
        int indicatorHeight = dpToPx(2);
        int padding = dpToPx(10);
        // The gap before every tab except the first shrinks as tabs are added: 2 tabs get 40 dp, 3
        // get 20 dp, 4 or more get 5 dp.
        int margin = dpToPx(count >= 4 ? 5 : (count >= 3 ? 20 : 40));

        for (int i = 0; i < count; i++) {
            // 总布局
            LayoutParams params1 = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, useWeight ? 1 : 0);
            if (i > 0) {
                params1.setMargins(margin, 0, 0, 0);
            }
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setPadding(padding, 0, padding, 0);
            relativeLayout.setGravity(Gravity.CENTER);
            relativeLayout.setLayoutParams(params1);
            // Clicks land on this wrapper, which is a direct child of the row, so onClick can turn
            // it into a tab index with indexOfChild.
            relativeLayout.setOnClickListener(this);
            // TAB TEXT
            RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            TextView title = new TextView(context);
            title.setText(titles[i]);
            title.setTextColor(normalColor);
            title.setGravity(Gravity.CENTER);
            title.setLayoutParams(textLayoutParams);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            // A generated id lets the indicator's ALIGN_LEFT and ALIGN_RIGHT rules make the
            // underline exactly as wide as the title.
            title.setId(View.generateViewId());
            relativeLayout.addView(title);
            // INDICATOR
            RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, indicatorHeight);
            indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            indicatorLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
            indicatorLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, title.getId());
            View indicator = new View(context);
            indicator.setLayoutParams(indicatorLayoutParams);
            indicator.setBackgroundColor(selectedColor);
            // Hidden until setTabChecked marks this tab.
            indicator.setVisibility(View.GONE);
            tabIndicators.add(indicator);
            relativeLayout.addView(indicator);
            // add
            tabTitles.add(title);
            addView(relativeLayout);
        }
        // 跟随ViewPager的切换选中对应的TAB
        if (viewPager != null) {
            // Page changes, whether from swipes or from onClick, check the matching tab.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public final void onPageSelected(int position) {
                    setTabChecked(position);
                }

                @Override
                public final void onPageScrollStateChanged(int state) {

                }
            });
        }
        // 选中第0个
        if (count > 0) {
            // checkedIndex was reset to -1 above, so this call passes the equality guard and
            // notifies the listener with 0.
            setTabChecked(0);
        }
    }

    /**
     * 多加个weight的
     */
    public final void setTabList(List<String> list, ViewPager viewPager, boolean useWeight, OnTabSelectedListener listener) {
        // Copies the list into an array in order; an empty list yields no tabs.
        String[] array = new String[list.size()];
        for (int i = 0, j = array.length; i < j; i++) {
            array[i] = list.get(i);
        }
        setTabsWeighted(array, viewPager, useWeight, listener);
    }

    private void setTabChecked(int index) {
        int count = tabTitles.size();
        // Re-checking the current tab does nothing, so the listener hears each selection once;
        // out-of-range pages are ignored.
        if (index < 0 || index >= count || index == checkedIndex) {
            return;
        }
        // 只有一页的时候不显示指示器
        boolean onlyOne = count == 1;
        for (int i = 0; i < count; i++) {
            tabTitles.get(i).setTextColor(i == index ? selectedColor : normalColor);
            // With a single tab the title still takes the selected color, but its underline stays
            // hidden.
            tabIndicators.get(i).setVisibility(i == index && !onlyOne ? VISIBLE : GONE);
        }
        checkedIndex = index;
        if (listener != null) {
            listener.onTabSelected(checkedIndex);
        }
    }

    public int getCurrentCheckIndex() {
        return checkedIndex;
    }

    @Override
    public void onClick(View view) {
        int i = indexOfChild(view);
        // Reselection is reported only when the clicked tab is already checked; any other tab
        // becomes checked later, through the pager callback.
        if (i == checkedIndex && listener != null) {
            listener.onTabReselected();
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(i);
        }
    }

    /**
     * onTabSelected receives the new index after the views are recolored; onTabReselected carries
     * no index and fires only from clicks.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabReselected();
    }
}
