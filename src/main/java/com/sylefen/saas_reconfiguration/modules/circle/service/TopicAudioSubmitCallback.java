/*
 * Ends the topic audio chain by handling the reply to ApiClient.uploadAudio. A reply with flag
 * true and code 0 marks the service's audio as done, stores the returned id and the url on
 * service.topicBean, and calls service.submitTopic. Any other parsed reply sends uploadAudio again
 * 500 ms later, counting attempts in the shared service.retryCount. Empty replies, exceptions and
 * used-up retries end with the upload-failure string and close the dialog.
 */
package com.sylefen.saas_reconfiguration.modules.circle.service;

import android.os.Handler;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.f;

// 提交音频信息
final class TopicAudioSubmitCallback extends l {

    TopicAudioSubmitCallback(CircleSendTopicService service, final String audioUrl, final long duration) {
        this.service = service;
        this.url = audioUrl;
        this.duration = duration;
    }

    @Override
    public void b(String t) {
        super.b(t);
        if (!AppUtils.isNullOrEmpty(t)) {
            try {
                JSONObject jo = JsonUtils.parseJsonObject(t);
                // getBoolean and getInt throw when a field is missing, which goes to the catch and
                // then to the failure path below.
                if (jo.getBoolean("flag") && jo.getInt("code") == 0) {
                    service.audioDone = true;
                    service.topicBean.setAudioId(jo.getLong("result"));
                    service.topicBean.setAudioURL(url);
                    // The early return skips the failure message below.
                    service.submitTopic(service.topicBean, service.editTopic);
                    return;
                } else {
                    // 最多重试10次
                    if (service.retryCount < 10) {
                        // Example: from 0, ten rejected replies raise retryCount to 10, and the
                        // eleventh rejection resets it to 0 and reports failure.
                        service.retryCount++;
                        // new Handler() uses the calling thread's looper, so this code must run on
                        // a thread that has one.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ApiClient.uploadAudio(url, duration,
                                        new TopicAudioSubmitCallback(service, url, duration));
                            }
                        }, 500);
                        return;
                    } else
                        service.retryCount = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for empty replies, thrown exceptions and used-up retries.
        f.a(service.getString(R.string.data_upload_failure));
        MessageHelper.dismissLoadingDialog();
    }

    @Override
    public void b(int errorNo, String strMsg) {
        super.b(errorNo, strMsg);
        f.a(service.getString(R.string.netWork_error));
        MessageHelper.dismissLoadingDialog();
    }

    @Override
    public void a() {
        super.a();
    }

    private final CircleSendTopicService service;
    private final String url;
    private final long duration;
}
