/*
 * Swipeable month calendar built on a ViewPager with three fixed pages, each driven by a
 * CalendarMonthGrid that shows the month before, at and after currentMonth. When a swipe settles
 * on the first or third page, currentMonth steps back or forward, the pager jumps to the middle
 * page without animation and all three grids are refilled, so swiping can go on in either
 * direction. setData must be called first: it installs the listener, marked dates, selection and
 * currentMonth. A day picked in any grid is pushed to all three, so the highlight matches on every
 * page.
 */
package com.sylefen.saas_reconfiguration.modules.project.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.v4.view.listener.PageStateListener;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 自定义日历
 */

public class CalendarView extends LinearLayout {

    /**
     * 数据监听
     */
    public interface DateChangeListener {

        /**
         * 选中某天
         */
        public void onDateSelected(DateTime date);

        /**
         * 月份发生变化
         */
        public void onMonthChanged(DateTime month);
    }

    private ViewPager pager; // 选择日历时间的ViewPager
    /**
     * Always the same three views, and the adapter hands them out by position.
     */
    private List<View> pages; // 用以填充ViewPager的视图列表
    private CalendarMonthGrid prevGrid;
    private CalendarMonthGrid currentGrid;
    private CalendarMonthGrid nextGrid;
    private DateChangeListener listener; // 增加一个事件监听

    /**
     * Holds a full date, not just a month; it steps by whole months, and the grids use its year
     * and month.
     */
    private DateTime currentMonth; // 当前Calendar显示的月份

    public CalendarView(Context context) {
        super(context);
        initViews();
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // In the layout editor nothing is inflated, and the fields stay null.
        if (isInEditMode()) { return; }

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the calendar layout directly under this
        // LinearLayout.
        View rootView = layoutInflater.inflate(R.layout.calendar_view, this);

        // ViewPager
        pager = (ViewPager) rootView.findViewById(R.id.mViewPager);

        // 填充ViewPager
        View prevView = layoutInflater.inflate(R.layout.calendar_view_item, null);
        View currentView = layoutInflater.inflate(R.layout.calendar_view_item, null);
        View nextView = layoutInflater.inflate(R.layout.calendar_view_item, null);
        pages = new ArrayList<>();
        pages.add(prevView);
        pages.add(currentView);
        pages.add(nextView);
        // 对ViewPager截取的项进行实例化
        prevGrid = new CalendarMonthGrid(prevView);
        currentGrid = new CalendarMonthGrid(currentView);
        nextGrid = new CalendarMonthGrid(nextView);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page's key object is its own view.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view; instantiateItem later re-adds the same instance.
                container.removeView(pages.get(position));
            }
        });

        // 初始化ViewPager滚动监听器
        pager.addOnPageChangeListener(new PageStateListener() {
            @Override
            public void onPositionChanged(int position, boolean isScrollStop) {
                // Acts only once a scroll has stopped; the middle page is the resting state and
                // needs nothing.
                if (isScrollStop) {
                    if (position == 0) {// 滚动到第一页
                        // 将当前月份减少一个月
                        currentMonth = currentMonth.minusMonths(1);
                        // 将ViewPager的页重置为1
                        pager.setCurrentItem(1, false);
                        // 把当前月份值刷入三个日历块中
                        refreshPages();
                        // 触发事件
                        if(listener != null) {
                            listener.onMonthChanged(currentMonth);
                        }

                    } else if (position == 2) {// 滚动到第三页
                        // 将当前月份增加一个月
                        currentMonth = currentMonth.plusMonths(1);
                        // 将ViewPager的页重置为1
                        pager.setCurrentItem(1, false);
                        // 把当前月份值刷入三个日历块中
                        refreshPages();

                        // 触发事件
                        if(listener != null) {
                            listener.onMonthChanged(currentMonth);
                        }

                    }
                }
            }
        });

        // Starts on the middle page so the user can swipe in either direction.
        pager.setCurrentItem(1, false);
    }

    /**
     设置数据
     */
    public final void setData(DateTime currentMonth,
                              List<String> signedDates, DateChangeListener listener) {
        this.listener = listener;
        // All three grids get the same handler: it copies the tapped date into every grid,
        // refreshes the pages and forwards the date.
        prevGrid.setData(signedDates, new CalendarMonthGrid.OnDaySelectedListener() {
            @Override
            public void onDateSelected(DateTime date) {
                prevGrid.setSelectedDate(date);
                currentGrid.setSelectedDate(date);
                nextGrid.setSelectedDate(date);
                refreshPages();

                if (CalendarView.this.listener != null) {
                    CalendarView.this.listener.onDateSelected(date);
                }
            }
        });
        currentGrid.setData(signedDates, new CalendarMonthGrid.OnDaySelectedListener() {
            @Override
            public void onDateSelected(DateTime date) {
                prevGrid.setSelectedDate(date);
                currentGrid.setSelectedDate(date);
                nextGrid.setSelectedDate(date);
                refreshPages();

                if (CalendarView.this.listener != null) {
                    CalendarView.this.listener.onDateSelected(date);
                }
            }
        });
        nextGrid.setData(signedDates, new CalendarMonthGrid.OnDaySelectedListener() {
            @Override
            public void onDateSelected(DateTime date) {
                prevGrid.setSelectedDate(date);
                currentGrid.setSelectedDate(date);
                nextGrid.setSelectedDate(date);
                refreshPages();

                if (CalendarView.this.listener != null) {
                    CalendarView.this.listener.onDateSelected(date);
                }
            }
        });

        // 设置定位日期
        prevGrid.setSelectedDate(currentMonth);
        currentGrid.setSelectedDate(currentMonth);
        nextGrid.setSelectedDate(currentMonth);
        // 记录当前月
        this.currentMonth = currentMonth;
        // 刷入三个日历块中
        refreshPages();
    }

    /**
     * 刷新ViewPager
     */
    private void refreshPages() {
        // Filling is posted to the pager's queue and runs later on the UI thread. It reads
        // currentMonth when it runs, so several quick calls all paint the latest month.
        pager.post(new Runnable() {
            @Override
            public void run() {
                prevGrid.fillMonth(currentMonth.minusMonths(1));
                currentGrid.fillMonth(currentMonth);
                nextGrid.fillMonth(currentMonth.plusMonths(1));
            }
        });
    }

    /**
     * 设置选中的时间
     */
    public final void setSelectedDate(DateTime date) {
        // Jumps the calendar to the month containing date and selects that day.
        prevGrid.setSelectedDate(date);
        currentGrid.setSelectedDate(date);
        nextGrid.setSelectedDate(date);

        // 记录当前月
        currentMonth = date;
        // 刷入三个日历块中
        refreshPages();

        if(listener != null) {
            // Both callbacks fire at once, before the posted refresh has run, and receive the full
            // date as both the day and the month.
            listener.onDateSelected(currentMonth);
            listener.onMonthChanged(currentMonth);
        }
    }
}
