/*
 * Runs a topic post in the background in stages: a local audio file is uploaded first, local
 * images are then walked one at a time, and the topic is sent only once both stages are marked
 * done. onStartCommand resets the shared state for each start and begins both stages. uploadImages
 * removes plain links directly and hands local files to an upload callback; when no paths remain
 * it merges the old and new image URLs and calls submitTopic. submitTopic checks both done flags,
 * then picks the edit or create request and, on any reply, posts a SendEvent with the result and
 * stops the service.
 */
package com.sylefen.saas_reconfiguration.modules.circle.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.SendEvent;
import com.sylefen.saas_reconfiguration.modules.circle.profile.RequestThrottle;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.f;

public class CircleSendTopicService extends Service {
    /**
     * URLs gathered for this post's images, in upload order.
     */
    List<String> uploadedUrls = new ArrayList<>();
    ImgUrlVo topicBean = null;
    /**
     * Local paths still waiting; uploadImages removes entries from its head.
     */
    List<String> pendingLocalUrls = null;
    /**
     * Number of local paths at the start; the final step submits only if uploadedUrls reaches this
     * count.
     */
    private int localImageCount = 0;
    boolean editTopic = false;
    private boolean localImagesDone = false;// 本地图片上传完成
    boolean audioDone = false;// 语音上传完成
    int retryCount = 0;// 提交语音请求重试的次数

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (null != intent) {
            Serializable serializableExtra = intent.getSerializableExtra("ImgUrlBean");
            if (null != serializableExtra) {
                editTopic = intent.getBooleanExtra("editTopic", false);
                audioDone = false;
                localImagesDone = false;
                // All per-post state is reset here, so a new start discards the progress of any
                // earlier post.
                retryCount = 0;
                uploadedUrls.clear();
                topicBean = (ImgUrlVo) serializableExtra;
                try {
                    // 先上传音频
                    if (AppUtils.isNullOrEmpty(topicBean.getAudioURL()) || topicBean.getAudioURL().startsWith("http"))
                        audioDone = true;
                    else {
                        File file = new File(topicBean.getAudioURL());
                        ApiClient.uploadFileByType(file.getName(), "3", new TopicAudioSignCallback(this, file));
                    }
                    // 上传本地图片
                    if (null == topicBean.getLocalUrls() || topicBean.getLocalUrls().size() <= 0) {
                        localImagesDone = true;
                        // With no images, this submits at once only if audio was already done.
                        if (audioDone && localImagesDone)
                            submitTopic(topicBean, editTopic);
                    } else {
                        pendingLocalUrls = topicBean.getLocalUrls();
                        localImageCount = pendingLocalUrls.size();
                        uploadImages(pendingLocalUrls.toArray(new String[pendingLocalUrls.size()]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 循环上传图片
     */
    final void uploadImages(final String[] paths) {
        if (paths.length == 0) {
            // 本地图片全部上传完成时
            int sum = localImageCount;
            localImagesDone = true;
            // New URLs are appended after any existing ones: with 2 existing and 3 uploaded, the
            // topic gets 5 URLs, the existing 2 first.
            if (uploadedUrls.size() == sum) {
                final List<String> l = new ArrayList<>();
                if (null != topicBean.getImgURLs() && topicBean.getImgURLs().length != 0)
                    for (String u : topicBean.getImgURLs())
                        l.add(u);
                l.addAll(uploadedUrls);
                try {
                    // Local paths are cleared once their URLs are merged into imgURLs.
                    topicBean.setLocalUrls(null);
                    topicBean.setImgURLs(l.toArray(new String[l.size()]));
                    submitTopic(topicBean, editTopic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        String path = paths[0];
        // paths mirrors pendingLocalUrls, so removing index 0 drops this same path before
        // recursing on the rest.
        if (path.startsWith("http")) {
            uploadedUrls.add(path);
            pendingLocalUrls.remove(0);
            uploadImages(pendingLocalUrls.toArray(new String[pendingLocalUrls.size()]));
        } else {
            // From here the loop continues inside TopicImageUploadCallback, not in this method.
            JsonCallback callBack = new TopicImageUploadCallback(this);
            ApiClient.uploadAvatarFile(path, callBack);
        }
    }

    /**
     * 提交话题
     */
    final void submitTopic(final ImgUrlVo topic, boolean editTopic) throws IOException, JSONException {
        // Both stages call this method, so it returns quietly until the second one finishes.
        if (!localImagesDone || !audioDone)
            return;
        l requestCallback = new l() {

            @Override
            public void b(String t) {
                super.b(t);
                MessageHelper.dismissLoadingDialog();
                // The send time is recorded under the topic's content on every parsed reply,
                // including failures.
                RequestThrottle.saveRequestTime(topic.getContent(), new DateTime().getMillis());
                JSONObject json = JsonUtils.parseJsonObject(t);
                // A missing "flag" counts as failure, because optBoolean returns false for it.
                if (json.optBoolean("flag")) {
                    EventBus.getDefault().post(new SendEvent(true));
                    stopSelf();
                } else {
                    EventBus.getDefault().post(new SendEvent(false));
                    stopSelf();
                    f.a(json.optString("msg"));
                }
            }

            @Override
            public void b(int errorNo, String strMsg) {
                super.b(errorNo, strMsg);
                MessageHelper.dismissLoadingDialog();
                EventBus.getDefault().post(new SendEvent(false));
                stopSelf();
                f.a(getString(R.string.netWork_error));
            }
        };
        // Editing uses the category-aware request; a new topic needs only the group id.
        if (editTopic)
            ApiClient.uploadImageForSubject(topic.getGroupId(), topic.getCategoryId(), topic, requestCallback);
        else
            ApiClient.uploadImage(topic.getGroupId(), topic, requestCallback);
    }
}
