/*
 * Registers this device for JPush notifications with the app's server, and drives local push
 * handling. init registers at once when a user id is stored. Otherwise it first fetches the user's
 * organization info, stores it in UserPrefs, and then registers. register gathers the JPush
 * registration ID and app and device details into PushRegisterParams and sends them, only logging
 * the result. scheduleCheckIn sets a repeating wake-up broadcast to JPushReceiver,
 * signalPushService puts a token on SchoPushService's queue, and isExcluded checks a message type
 * against that service's excluded list.
 */
package com.sylefen.saas_reconfiguration.JPush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.sylefen.saas_reconfiguration.JPush.bean.PushRegisterParams;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;

/**
 * 极光推送相关
 */
public final class PushManager {

	/** 注册到推送服务 */
	public static void init(final Context context) {
		if (!TextUtils.isEmpty(UserPrefs.getUserIdPrefs("", ""))) {
			register(context);
		}
		else {
			// Only the success path calls register here, so a failed org info request leaves the
			// device unregistered.
			ApiClient.getUserOrgInfo(new JsonCallback() {

				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					UserPrefs.putString("", result);
					register(context);
				}
			});
		}
	}

	/** 向服务器注册推送服务 */
	static void register(Context context) {
		PushRegisterParams params = new PushRegisterParams();
		params.setRegId(JPushInterface.getRegistrationID(context));
		params.setSpiVendorCode("JPUSH");
		params.setSpiAppId(context.getPackageName());
		params.setSpiAppKey(readMetaData(context, "JPUSH_APPKEY"));
		params.setSpiSDKVersion("3.0.0");
		// Joins the API level and the device model with a semicolon, so API level 28 and model X
		// give 28;X.
		params.setDeviceOSVersion(Build.VERSION.SDK_INT + ";" + Build.MODEL);
		PackageInfo info = getPackageInfo2(context);
		// When package info cannot be read, appVersion and appBuildNo stay null in the request.
		if (info != null) {
			params.setAppVersion(info.versionName);
			params.setAppBuildNo(info.versionCode + "");
		}
		ApiClient.registerPush(params, new PagedJsonCallback() {

			@Override
			public void onSuccess(String result, int code, String message) {
				Log.d("_jpush", "");
			}

			@Override
			public void onFailure(int errorNo, String msg) {
				Log.d("_jpush", errorNo + ":" + msg);
			}
		});
	}

	/** 开启4小时轮询 */
	public static void scheduleCheckIn(Context context) {
		Intent checkInIntent = new Intent(context, JPushReceiver.class);
		checkInIntent.setAction("com.sylefen.action.push_interval_check_in");
		// Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent, so
		// setRepeating replaces any earlier alarm instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, checkInIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// 开启周期性服务
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0L, 4 * 60 * 60 * 1000, sender);
	}

	// 通知service处理推送的消息
	public static void signalPushService() {
		// A token is offered only to an empty queue, so at most one signal is ever pending and a
		// burst of pushes wakes the service once. A null queue drops the signal.
		if (SchoPushService.receiver == null || SchoPushService.receiver.size() > 0) {
			return;
		}
		SchoPushService.receiver.offer(1);
	}

	/** 判断消息是否需要被忽略 */
	public static boolean isExcluded(String messageType) {
		for (String type : SchoPushService.EXCLUDED_TYPES) {
			if (type.equals(messageType)) {
				return true;
			}
		}
		return false;
	}

	/** 从MetaData中读取数据 */
	private static String readMetaData(Context context, String key) {
		// Returns null when the context is null, the package lookup fails, the manifest has no
		// meta-data, or the key is missing or not a string.
		if (context != null) {
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo != null && appInfo.metaData != null) {
					return appInfo.metaData.getString(key);
				}
			}
			catch (PackageManager.NameNotFoundException e) {}
		}
		return null;
	}

	/** 获取PackageInfo */
	private static PackageInfo getPackageInfo2(Context context) {
		PackageInfo pi = null;

		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), 0);

			return pi;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}
}
