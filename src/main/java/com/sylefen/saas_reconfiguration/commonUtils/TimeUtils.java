/*
 * Formats timestamps and durations as display text with Joda-Time: DateTime patterns for dates in
 * the default time zone, integer division of milliseconds for durations, and Joda period counts
 * for relative times. Duration helpers first turn milliseconds into whole seconds, dropping any
 * remainder. They then split the seconds into days, hours, minutes and seconds, using % to keep
 * each part in its range. Several helpers pad single digits with a leading 0.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.text.format.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Seconds;
import org.joda.time.Years;

/**
 * 与显示时间有关的工具类，统一网站中的时间显示样式
 */
public final class TimeUtils {

    /**
     * 返回默认样式（"yyyy.MM.dd HH:mm"），今年的时间也用此格式
     *
     * @param a_timestamp 时间戳
     */
    public static String formatDateTime(long a_timestamp) {
        DateTime dt = new DateTime(a_timestamp);

        // Hours, minutes, months and days are zero-padded, and the pattern uses the 24-hour clock
        // in the default time zone.
        return dt.toString("yyyy.MM.dd HH:mm");
    }

    /**
     * 按固定格式显示时间
     */
    public static String formatDateString(long a_timestamp) {
        return formatDateTime(a_timestamp);
    }

    /**
     * 返回默认样式（"yyyy.MM.dd"），今年的日期也用此格式
     */
    public static String formatDateShort(long a_timestamp) {
        DateTime dt = new DateTime(a_timestamp);

        return dt.toString("yyyy.MM.dd");
    }

    /**
     * 按固定格式显示时间
     */
    public static String formatDateStringAlt(long a_timestamp) {
        return formatDateTime(a_timestamp);
    }

    /**
     * 时长（按天、小时、分钟显示，不足一分钟按一分钟算）
     */
    public static String formatDurationShort(long duration) {
        long s = duration / 1000; // 秒
        long d = (s / 60) / 60 / 24; // 天
        long h = (s / 60) / 60 % 24; // 小时
        // Under one minute, including zero or negative durations, m is at most 0 and the result is
        // 1.
        long m = s / 60 % 60; // 分钟
        return d > 0 ? d + "" + (h > 0 ? h + "" : "")
                : h > 0 ? h + "" + (m > 0 ? m + "" : "")
                : (m <= 0 ? 1 : m) + "";
    }

