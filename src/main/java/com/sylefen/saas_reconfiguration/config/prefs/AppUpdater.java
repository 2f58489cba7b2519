/*
 * Asks the server whether a newer build exists and, depending on the reply, prompts the user and
 * then downloads and opens the APK. checkUpdate sends device and build headers, parses an
 * UpdateVo, and chooses a path from its important value. With 999, a single-button dialog is
 * shown. With 1, an explicit check shows the normal dialog, while a silent check shows a dialog
 * with a checkbox, held back until the time stored under V4U015 has passed. With any other value,
 * a prompt appears only when showDialog is true. Every confirm calls onConfirmUpdate before
 * doUpdate. doUpdate keeps the file name, path and notification objects in static fields that its
 * download callbacks read.
 */
package com.sylefen.saas_reconfiguration.config.prefs;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.DefaultHeaders;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.bean.UpdateVo;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.v4.dialog.CheckConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;

import java.io.File;
import java.util.Map;

import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.f;

public final class AppUpdater {
	/**
	 * The listener is called without null checks, so checkUpdate needs a non-null listener.
	 */
	public interface UpdateListener {
		void onConfirmUpdate();

		void onError(String msg);

		void onNoUpdate();

		void onCancelUpdate();
	}

	public static void checkUpdate(final Context context, final boolean showDialog, final UpdateListener listener) {
		// If the package lookup fails, pInfo stays null and the version headers are sent as empty
		// strings rather than aborting the check.
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DefaultHeaders headers = new DefaultHeaders();
		headers.addHeader("osCode", "android");
		headers.addHeader("osVersioin", "" + Build.VERSION.SDK_INT);
		headers.addHeader("equipmentDetail", Build.MODEL);
		headers.addHeader("appBuildVersion", pInfo == null ? "" : pInfo.versionName);
		headers.addHeader("appBuildId", pInfo == null ? "" : "" + pInfo.versionCode);
		headers.addHeader("appBundleId", "");
		// Derived from the package name; unknown packages give "000".
		headers.addHeader("discriminationStr", ChannelUtils.getChannelCode(context));

		ApiClient.sendDefaultRequest(headers, new PagedJsonCallback() {
			@Override
			public void onSuccess(String content, int totalCount, String message) {
				UpdateVo entity = JsonUtils.fromJson(content, UpdateVo.class);
				// A response that does not parse yields null and is reported as no update.
				if (entity == null || !entity.isHasNewVersion()) {
					listener.onNoUpdate();
				} else {
					// On this path the dialog is persistent with one button and onCancel does
					// nothing, so the listener only ever hears onConfirmUpdate.
					if (entity.getImportant() == 999) {
						ConfirmDialog dialog = new ConfirmDialog(context, "发现新版本", entity.getDescription(),
								new ConfirmDialog.OnConfirmListener() {
									@Override
									public void onSure() {
										listener.onConfirmUpdate();
										doUpdate(context, entity.getDownloadURL(), entity.getVersionName());
									}

									@Override
									public void onCancel() {
									}
								});
						dialog.persistent = true;
						dialog.sureText = "立刻更新";
						dialog.singleButton = true;
						dialog.show();
					} else if (entity.getImportant() == 1) {
						if (showDialog) {
							showUpdateDialog(context, entity, listener);
						} else {
							// The default of 0 means the prompt was never suppressed.
							// suppressUpdateToday stores the next local midnight, so ticking the
							// box hides silent prompts for the rest of that day.
							if (System.currentTimeMillis() > UserPrefs.getLong("V4U015", 0)) {
								CheckConfirmDialog dialog = new CheckConfirmDialog(context,
										"发现新版本", entity.getDescription(), new CheckConfirmDialog.OnCheckConfirmListener() {
									@Override
									public void onSure(boolean isChecked) {
										// The checkbox counts on both buttons, so confirming with
										// it ticked also suppresses later silent prompts today.
										if (isChecked) {
											UserPrefs.suppressUpdateToday();
										}
										listener.onConfirmUpdate();
										doUpdate(context, entity.getDownloadURL(), entity.getVersionName());
									}

									@Override
									public void onCancel(boolean isChecked) {
										if (isChecked) {
											UserPrefs.suppressUpdateToday();
										}
										listener.onCancelUpdate();
									}
								});
								dialog.persistent = true;
								dialog.cancelText = "暂不更新";
								dialog.sureText = "立刻更新";
								dialog.checkText = "暂不提醒";
								dialog.show();
							} else {
								listener.onNoUpdate();
							}
						}
					} else {
						// For other important values, only an explicit check prompts; a silent
						// check reports no update.
						if (showDialog) {
							showUpdateDialog(context, entity, listener);
						} else {
							listener.onNoUpdate();
						}
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				listener.onError(strMsg);
			}
		});
	}

	/**
	 * Two-button variant: unlike the 999 path, cancelling here reports onCancelUpdate.
	 */
	static void showUpdateDialog(final Context context, final UpdateVo entity, final UpdateListener listener) {
		ConfirmDialog dialog = new ConfirmDialog(context, "发现新版本", entity.getDescription(),
				new ConfirmDialog.OnConfirmListener() {
					@Override
					public void onSure() {
						listener.onConfirmUpdate();
						doUpdate(context, entity.getDownloadURL(), entity.getVersionName());
					}

					@Override
					public void onCancel() {
						listener.onCancelUpdate();
					}
				});
		dialog.persistent = true;
		dialog.cancelText = "暂不更新";
		dialog.sureText = "立刻更新";
		dialog.show();
	}

	/**
	 * These fields are shared with the download callbacks. A second doUpdate call overwrites them,
	 * and both downloads use notification id 1001.
	 */
	static String apkFileName;
	static String apkPath;
	static NotificationCompat.Builder notificationBuilder;
	static NotificationManager notificationManager;

	static void doUpdate(final Context context, String downloadUrl, String versionName) {
		try {
			notificationBuilder = new NotificationCompat.Builder(context);
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int labelRes = info.applicationInfo.labelRes;
			// The name is the app label followed by the version name; for example, label "App" and
			// version "2.1" give "App2.1.apk".
			apkFileName = context.getResources().getString(labelRes) + versionName + ".apk";

			apkPath = StorageUtils2.getTempDir() + "/" + apkFileName;

			ApiClient.downloadFile(downloadUrl, apkPath, new l() {
				int progress = 0;

				@Override
				public void a(long totalCount, long currentCount) {
					super.a(totalCount, currentCount);
					// Integer percent: 500 of 2000 bytes gives 25. The notification is reposted
					// only when the value rises above the last one.
					int percent = (int) (100 * currentCount / totalCount);
					if (percent <= 100 && percent > progress) {
						notificationBuilder.setProgress(100, percent, false);
						notificationBuilder.setContentText("正在下载..." + percent + "%");
						notificationManager.notify(1001, notificationBuilder.build());
					}
					progress = percent;
				}

				@Override
				public void b() {// 开始下载
					super.b();
					f.a("开始下载");
					// Sets up the ongoing, max-priority notification with a 0-of-100 bar under id
					// 1001, which the progress updates reuse.
					notificationBuilder.setContentTitle(apkFileName);
					notificationBuilder.setSmallIcon(context.getApplicationInfo().icon);
					notificationBuilder.setOngoing(true);
					notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
					notificationBuilder.setProgress(100, 0, false);
					notificationManager.notify(1001, notificationBuilder.build());
				}

				@Override
				public void a(Map<String, String> headers, byte[] data) {
					super.a(headers, data);
					notificationBuilder.setProgress(0, 0, false);
					notificationBuilder.setContentText("下载完成");

					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					// Opens the file at apkPath as a package archive through a file URI.
					// FLAG_ACTIVITY_NEW_TASK is required because the context may not be an
					// Activity.
					intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
					context.startActivity(intent);
					notificationManager.cancel(1001);
				}

				@Override
				public void b(int errorNo, String strMsg) {
					super.b(errorNo, strMsg);
					// Removes the progress notification before showing the failure text.
					notificationManager.cancel(1001);
					f.a("下载失败，请重试");
				}
			});
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
