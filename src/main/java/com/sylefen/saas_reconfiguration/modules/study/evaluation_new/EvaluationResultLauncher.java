/*
 * Asks the server for the score of one exam result and turns the answer into a report screen, a
 * message or a dialog. launchEvaluationResult sends the query with the evaluation id and result
 * id, and the JsonCallback handles three outcomes: a non-empty result may open
 * EvaluationResultActivity, an empty result goes to the caller's Callback or to a confirm dialog,
 * and a failure passes the returned content to f.a. Without a Callback, the caller is expected to
 * have shown the loading dialog, and onFinish closes it.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.old.activity.EvaluationResultActivity;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;

import org.json.JSONObject;
import org.kymjs.kjframe.ui.f;

public final class EvaluationResultLauncher {

    /**
     * Called only when the server returns an empty result. It is not called on success or failure,
     * and passing one also leaves the loading dialog to the caller.
     */
    public interface Callback {
        void onFinished();
    }

    /**
     * When killSelf is true the calling screen is finished after the report opens, so context must
     * then be an Activity or the cast fails.
     */
    public static void launchEvaluationResult(final Context context, final boolean killSelf, final long cpqId, final long examResultId, final Callback callback){
        ApiClient.queryExamScore(cpqId, examResultId, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, String message) {
                super.onSuccess(jsonObject, message);
                // An empty JSON object means there is no result yet.
                if(jsonObject.length() > 0) {
                    CpCpqResultVo cpCpqResultVo = JsonUtils.fromJson2(jsonObject.toString(),CpCpqResultVo.class);
                    // Only comType 1 opens the report screen. Any other type shows a fixed message
                    // and opens nothing.
                    if(cpCpqResultVo.getComType() == 1) {
                        Intent intent = new Intent(context, EvaluationResultActivity.class);
                        intent.putExtra(EvaluationResultActivity.EXTRA_RESULT_VO, cpCpqResultVo);
                        context.startActivity(intent);
                        if(killSelf) {
                            ((Activity)context).finish();
                        }
                    }else{
                        f.a("暂不支持查看此类型测评报告");
                    }
                }else {
                    if (callback != null) {
                        callback.onFinished();
                    } else {
                        ConfirmDialog confirmDialog = new ConfirmDialog(context, "结果分析中，请稍后再来。", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onSure() {

                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        // The dialog's listeners do nothing, so it only informs the user and
                        // closes.
                        confirmDialog.singleButton = true;
                        confirmDialog.show();
                    }
                }


            }

            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
                f.a(content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // With a Callback the caller owns the loading dialog, so it is left open here.
                if(callback == null) {
                    MessageHelper.dismissLoadingDialog();
                }
            }
        });
    }
}
