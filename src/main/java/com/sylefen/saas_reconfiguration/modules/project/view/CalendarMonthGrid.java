/*
 * Drives one month page of the calendar: six row layouts of seven cells each, filled with 42
 * CalendarDay values. setData stores the marked dates, the listener and today's date.
 * setSelectedDate only records the highlighted day, and fillMonth rebuilds the cells and repaints.
 * A click on a cell of the shown month moves the selection, repaints, and reports the start of
 * that day to the listener. setData must run before any repaint, because renderCells reads
 * signedDates.
 */
package com.sylefen.saas_reconfiguration.modules.project.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * 自定义日历包括6行的月份网格
 */

public final class CalendarMonthGrid {

    /**
     * Reports the day the user tapped.
     */
    public interface OnDaySelectedListener {

        /**
         * 选中某天
         */
        public void onDateSelected(DateTime date);
    }

    private Context context;

    /*** 一共6行  **/
    private List<LinearLayout> lineLayouts;
    /**
     * cellLayouts, dayLabels and dayMarkers are filled row by row in the same order, so index i in
     * each refers to cells.get(i).
     */
    List<LinearLayout> cellLayouts;
    private List<ColorTextView> dayLabels;
    private List<ColorView> dayMarkers;

    /**
     * After fillMonth this holds exactly 42 entries, and renderCells reads all of them.
     */
    List<CalendarDay> cells; // 每一格的日期

    /**
     * 默认选中的时间（会改变）
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;
    /**
     * 当前时间
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    /**
     * 被确定要显示标志点的日期
     */
    private List<String> signedDates;

    /**
     * Set through setData; clicks are ignored by it until then.
     */
    OnDaySelectedListener listener;

