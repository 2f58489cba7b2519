/*
 * A year-and-month picker with two wheel views, each positioned on the requested year and month.
 * Out-of-range input falls back to the current year or month. The wheels are filled from string
 * lists, and on confirm the selected indexes are read back through those same lists. The listener
 * then receives a DateTime for the start of the first day of that month.
 */
package com.sylefen.saas_reconfiguration.modules.project.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.v4.dialog.BaseDialog;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * 日期选择器dialog
 */
public final class DateTimePickerDialog extends BaseDialog<DateTimePickerDialog> {
    /**
     * listener
     */
    private OnDateSelectListener listener;

    /**
     * 年份列表
     */
    private List<String> yearList = new ArrayList<>();

    /**
     * 月份列表
     */
    private List<String> monthList = new ArrayList<>();

    /**
     * 当前选中的年份
     */
    private int selectedYear;

    /**
     * 当前选中的月份
     */
    private int selectedMonth;

    /**
     * 年LoopView
     */
    private LoopView yearLoopView;

    /**
     * 月LoopView
     */
    private LoopView monthLoopView;

    public DateTimePickerDialog(Context context, OnDateSelectListener listener, int selectedYear, int selectedMonth) {
        super(context);
        // onCreate reads this context for colour lookups.
        this.context = context;
        this.listener = listener;
        this.selectedYear = selectedYear;
        this.selectedMonth = selectedMonth;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_time_picker_dialog);

        yearLoopView = (LoopView) findViewById(R.id.mYearLoopView);
        monthLoopView = (LoopView) findViewById(R.id.mMonthLoopView);
        TextView sureBtn = (TextView) findViewById(R.id.mTvSure);

        //当前日期
        int currentYear = new DateTime().getYear();
        int currentMonth = new DateTime().getMonthOfYear();

        //loopYear
        {
            yearLoopView.setTextSize(20);
            yearLoopView.setCenterTextColor(ContextCompat.getColor(context, R.color.v4_text_444444));
            yearList.clear();
            // The year list starts at 1970, so an earlier or unset year (such as 0) has no wheel
            // entry and is replaced by the current year.
            if (selectedYear < 1970) {
                selectedYear = currentYear;
            }
            // The list runs from 1970 to 99 years past the later of the current and selected
            // years, so the selected year is always present. For example, a selected year of 2000
            // sits at index 30.
            for (int i = 1970; i < Math.max(currentYear, selectedYear) + 100; i++) {
                yearList.add(String.valueOf(i));
            }
            yearLoopView.setItems(yearList);
            yearLoopView.setItemsVisibleCount(5);
            yearLoopView.l = false;
            // The wheel index is the year minus 1970 because index 0 holds "1970".
            yearLoopView.setInitPosition(selectedYear - 1970);
        }

        //loopMonth
        {
            monthLoopView.setTextSize(20);
            monthLoopView.setCenterTextColor(ContextCompat.getColor(context, R.color.v4_text_444444));
            monthList.clear();
            // Any value outside 1 to 12, including 0 or negative values, is replaced by the
            // current month.
            if (selectedMonth == 0 || selectedMonth <= 0 || selectedMonth > 12) {
                selectedMonth = currentMonth;
            }
            for (int i = 1; i < 13; i++) {
                monthList.add(String.valueOf(i));
            }
            monthLoopView.setItems(monthList);
            monthLoopView.setItemsVisibleCount(5);
            // Months are stored as "1" to "12", so month m is at index m - 1.
            monthLoopView.setInitPosition(selectedMonth - 1);
        }

        //确定按钮监听
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener below is notified whether or not canDismissOnButton allowed the
                // dialog to close.
                if (canDismissOnButton()) {
                    cancel();
                }
                if (listener != null) {
                    // The selected index is turned back into a number by parsing the label at that
                    // position. For example, index 30 gives "2000".
                    selectedYear = Integer.parseInt(yearList.get(yearLoopView.getSelectedItem()));
                    selectedMonth = Integer.parseInt(monthList.get(monthLoopView.getSelectedItem()));
                    // The result is always the first day of the chosen month at its start (midnight, or
                    // the first hour after a daylight-saving change at midnight).
                    DateTime date = new LocalDate(selectedYear, selectedMonth, 1).toDateTimeAtStartOfDay();
                    listener.onDateSelected(date);
                }
            }
        });
    }

    /**
     * 日期选择器的监听事件
     */
    public interface OnDateSelectListener {
        /**
         * 选中日期
         *
         * @param date 选中的日期
         */
        void onDateSelected(DateTime date);
    }
}
