/*
 * Holds one calendar cell's year, 1-based month and day, whether it belongs to the month shown,
 * whether it pads from the previous month, and the start of that day in the default zone as
 * millis.
 */
package com.sylefen.saas_reconfiguration.modules.project.view;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * 日历天对象
 */

public final class CalendarDay {
    int year;
    int month;
    int day;
    boolean isCurrentMonth;
    
    private long millis; // 时间戳
    private boolean isPadding; // 是否为从上个月过渡显示的日期

    public CalendarDay(int year, int month, int day, boolean isCurrentMonth, boolean isPadding) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.isCurrentMonth = isCurrentMonth;
        this.isPadding = isPadding;

        DateTime date = new LocalDate(this.year, this.month, this.day).toDateTimeAtStartOfDay();
        millis = date.getMillis();
    }

}
