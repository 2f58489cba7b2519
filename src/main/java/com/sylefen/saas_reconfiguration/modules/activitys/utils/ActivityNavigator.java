/*
 * Opens an activity in two steps. openActivityDetail shows a loading dialog, fetches the detail,
 * parses it to ActivityInfoVo and hands it to open. open chooses a target by activityType: KC
 * opens a course page, the five exam codes open the task page with a derived examType, GG and LINK
 * open a web page, and CJ shows a raffle popup. Every opened page gets the same entry extras.
 * recordActivityVisit sends a separate request for one visit.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.raffle.popup.RafflePopup;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.H5Activity;

import java.util.Arrays;
import java.util.List;

/**
 * 活动的打开与参加记录：按活动类型打开课程、考试类、链接或抽奖
 */
public final class ActivityNavigator {
	/** 考试类活动，依次对应 TaskAndClassDetailActivity 的 examType 2 考试、3 练习、4 调研、5 投票、6 测评 */
	private static final List<String> EXAM_TYPES = Arrays.asList("KS", "LX", "DY", "TP", "CP");

	/**
	 * 记录一次参加（进入）活动
	 */
	public static void recordActivityVisit(String enterObjType, String enterObjId, String activityId, String eventId) {
		// A bare PagedJsonCallback with no overrides is passed, so nothing here reacts to the
		// reply.
		ApiClient.queryActivityResult(enterObjType, enterObjId, activityId, eventId, new PagedJsonCallback());
	}

	/**
	 * 查询活动详情后按类型打开对应页面
	 */
	public static void openActivityDetail(final Context context, final String activityId, final String enterObjType,
			final String enterObjId) {
		// This dialog is closed only in onFinish below, not in the success or failure branches.
		MessageHelper.showLoadingDialog(context, "");
		ApiClient.queryActivityDetailByEnter(enterObjType, enterObjId, activityId, new PagedJsonCallback() {
			@Override
			public void onSuccess(String result, int size, String msg) {
				// A reply that parses to null opens nothing and shows no message; only onFailure
				// shows a toast.
				ActivityInfoVo info = JsonUtils.fromJson2(result, ActivityInfoVo.class);
				if (info != null) {
					open(context, info, activityId, enterObjType, enterObjId);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				MessageHelper.showToast(context, strMsg);
			}

			@Override
			public void onFinish() {
				MessageHelper.dismissLoadingDialog();
			}
		});
	}

	/**
	 * Only KC, KS, LX, DY, TP, CP, GG, LINK and CJ lead anywhere; any other type returns without
	 * effect.
	 */
	static void open(Context context, ActivityInfoVo info, String activityId, String enterObjType, String enterObjId) {
		// A null type becomes "" because a switch on a null String throws NullPointerException; ""
		// then falls to default.
		String type = info.getActivityType() == null ? "" : info.getActivityType();
		Intent intent;
		switch (type) {
		case "KC":
			intent = new Intent(context, CourseInfoActivity.class);
			intent.putExtra("courseId", info.getObjId());
			break;
		case "KS":
		case "LX":
		case "DY":
		case "TP":
		case "CP":
			intent = new Intent(context, TaskAndClassDetailActivity.class);
			intent.putExtra("objId", info.getObjId());
			// examType is the position in EXAM_TYPES plus 2. For example, indexOf("DY") is 2, so
			// examType is 4.
			intent.putExtra("examType", EXAM_TYPES.indexOf(type) + 2);
			intent.putExtra("examTitle", info.getActivityName());
			intent.putExtra("fromWhere", 4);
			intent.putExtra("activitiesStatus", info.getActivitiesStatus());
			intent.putExtra("activityId_gqbt", activityId);
			break;
		case "GG":
		case "LINK":
			intent = new Intent(context, H5Activity.class);
			intent.putExtra("url", info.getActivityUrl());
			break;
		case "CJ":
			// The popup is anchored to the Activity's decor view, so a non-Activity context shows
			// nothing. Its finish callback is empty.
			if (context instanceof Activity) {
				new RafflePopup(context, ((Activity) context).getWindow().getDecorView(), info, enterObjId, enterObjType,
						new RafflePopup.Callback() {
							@Override
							public void onFinished() {
							}
						});
			}
			// Returns before the shared extras and startActivity because the raffle is a popup,
			// not a new screen.
			return;
		default:
			return;
		}
		// These extras are added to every Intent built above: KC, the exam types, GG and LINK.
		intent.putExtra("flag", "fromactivity");
		intent.putExtra("enterObjType", enterObjType);
		intent.putExtra("enterObjId", enterObjId);
		intent.putExtra("activityId", activityId);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
		// Android throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
