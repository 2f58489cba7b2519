/*
 * Maps the running package name to a channel code. Each listed com.sylefen.manager_ package gets a
 * short code, and any other package, the base apps included, gets "000". The update check sends
 * this code as a request header. The other two methods test the package name for the base manager
 * apps and for a single custom edition.
 */
package com.sylefen.saas_reconfiguration.config.prefs;

import android.content.Context;

import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;

/**
 * 按包名区分渠道
 */
public final class ChannelUtils {
	/**
	 * 获取渠道代码，未知包名返回"000"
	 */
	public static String getChannelCode(Context context) {
		// "000" remains for any name without a case, because default leaves it unchanged.
		String code = "000";
		// A switch on a String compares with equals, and a null package name throws
		// NullPointerException here.
		switch (context.getPackageName()) {
		// In every case but one, the code is the text after "manager_".
		case "com.sylefen.manager_dxt":
			code = "dxt";
			break;

		case "com.sylefen.manager_tujia":
			code = "tujia";
			break;

		case "com.sylefen.manager_newscho":
			code = "newscho";
			break;

		case "com.sylefen.manager_gagc":
			code = "gagc";
			break;

		case "com.sylefen.manager_terumo":
			code = "terumo";
			break;

		case "com.sylefen.manager_gmry":
			code = "gmry";
			break;

		case "com.sylefen.manager_monarch":
			code = "monarch";
			break;

		case "com.sylefen.manager_nbcb":
			code = "nbcb";
			break;

		case "com.sylefen.manager_jsrs":
			code = "jsrs";
			break;

		case "com.sylefen.manager_zzyh":
			code = "zzyh";
			break;

		case "com.sylefen.manager_cjzq":
			code = "cjzq";
			break;

		case "com.sylefen.manager_forte":
			code = "forte";
			break;

		case "com.sylefen.manager_cqcb":
			code = "cqcb";
			break;

		case "com.sylefen.manager_gzcsg":
			code = "gzcsg";
			break;

		case "com.sylefen.manager_fotile":
			code = "fotile";
			break;

		case "com.sylefen.manager_njcb":
			code = "njcb";
			break;

		case "com.sylefen.manager_chery":
			code = "chery";
			break;

		case "com.sylefen.manager_ybs":
			code = "ybs";
			break;

		case "com.sylefen.manager_creditease":
			code = "creditease";
			break;

		case "com.sylefen.manager_fcmu":
			code = "fcmu";
			break;

		case "com.sylefen.manager_kxk":
			code = "kxk";
			break;

		case "com.sylefen.manager_ud":
			code = "ud";
			break;

		case "com.sylefen.manager_cmgd":
			code = "cmgd";
			break;

		case "com.sylefen.manager_sanhome":
			code = "sanhome";
			break;

		case "com.sylefen.manager_nybank":
			code = "nybank";
			break;

		case "com.sylefen.manager_cps":
			code = "cps";
			break;

		case "com.sylefen.manager_akjt":
			code = "akjt";
			break;

		case "com.sylefen.manager_poly":
			code = "poly";
			break;

		case "com.sylefen.manager_ctrip":
			code = "ctrip";
			break;

		case "com.sylefen.manager_zhyjy":
			code = "zhyjy";
			break;

		case "com.sylefen.manager_zljyscho":
			code = "zljyscho";
			break;

		case "com.sylefen.manager_gqbt":
			code = "gqbt";
			break;

		case "com.sylefen.manager_ul":
			code = "ul";
			break;

		case "com.sylefen.manager_fiveplus":
			code = "fiveplus";
			break;

		// This is the one case whose code differs from its package suffix. A new package gets a
		// code only by adding a case.
		case "com.sylefen.manager_xinchengschool":
			code = "xcdc";
			break;
			
		case "com.sylefen.manager_ahdx":
			code = "ahdx";
			break;

		default:
			break;
		}
		return code;

	}

	/**
	 * 是否是基础管理平台应用
	 */
	public static boolean isManagerApp(Context context) {
		// Only these two exact names count as the base app; any package with a manager_ suffix
		// does not.
		return AppUtils.equalsSafe(context.getPackageName(), "com.sylefen.manager")
				|| AppUtils.equalsSafe(context.getPackageName(), "com.sylefen.saas_reconfiguration");
	}

	/**
	 * 是否是定制版应用
	 */
	public static boolean isCustomEdition(Context context) {
		// Only this one package counts as the custom edition, though it also has its own channel
		// code above.
		return AppUtils.equalsSafe(context.getPackageName(), "com.sylefen.manager_zljyscho");
	}
}