    /**
     * 已经经过多少时间（格式化为时分秒）
     */
    public static String formatElapsedHms(long duration) {
        long s = duration / 1000; // 秒
        // Durations under one second, or negative, return an empty string rather than 00:00:00.
        if (s <= 0)
            return "";

        // Example: 3,723,000 ms gives s = 3723, so second 3, minute 2 and hour 1, and the result
        // is 01:02:03.
        long second = s % 60; // 秒
        long minute = (s / 60) % 60; // 分钟
        long hour = (s / 60 / 60) % 24; // 小时
        long day = (s / 24 / 60 / 60); // 天

        final StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day);
            sb.append("");
        }

        if (hour > 9) {
            sb.append(hour);
        } else {
            sb.append(0);
            sb.append(hour);
        }
        sb.append(":");

        if (minute > 9) {
            sb.append(minute);
        } else {
            sb.append(0);
            sb.append(minute);
        }
        sb.append(":");

        if (second > 9) {
            sb.append(second);
        } else {
            sb.append(0);
            sb.append(second);
        }

        return sb.toString();
    }

    /**
     * 当只需要显示时长的时候，调用
     */
    public static String formatDurationDisplay(long duration) {
        long s = duration / 1000; // 秒

        // Anything under one second, including negatives, returns 00:00.
        if (s <= 0) {
            return "00:00";
        }

        long second = s % 60; // 秒
        long minute = s / 60 % 60; // 分钟
        long hour = s / 60 / 60 % 24; // 小时
        long day = s / 24 / 60 / 60; // 天

        // Example: 65,000 ms gives 01:05, and 3,725,000 ms has hour 1 and gives 01:02:05; under an
        // hour the hour part is omitted.
        final String minuteSecond = (minute > 9 ? minute : "0" + minute) + ":" + (second > 9 ? second : "0" + second);

        return day > 0 ? day + "" + (hour > 9 ? hour : "0" + hour) + ":" + minuteSecond
                : hour > 0 ? (hour > 9 ? hour : "0" + hour) + ":" + minuteSecond
                : minuteSecond;
    }

    /**
     * 传入毫秒，一分钟及以上时格式化成：“00:00”
     */
    public static String formatMinuteSecond(long timestamp) {
        if (timestamp < DateUtils.MINUTE_IN_MILLIS) {
            double seconds = timestamp * 1.0 / 1000;
            return String.format("", seconds);
        } else {
            // From one minute up, 125,000 ms gives minute 2 and second 5, so 02:05. Minutes are
            // not wrapped at 60, so 3,600,000 ms gives 60:00.
            long minute = timestamp / 60000;
            long second = timestamp % 60000 / 1000;
            if (minute < 10) {
                if (second < 10) {
                    return "0" + minute + ":0" + second;
                }
                return "0" + minute + ":" + second;
            } else {
                if (second < 10) {
                    return minute + ":0" + second;
                }
                return minute + ":" + second;
            }
        }
    }

    /**
     * 传入秒数，格式化成：“/00:00”
     */
    public static String formatPlaybackPosition(int totalSeconds) {
        // totalSeconds is in seconds, not milliseconds: 65 gives /01:05 and 605 gives /10:05.
        // Minutes are not wrapped at 60.
        int minute = totalSeconds / 60;
        int second = totalSeconds % 60;
        if (minute < 10) {
            if (second < 10) {
                return "/0" + minute + ":0" + second;
            }
            return "/0" + minute + ":" + second;
        } else {
            if (second < 10) {
                return "/" + minute + ":0" + second;
            }
            return "/" + minute + ":" + second;
        }
    }

    /**
     * 直接获得“多久之前”
     */
    public static String formatTimeAgo(long a_timestamp) {
        DateTime nowDt = new DateTime();
        DateTime dt = new DateTime(a_timestamp);

        // Each count is a whole-unit period from the timestamp to now, and the first nonzero unit
        // from years down wins. A timestamp at most 30 seconds ago, or in the future, falls
        // through to the fixed string.
        long second = Seconds.secondsBetween(dt, nowDt).getSeconds();
        long minute = Minutes.minutesBetween(dt, nowDt).getMinutes();
        long hour = Hours.hoursBetween(dt, nowDt).getHours();
        long day = Days.daysBetween(dt, nowDt).getDays();
        long month = Months.monthsBetween(dt, nowDt).getMonths();

        long year = Years.yearsBetween(dt, nowDt).getYears();

        return year > 0 ? (year + "") : month > 0 ? month + "" : day > 0 ? day + "" : hour > 0 ? hour + "" : minute > 0 ? minute + "" : second > 30 ? second + "" : "\u521a\u521a";
    }

    /**
     * 判断两个时间戳是否在同一天
     *
     * @return true：同一天  false：不同天
     */
    public static boolean isSameDay(long date, long compare) {
        DateTime one = new DateTime(date);
        DateTime two = new DateTime(compare);
        // Year and day of year are compared in the default time zone, so two instants a few
        // minutes apart across local midnight count as different days.
        return one.getYear() == two.getYear() && one.getDayOfYear() == two.getDayOfYear();
    }

    /**
     * 判断两个时间戳是否在同一年
     *
     * @return true：同一年  false：不同年
     */
    public static boolean isSameYear(long date, long compare) {
        DateTime one = new DateTime(date);
        DateTime two = new DateTime(compare);
        return one.getYear() == two.getYear();
    }
}
