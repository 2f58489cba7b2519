/*
 * Checks comment text on the client and submits it through ApiClient, reporting the outcome with
 * toasts and a completion callback. sendComment trims the text, applies empty, minimum and maximum
 * length rules, asks RequestThrottle whether to block, then sends; sendReply sends a subject reply
 * with only an emptiness check. Each rejection and failure path dismisses MessageHelper's loading
 * dialog, which callers are expected to have shown, and failures reset a stored throttle time to
 * 0.
 */
package com.sylefen.saas_reconfiguration.modules.comments.send;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.circle.profile.RequestThrottle;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;

/**
 * 评论的发送
 */
public final class CommentSender {
	/**
	 * 已改动数据的回调
	 */
	public interface DoneCallback {
		/**
		 * Invoked only from a request's success handler, after the success toast.
		 */
		void onDone();
	}

	/**
	 * 评论对象
	 */
	public interface CommentVo2Callback {
		void onSuccess(CommentVo2 vo);
	}

	/**
	 * 发送新评论的回调
	 */
	public interface NewCommentCallback {
		void onSuccess(NewCommentVo vo);
	}

	/**
	 * 发送"我要评论"
	 *
	 * @param context         The {@link Context} to use
	 * @param contentEditable 内容编辑框的 editable
	 * @param objectType      对象
	 * @param objectId        对象id
	 * @param replyPos        （如果是回复）要回复的位置
	 * @param callback        已完成评论的回调
	 */
	public static void sendComment(Context context,
								   Editable contentEditable, String objectType, String objectId,
								   String replyPos,
								   DoneCallback callback) {

		// Trimmed first, so whitespace-only input counts as empty and outer spaces do not count
		// toward length; replyPos must not be null, since equals is called on it.
		final String content = contentEditable.toString().trim();
		// A non-empty replyPos marks a reply and selects a different empty-text message; both
		// branches then apply the same length rules.
		if (!replyPos.equals("")) {
			// 回复内容
			int length = content.length();
			if (length == 0) {
				MessageHelper.dismissLoadingDialog();
				MessageHelper
						.showToast(context, context.getString(R.string.study_sendComment_saySomething));
				return;
			}

			// At least 5 characters are required after trimming: "abcd" is rejected, "abcde"
			// passes.
			if (length < 5) {
				MessageHelper.dismissLoadingDialog();
				MessageHelper
						.showToast(context, context.getString(R.string.study_searchResult_simple));
				return;
			}

			// The upper limit applies only when objectType equals "", comes from ModulePrefs with
			// 200 passed as fallback, and is disabled by -1; with a limit of 200, a 201-character
			// text is rejected.
			if ("".equals(objectType)) {
				int maxLength = ModulePrefs.getInt2("",
						200);
				if (maxLength != -1) {
					if (length > maxLength) {
						MessageHelper.dismissLoadingDialog();
						MessageHelper.showToast(context, String.format(
								context.getString(R.string.study_searchResult_max), maxLength));
						return;
					}
				}
			}

			if ("".equals(objectType)) {
				int maxLength = ModulePrefs.getInt2("",
						200);
				if (maxLength != -1) {
					if (length > maxLength) {
						MessageHelper.dismissLoadingDialog();
						MessageHelper.showToast(context, String.format(
								context.getString(R.string.study_searchResult_max), maxLength));
						return;
					}
				}
			}
		} else {
			// 评论留言
			int length = content.length();
			if (length == 0) {
				MessageHelper.dismissLoadingDialog();
				MessageHelper
						.showToast(context, context.getString(R.string.study_searchResult_notEmpty));
				return;
			}

			if (length < 5) {
				MessageHelper.dismissLoadingDialog();
				MessageHelper
						.showToast(context, context.getString(R.string.study_searchResult_simple));
				return;
			}

			if ("".equals(objectType)) {
				int maxLength = ModulePrefs.getInt2("",
						200);
				if (maxLength != -1) {
					if (length > maxLength) {
						MessageHelper.dismissLoadingDialog();
						MessageHelper.showToast(context, String.format(
								context.getString(R.string.study_searchResult_max), maxLength));
						return;
					}
				}
			}

			if ("".equals(objectType)) {
				int maxLength = ModulePrefs.getInt2("",
						200);
				if (maxLength != -1) {
					if (length > maxLength) {
						MessageHelper.dismissLoadingDialog();
						MessageHelper.showToast(context, String.format(
								context.getString(R.string.study_searchResult_max), maxLength));
						return;
					}
				}
			}
		}

		// A true result from the throttle for this text stops the send before any request is made.
		if (RequestThrottle.tryRecordReport(content)) {
			MessageHelper.dismissLoadingDialog();
			MessageHelper.showToast(context, "");
			return;
		}

		ApiClient.submitObjectComment(objectType, objectId, content, replyPos,
				new PagedJsonCallback() {
					@Override
					public void onSuccess(String data, int totalPages, String msg) {
						MessageHelper.showToast(context, "");
						// Success does not dismiss the loading dialog in this method.
						callback.onDone();
					}

					@Override
					public void onFailure(int errCode, String errMsg) {
						// Writes 0 as the stored report time before clearing the dialog and
						// showing the server's error text.
						RequestThrottle.saveReportTime("",
								0L);
						MessageHelper.dismissLoadingDialog();
						MessageHelper.showToast(context, errMsg);
					}
				});
	}

	/**
	 * 留言的回复
	 *
	 * @param context     The {@link Context} to use
	 * @param subjectId   留言id
	 * @param content     回复内容
	 * @param parentId    评论的id
	 * @param commentType 留言类型
	 * @param callback    留言回复成功后的回调
	 */
	public static void sendReply(Context context, String subjectId, String content,
								 String parentId, int commentType, DoneCallback callback) {
		// The non-short-circuit & evaluates both checks and returns only when both are empty, so
		// empty content with a non-empty parentId still submits.
		if (TextUtils.isEmpty(content) & TextUtils.isEmpty(parentId)) {
			return;
		}
		ApiClient.submitSubjectComment(subjectId, content, parentId, commentType,
				new PagedJsonCallback() {
					@Override
					public void onSuccess(String data, int totalPages, String msg) {
						MessageHelper.showToast(context, "");
						callback.onDone();
					}

					@Override
					public void onFailure(int errCode, String errMsg) {
						// Failure resets the stored submit time to 0, as sendComment does, but for
						// a different throttle entry.
						RequestThrottle.saveSubmitTime("",
								0L);
						MessageHelper.dismissLoadingDialog();
						MessageHelper.showToast(context, errMsg);
					}
				});
	}
}
