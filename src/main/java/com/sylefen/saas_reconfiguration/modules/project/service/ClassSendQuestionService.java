/*
 * Background service that posts a class question with its images. The start intent supplies the
 * class id and an ImgUrlVo. Local images are uploaded one at a time through a recursive callback
 * chain, and the returned URLs are appended after any remote URLs already on the object before the
 * question is posted. Any failed upload, and the post's outcome, is announced as a
 * BooleanRefreshEvent on EventBus, after which the service stops itself. Both post outcomes also
 * clear the formats directory.
 */
package com.sylefen.saas_reconfiguration.modules.project.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.project.event.BooleanRefreshEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.kymjs.kjframe.ui.f;

/**
 * 上传图片服务
 */

public class ClassSendQuestionService extends Service{
    private ImgUrlVo submitVo = null;
    List<String> localUrls = null;
    private long classId;
    private int totalImages =0;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent mIntent, int flag, int startId) {
        // A null intent carries no question, so the service stops at once.
        if (mIntent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Defaults to 0 when the extra is missing.
        long classId = mIntent.getLongExtra("classId", 0);
        // The intent must carry a submitVo extra, because the next statement dereferences it.
        ImgUrlVo messageVo = (ImgUrlVo)mIntent.getSerializableExtra("submitVo");
        this.submitVo = messageVo;
        this.classId = classId;

        //取到之后先上传图片
        if (messageVo.getLocalUrls() != null && messageVo.getLocalUrls().size() > 0) {
            localUrls =  messageVo.getLocalUrls();
            totalImages = localUrls.size();
            // Each step uploads the first entry of localUrls, removes it and recurses on the rest.
            // totalImages keeps the starting count so the end can be checked.
            uploadImages(localUrls.toArray(new String[localUrls.size()]), submitVo, classId, localUrls, new ArrayList<String>(), totalImages);
        }
        //如果没有图片直接上传
        else {
            try {
                submitQuestion(submitVo, classId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onStartCommand(mIntent, flag, startId);
    }

    //循环所有的图片上传
    private void uploadImages(String[] urls, final ImgUrlVo submitVo, final long classId, final List<String> localUrls, final List<String> uploadedUrls, final int totalImages) {

        // The recursion ends when no local paths remain.
        if (urls.length != 0) {
            ApiClient.uploadAvatarFile(urls[0], new PagedJsonCallback() {
                @Override
                public void onSuccess(String result, int totalPages, String ex) {
                    // URLs are appended in completion order. Uploads run one after another, so
                    // this matches the original order.
                    uploadedUrls.add(result);
                    localUrls.remove(0);
                    uploadImages(localUrls.toArray(new String[localUrls.size()]), submitVo, classId, localUrls, uploadedUrls, totalImages);
                }

                @Override
                public void onFailure(int errorType, String ex) {
                    // One failed upload stops the chain and the service; the question is never
                    // posted.
                    EventBus.getDefault().post(new BooleanRefreshEvent(false));
                    ClassSendQuestionService.this.stopSelf();
                    f.a(ex);
                }
            });
        }
        //上传完了最后，如果大小和原来的大小一样，则直接上传
        else {
            // Posts only when every image produced a URL. For example, 3 local images need 3
            // results.
            if (uploadedUrls.size() == totalImages) {
                List<String> urlList = new ArrayList<String>();
                // Remote URLs already on the object come first, and the new uploads follow them.
                if (submitVo.getImgURLs() != null && submitVo.getImgURLs().length != 0) {
                    for (String url : submitVo.getImgURLs()) {
                        urlList.add(url);
                    }
                }
                urlList.addAll(uploadedUrls);
                try {
                    // Local paths are cleared so that only remote URLs are sent with the question.
                    submitVo.setLocalUrls(null);
                    submitVo.setImgURLs(urlList.toArray(new String[urlList.size()]));
                    submitQuestion(submitVo, classId);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //上传内容，true代表图片和内容均上传成功，通知页面刷新
    private void submitQuestion(ImgUrlVo imgUrlVo, long classId) throws IOException, JSONException {
        ApiClient.postQuestion(classId,imgUrlVo, new PagedJsonCallback() {

            @Override
            public void onSuccess(String result, int totalPages, String ex) {
                EventBus.getDefault().post(new BooleanRefreshEvent(true));
                // The formats directory is cleared whether the post succeeds or fails.
                StorageUtils2.clearFormatsDir();
                ClassSendQuestionService.this.stopSelf();
            }

            @Override
            public void onFailure(int errorType, String ex) {
                EventBus.getDefault().post(new BooleanRefreshEvent(false));
                StorageUtils2.clearFormatsDir();
                ClassSendQuestionService.this.stopSelf();
                f.a(ex);
            }
        });
    }
}
