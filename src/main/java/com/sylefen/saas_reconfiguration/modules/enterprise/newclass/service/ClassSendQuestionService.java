/*
 * Creates a class question from a serialized ImgUrlVo in a background Service. When the intent
 * carries local image paths, they are uploaded one at a time through a chain of callbacks. The
 * returned URLs are appended after the vo's existing image URLs, and the vo is posted as JSON with
 * the class id as a header. Every ending posts a ListFilter event, true only when the server's
 * "flag" is true, and then stops the service. The fields hold the current request's vo, local path
 * list and expected upload count across those asynchronous callbacks.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.DefaultHeaders;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.net.ServerUrls;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.ListFilter;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.f;

public class ClassSendQuestionService extends Service {
    private boolean editMode;
    private String classId;
    private ImgUrlVo imgUrlVo = null;
    private int localCount = 0;
    List<String> localUrls = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        // A restarted service can be handed a null intent; there is no request to send, so it
        // stops at once and asks not to be restarted.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The intent must carry an ImgUrlVo under "ImgUrlBean"; its getters are called straight
        // away without a null check.
        ImgUrlVo imgUrlVo = (ImgUrlVo) intent.getSerializableExtra("ImgUrlBean");
        editMode = intent.getBooleanExtra("editQuestion", false);
        classId = intent.getStringExtra("classId");
        this.imgUrlVo = imgUrlVo;
        // The route is chosen by local images: a non-empty local list goes through the upload
        // chain first, while an empty or null list submits the vo as it is.
        if (imgUrlVo.getLocalUrls() != null && imgUrlVo.getLocalUrls().size() > 0) {
            List<String> localUrls = imgUrlVo.getLocalUrls();
            this.localUrls = localUrls;
            // localCount is the number of uploads that must succeed before the question is
            // submitted.
            localCount = localUrls.size();
            // A copy of the list is passed, while the callbacks shrink the list itself after
            // each success.
            uploadImages(localUrls.toArray(new String[localUrls.size()]), imgUrlVo, classId, localUrls, new ArrayList<String>(), localCount);
        } else {
            try {
                // submitQuestion declares IOException and JSONException; here they are only
                // printed, and no ListFilter event is posted for them.
                submitQuestion(imgUrlVo, classId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Uploads imageUrls[0], then calls itself again from the success callback with the rest of
     * localUrls, so uploads run one after another. For example, with paths [a, b, c] it uploads a,
     * then [b, c], then [c], then gets an empty array. By that point uploadedUrls holds three
     * results, which matches localCount = 3, so the merged list is submitted.
     */
    private void uploadImages(String[] imageUrls, final ImgUrlVo imgUrlVo, final String classId, final List<String> localUrls, final List<String> uploadedUrls, final int localCount) {
        if (imageUrls.length != 0) {
            ApiClient.uploadAvatarFile(imageUrls[0], new JsonCallback() {
                @Override
                public void onSuccess(String result, String url) {
                    super.onSuccess(result, url);
                    ApiClient.logDebug("result", result);
                    uploadedUrls.add(result);
                    // The array is rebuilt from localUrls on each call, so element 0 of the list
                    // is the path that was just uploaded; removing it moves the chain on to the
                    // next path.
                    localUrls.remove(0);
                    uploadImages(localUrls.toArray(new String[localUrls.size()]), imgUrlVo, classId, localUrls, uploadedUrls, localCount);
                }

                @Override
                public void onFailure(int requestType, String result) {
                    super.onFailure(requestType, result);
                    // One failed upload ends the whole chain: the paths still left are not
                    // uploaded and nothing is submitted.
                    EventBus.getDefault().post(new ListFilter(false));
                    stopSelf();
                }

                @Override
                public void showNetworkError(int errorNo, String strMsg) {
                    super.showNetworkError(errorNo, strMsg);
                }


            });
        } else {
            // The question is submitted only when every local path produced exactly one uploaded
            // URL.
            if (uploadedUrls.size() == localCount) {
                List<String> imgUrls = new ArrayList<>();
                // Remote URLs already in the vo keep their place in front, and the new uploads
                // follow in upload order.
                if (imgUrlVo.getImgURLs() != null && imgUrlVo.getImgURLs().length != 0) {
                    for (String imgUrl : imgUrlVo.getImgURLs()) {
                        imgUrls.add(imgUrl);
                    }
                }

                imgUrls.addAll(uploadedUrls);

                try {
                    // The local paths are cleared so that the posted object lists only the merged
                    // remote URLs.
                    imgUrlVo.setLocalUrls(null);
                    imgUrlVo.setImgURLs((imgUrls.toArray(new String[imgUrls.size()])));
                    submitQuestion(imgUrlVo, classId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Sends the vo as the JSON body, with classId as a request header. Success is decided by the
     * boolean "flag" in the response. When it is false, the response's "msg" is shown to the user.
     */
    private void submitQuestion(ImgUrlVo imgUrlVo, String classId) throws IOException, JSONException {
        String json = JsonUtils.toJson2(imgUrlVo);
        DefaultHeaders headers = new DefaultHeaders();
        headers.addHeader("classId", classId);
        ApiClient.sendRequestWithBody(ServerUrls.getCreateClassQuestionUrl(), headers, json, new l() {
            @Override
            public void b(final String strData) {
                super.b(strData);
                JSONObject jo = JsonUtils.parseJsonObject(strData);
                if (jo.optBoolean("flag")) {
                    EventBus.getDefault().post(new ListFilter(true));
                    // The formats directory is cleared after a successful create and after a
                    // network error, but not when the server answers with flag false.
                    StorageUtils2.clearFormatsDir();
                    stopSelf();
                } else {
                    EventBus.getDefault().post(new ListFilter(false));
                    stopSelf();
                    f.a(jo.optString("msg"));
                }
            }

            @Override
            public void b(int errorNo, String strMsg) {
                super.b(errorNo, strMsg);
                EventBus.getDefault().post(new ListFilter(false));
                stopSelf();
                StorageUtils2.clearFormatsDir();
                f.a(getString(R.string.netWork_error));
            }


        });
    }
}