    public CalendarMonthGrid(View parent) {
        context = parent.getContext();
        cells = new ArrayList<>();

        /*** 将所有行的引用全部存入 ***/
        lineLayouts = new ArrayList<>();
        lineLayouts.add((LinearLayout) parent.findViewById(R.id.mLayoutLine_01));
        lineLayouts.add((LinearLayout) parent.findViewById(R.id.mLayoutLine_02));
        lineLayouts.add((LinearLayout) parent.findViewById(R.id.mLayoutLine_03));
        lineLayouts.add((LinearLayout) parent.findViewById(R.id.mLayoutLine_04));
        lineLayouts.add((LinearLayout) parent.findViewById(R.id.mLayoutLine_05));
        lineLayouts.add((LinearLayout) parent.findViewById(R.id.mLayoutLine_06));

        // 所有cell的点击事件
        View.OnClickListener cellClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确定当前选中的月日
                int cellIndex = cellLayouts.indexOf(v);
                if (cellIndex == -1) {
                    return;
                }
                CalendarDay cellDate = cells.get(cellIndex);
                // Padding days from the neighbouring months ignore taps.
                if (!cellDate.isCurrentMonth) {
                    return;
                }

                // 设置当前选中的日期
                selectedYear = cellDate.year;
                selectedMonth = cellDate.month;
                selectedDay = cellDate.day;
                // 刷新列表
                renderCells();

                // 通知监听器
                if (listener != null) {
                    // The listener receives midnight of the chosen day in the default time zone.
                    DateTime dataTime = new LocalDate(selectedYear, selectedMonth, selectedDay).toDateTimeAtStartOfDay();
                    listener.onDateSelected(dataTime);
                }
            }
        };

        /*** 存所有单元控件的引用 **/
        dayLabels = new ArrayList<>();
        dayMarkers = new ArrayList<>();
        cellLayouts = new ArrayList<>();

        // 找到所有单元格控件
        for (LinearLayout lineLayout : lineLayouts) {
            LinearLayout cellLayout;
            // Each row child must be a LinearLayout whose first child is a ColorTextView and whose
            // second is a ColorView; otherwise the casts throw.
            for (int i = 0, count = lineLayout.getChildCount(); i < count; i++) {
                cellLayout = (LinearLayout) lineLayout.getChildAt(i);
                cellLayout.setOnClickListener(cellClickListener);

                cellLayouts.add(cellLayout);
                dayLabels.add((ColorTextView) cellLayout.getChildAt(0));
                dayMarkers.add((ColorView) cellLayout.getChildAt(1));
            }
        }
    }

    /**
     * 设置数据
     */
    public final void setData(List<String> signedDates, OnDaySelectedListener listener) {
        this.signedDates = signedDates;
        this.listener = listener;

        // Today is captured only here and stays fixed until setData is called again.
        DateTime dateTime = new DateTime();
        todayYear = dateTime.getYear();
        todayMonth = dateTime.getMonthOfYear();
        todayDay = dateTime.getDayOfMonth();
    }

    /**
     * 设置选中的时间
     * @param date 时间
     */
    public final void setSelectedDate(DateTime date) {
        // Only stores the date; nothing repaints until fillMonth or a cell click.
        selectedYear = date.getYear();
        selectedMonth = date.getMonthOfYear();
        selectedDay = date.getDayOfMonth();
    }

    /**
     * 填充一个月的日历
     * @param monthDate 月份
     */
    public final void fillMonth(DateTime monthDate) {
        cells.clear();
        cells.addAll(generateCellDates(monthDate));
        renderCells();
    }

    /**
     * 生成月历日期列表
     * @param month 月份
     */
    private List<CalendarDay> generateCellDates(DateTime month) {
        List<CalendarDay> cells = new ArrayList<>();

        // 确定当月第一天是周几
        int firstWeekday = month.withDayOfMonth(1).getDayOfWeek() % 7; // 从星期日开始
        if (firstWeekday > 0) {// 从上个月过渡的部分
            DateTime pMonth = month.minusMonths(1);
            int pYear = pMonth.getYear();
            int pMonthOfYear = pMonth.getMonthOfYear();
            // Padding counts back from the previous month's last day. With 30 days and
            // firstWeekday 3, the cells are 28, 29 and 30.
            int pLast = pMonth.dayOfMonth().getMaximumValue();

            // 将这部分加入Grid
            for (int i = firstWeekday; i > 0; i--) {
                cells.add(new CalendarDay(pYear, pMonthOfYear, pLast + 1 - i, false, true));
            }
        }

        // 当月部分
        int monthYear = month.getYear();
        int monthOfYear = month.getMonthOfYear();
        int monthLast = month.dayOfMonth().getMaximumValue();
        for (int i = 1; i <= monthLast; i++) {
            cells.add(new CalendarDay(monthYear, monthOfYear, i, true, false));
        }

        // 下个月过渡的部分
        int lastGridCount = 42 - cells.size();
        if (lastGridCount > 0) {
            DateTime nMonth = month.plusMonths(1);
            int nYear = nMonth.getYear();
            int nMonthOfYear = nMonth.getMonthOfYear();

            // 加入格子
            for (int i = 1; i <= lastGridCount; i++) {
                cells.add(new CalendarDay(nYear, nMonthOfYear, i, false, false));
            }
        }

        return cells;
    }

    /**
     * 更新日期列表
     * lineLayouts：共6行
     * cellLayouts：共42个（6X7）
     * dayLabels：共42个（6X7）
     * dayMarkers：共42个（6X7）
     */
    final void renderCells() {

        CalendarDay cellLabel;
        LinearLayout cellLayout;
        ColorTextView dayLabel;
        ColorView dayMarker;
        StringBuilder sb;

        // Requires a prior fillMonth, since it reads exactly 42 cells.
        for (int i = 0; i < 42; i++) {
            cellLabel = cells.get(i);

            cellLayout = cellLayouts.get(i);
            dayLabel = dayLabels.get(i);
            dayMarker = dayMarkers.get(i);
            // INVISIBLE keeps the cell's space, so the month's days stay in their weekday columns.
            if (!cellLabel.isCurrentMonth) {
                // 过渡
                cellLayout.setVisibility(View.INVISIBLE);
            } else {
                cellLayout.setVisibility(View.VISIBLE);

                // 日期标签
                dayLabel.setText(cellLabel.day + "");
                // The selected style wins over the today style when both apply.
                if (cellLabel.year == selectedYear &&
                        cellLabel.month == selectedMonth &&
                        cellLabel.day == selectedDay) {
                    // 选中该日期
                    dayLabel.setBackgroundColorAll(ThemeUtils.getBackgroundColor());
                    dayLabel.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_ffffff));
                    dayLabel.setAlpha(1f);
                } else {
                    // 没选中
                    dayLabel.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_373d49));
                    dayLabel.setAlpha(1f);
                    /*************  判断是不是今天  ****************/
                    if (cellLabel.year == todayYear && cellLabel.month == todayMonth && cellLabel.day == todayDay) {
                        String color = CompanyPrefs.getString2("","");
                        dayLabel.setBackgroundColorAll(ThemeUtils.getBackgroundColor());
                    } else {
                        // A background of 0 clears the fill.
                        dayLabel.setBackgroundColorAll(0);
                    }
                }

                /************标志点********/
                // 日期格式为yyyyMMdd
                sb = new StringBuilder();
                sb.append(cellLabel.year);
                if (cellLabel.month < 10) {
                    sb.append("0");
                }
                sb.append(cellLabel.month);
                if (cellLabel.day < 10) {
                    sb.append("0");
                }
                sb.append(cellLabel.day);
                if (signedDates.indexOf(sb.toString()) != -1) {
                    //显示
                    dayMarker.setVisibility(View.VISIBLE);

                    // 根据标记点与今天的大小关系决定是黄色还是绿色
                    int _today = todayYear * 365 + todayMonth * 30 + todayDay;
                    int _day = cellLabel.year * 365 + cellLabel.month * 30 + cellLabel.day;
                    int color_c;
                    if (_day < _today) {
                        color_c = R.color.v4_sup_25c97c; // 绿色
                    } else {
                        color_c = R.color.v4_sup_ffb300; // 黄色
                    }

                    // 设置圆点颜色
                    dayMarker.setBackgroundColorAll(ContextCompat.getColor(context, color_c));

                } else {
                    //隐藏
                    dayMarker.setVisibility(View.INVISIBLE);
                }
            }
        }

        // 检查是否需要最后一周
        View lastWeek = lineLayouts.get(5);
        lastWeek.setVisibility(cells.get(35).isCurrentMonth
                ? View.VISIBLE
                : View.GONE);
    }

}
