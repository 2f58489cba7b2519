/*
 * Limits how often requests happen, using timestamp and action pairs stored in user preferences.
 * An attempt counts as too recent if under 10 seconds have passed since the last stored time for
 * any action. It also counts as too recent if the action equals the stored one and under 5 minutes
 * have passed. isRecentlyRequested only checks the pair, so callers must call saveRequestTime
 * themselves. Each tryRecord method checks and saves in one step, on its own key pair, so actions,
 * submits and reports are throttled separately.
 */
package com.sylefen.saas_reconfiguration.modules.circle.profile;

import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;

import org.joda.time.DateTime;

/**
 * 请求时间间隔检查
 * 
 * 
 */
public final class RequestThrottle {

	public static boolean isRecentlyRequested(String action) {
		// 规则
		// 1. 任意操作间隔小于10秒
		// 2. 相同操作间隔小于5分钟
		long curTime = new DateTime().getMillis();
		// A stored time of 0 makes the gap huge, so the first request always passes.
		long lastGlobal = UserPrefs.getLong2("V4U020", 0L);

		// Example: a like stored at time t and another like at t plus 60 seconds gives true, while
		// a share at t plus 60 seconds gives false.
		boolean isTooRecently = (curTime - lastGlobal < 10 * 1000)
			|| (UserPrefs.getString4("V4U021", "").equals(action)
			&& (curTime - lastGlobal < 5 * 60 * 1000));
		return isTooRecently;
	}

	public static void saveRequestTime(String action, long time) {
		UserPrefs.putLong2("V4U020", time);
		UserPrefs.putString3("V4U021", action);
	}

	/**
	 * 记录操作（记录了新的请求时间）
	 * 
	 * @return true 非首次请求
	 */
	public static boolean tryRecordAction(String action) {
		long curTime = new DateTime().getMillis();
		long lastActionTime = UserPrefs.getLong2("V4U022", 0L);

		boolean isTooRecently = (curTime - lastActionTime < 10 * 1000)
			|| (UserPrefs.getString4("V4U023", "").equals(action) && (curTime - lastActionTime < 5 * 60 * 1000));

		// Only an accepted attempt saves its time, so rejected attempts do not make the waiting
		// window longer.
		if (!isTooRecently) {
			saveActionTime(action, curTime);
		}

		return isTooRecently;
	}

	public static void saveActionTime(String action, long time) {
		UserPrefs.putLong2("V4U022", time);
		UserPrefs.putString3("V4U023", action);
	}

	/**
	 * 记录发布内容
	 * 
	 * @return true 非首次请求
	 */
	public static boolean tryRecordSubmit(String action) {
		// Uses the same rules as tryRecordAction, but on its own keys, so submits do not block
		// other actions.
		long curTime = new DateTime().getMillis();
		long lastActionTime = UserPrefs.getLong2("V4U024", 0L);

		boolean isTooRecently = (curTime - lastActionTime < 10 * 1000)
			|| (UserPrefs.getString4("V4U025", "").equals(action) && (curTime - lastActionTime < 5 * 60 * 1000));

		if (!isTooRecently) {
			saveSubmitTime(action, curTime);
		}

		return isTooRecently;
	}

	public static void saveSubmitTime(String action, long time) {
		UserPrefs.putLong2("V4U024", time);
		UserPrefs.putString3("V4U025", action);
	}

	/**
	 * 记录举报
	 * 
	 * @return true 非首次举报
	 */
	public static boolean tryRecordReport(String action) {
		// Uses the same rules again, on report keys that are kept apart from both other kinds.
		long curTime = new DateTime().getMillis();
		long lastActionTime = UserPrefs.getLong2("V4U026", 0L);

		boolean isTooRecently = (curTime - lastActionTime < 10 * 1000)
			|| (UserPrefs.getString4("V4U027", "").equals(action) && (curTime - lastActionTime < 5 * 60 * 1000));

		if (!isTooRecently) {
			saveReportTime(action, curTime);
		}

		return isTooRecently;
	}

	public static void saveReportTime(String action, long time) {
		UserPrefs.putLong2("V4U026", time);
		UserPrefs.putString3("V4U027", action);
	}

}
