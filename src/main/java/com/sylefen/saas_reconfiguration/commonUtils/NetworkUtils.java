/*
 * Queries the system ConnectivityManager through SaasApplication.instance. isNetworkAvailable only
 * needs an active network reported as available. isWifiConnected also requires that network to be
 * connected and of type Wi-Fi, so mobile data returns false there.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

/**
 * 手机网络状态检测
 */

public final class NetworkUtils {

	/**
	 * 判断网络情况
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager mgr = (ConnectivityManager) SaasApplication.instance.getSystemService(
				Context.CONNECTIVITY_SERVICE);

		return mgr.getActiveNetworkInfo() != null && mgr.getActiveNetworkInfo().isAvailable();

	}

	/**
	 * 判断当前网络是否连接上了Wifi
	 */
	public static boolean isWifiConnected() {
		ConnectivityManager manager = (ConnectivityManager) SaasApplication.instance.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected()
		       && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

}
