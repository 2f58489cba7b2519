package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具：判空、比较、视图、键盘、网络、格式化
 */
public final class AppUtils {

	private static long lastClickTime = 0;

	public static boolean isNullOrEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean isCollectionEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/** 两个值都为 null 或 equals 时为 true */
	public static boolean equalsSafe(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isEqual(String a, String b) {
		return equalsSafe(a, b);
	}

	/** 列表长度，null 为 0 */
	public static int sizeOf(List<?> list) {
		return list == null ? 0 : list.size();
	}

	public static int dpToPx(Context context, float dp) {
		return DensityUtils.dpToPx(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return DensityUtils.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return DensityUtils.getScreenHeight(context);
	}

	public static void hideKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showKeyboard(View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void moveCursorToEnd(EditText editText) {
		editText.setSelection(editText.getText().length());
	}

	public static void scrollListToTop(AbsListView listView) {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	public static void smoothScrollToTop(final ScrollView scrollView) {
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.smoothScrollTo(0, 0);
			}
		});
	}

	public static void hideViews(View... views) {
		setVisibility(View.GONE, views);
	}

	public static void showViews(View... views) {
		setVisibility(View.VISIBLE, views);
	}

	private static void setVisibility(int visibility, View... views) {
		for (View view : views) {
			if (view != null) {
				view.setVisibility(visibility);
			}
		}
	}

	public static boolean isVisible(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	/** LinearLayout 子视图的权重 */
	public static void setLayoutWeight(View view, int weight) {
		if (view != null && view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			params.weight = weight;
			view.setLayoutParams(params);
		}
	}

	/** 输入框有内容时显示清除按钮，点击清空 */
	public static void bindClearButton(final EditText input, final View clearButton) {
		clearButton.setVisibility(input.length() > 0 ? View.VISIBLE : View.GONE);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setText("");
			}
		});
		input.addTextChangedListener(new SimpleWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** 所有输入框都有内容时按钮才可用 */
	public static void bindEnableWhenFilled(final View button, final EditText... inputs) {
		SimpleWatcher watcher = new SimpleWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean filled = true;
				for (EditText input : inputs) {
					filled &= input.getText().toString().trim().length() > 0;
				}
				button.setEnabled(filled);
			}
		};
		for (EditText input : inputs) {
			input.addTextChangedListener(watcher);
		}
		watcher.afterTextChanged(null);
	}

	/** 将文字中出现的关键字标为主题色 */
	public static void highlightText(TextView textView, String keyword) {
		if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(textView.getText())) {
			return;
		}
		String text = textView.getText().toString();
		SpannableString spannable = new SpannableString(text);
		String lowerText = text.toLowerCase(Locale.getDefault());
		String lowerKey = keyword.toLowerCase(Locale.getDefault());
		int start = lowerText.indexOf(lowerKey);
		while (start >= 0) {
			spannable.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), start, start + lowerKey.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = lowerText.indexOf(lowerKey, start + lowerKey.length());
		}
		textView.setText(spannable);
	}

	/** 数量显示，一万及以上以“万”为单位，保留 decimals 位小数 */
	public static String formatCount(long count, int decimals) {
		if (count < 10000) {
			return String.valueOf(count);
		}
		return String.format(Locale.CHINA, "%." + decimals + "f万", count / 10000.0);
	}

	public static String formatFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.CHINA, "%.1fKB", size / 1024.0);
		} else if (size < 1024L * 1024 * 1024) {
			return String.format(Locale.CHINA, "%.1fMB", size / (1024.0 * 1024));
		}
		return String.format(Locale.CHINA, "%.2fGB", size / (1024.0 * 1024 * 1024));
	}

	public static String concat(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

	/** 给链接追加一个参数 */
	public static String appendQueryParam(String url, String key, String value) {
		if (url == null) {
			return null;
		}
		return url + (url.contains("?") ? "&" : "?") + key + "=" + value;
	}

	/** 颜色值的 8 位十六进制（AARRGGBB） */
	public static String toHexPair(int color) {
		return String.format("%08x", color);
	}

	public static boolean isEmail(String text) {
		return text != null && text.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	public static boolean isPhoneNumber(String text) {
		return text != null && text.matches("^1\\d{10}$");
	}

	public static boolean isNumeric(String text) {
		return text != null && text.matches("^\\d+$");
	}

	/** 距上次点击不足 1 秒时为 true */
	public static boolean isRepeatedClick() {
		return checkClickInterval(1);
	}

	/** 距上次点击不足 seconds 秒时为 true，并记下本次点击时间 */
	public static boolean checkClickInterval(int seconds) {
		long now = System.currentTimeMillis();
		boolean repeated = now - lastClickTime < seconds * 1000L;
		lastClickTime = now;
		return repeated;
	}

	public static boolean isNetworkAvailable() {
		return NetworkUtils.isNetworkAvailable();
	}

	public static boolean isWifi() {
		return NetworkUtils.isWifiConnected();
	}

	/** 当前网络类型：ConnectivityManager.TYPE_*（0 移动，1 WiFi），无网络为 -2 */
	public static int getNetworkType() {
		ConnectivityManager manager = (ConnectivityManager) SaasApplication.instance.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info == null || !info.isConnected() ? -2 : info.getType();
	}

	/** 已连接 WiFi 的 BSSID，未连接时为 null */
	public static String getWifiBssid() {
		WifiManager manager = (WifiManager) SaasApplication.instance.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo info = manager == null ? null : manager.getConnectionInfo();
		return info == null ? null : info.getBSSID();
	}

	private abstract static class SimpleWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
