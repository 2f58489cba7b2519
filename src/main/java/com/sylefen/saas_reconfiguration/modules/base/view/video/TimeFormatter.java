/*
 * Formats playback times and keeps each video's last position, keyed by its URL, in a private
 * preferences file; the history-position methods are aliases of the play-history ones.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.video;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

import java.util.Locale;

/**
 * 播放时间的显示，以及每个视频上次播放到的位置（毫秒）。
 */
final class TimeFormatter {

    /** 毫秒转成 分:秒，满一小时为 时:分:秒 */
    static String formatTime(long millis) {
        // Integer division drops the milliseconds: 3,725,400 ms is 3725 s, shown as 1:02:05, and
        // 59,999 ms gives 00:59.
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    static void savePlayHistory(String url, int position) {
        history().edit().putInt(url, position).apply();
    }

    static int getPlayHistory(String url) {
        // A URL that was never saved gives 0, the start of the video.
        return history().getInt(url, 0);
    }

    static void saveHistoryPosition(String url, int position) {
        savePlayHistory(url, position);
    }

    static int getHistoryPosition(String url) {
        return getPlayHistory(url);
    }

    private static SharedPreferences history() {
        return SaasApplication.instance.getSharedPreferences("video_history", Context.MODE_PRIVATE);
    }
}
