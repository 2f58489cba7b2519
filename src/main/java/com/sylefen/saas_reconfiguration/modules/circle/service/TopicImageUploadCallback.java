/*
 * Uploads a topic's images one at a time. Each success appends the returned url to
 * service.uploadedUrls, removes the head of service.pendingLocalUrls, and calls
 * service.uploadImages with the paths that remain. The head of that list must therefore be the
 * file this callback was created for.
 */
package com.sylefen.saas_reconfiguration.modules.circle.service;

import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;

// 上传单张图片
final class TopicImageUploadCallback extends JsonCallback {

    TopicImageUploadCallback(CircleSendTopicService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(String result, String msg) {
        super.onSuccess(result, msg);
        ApiClient.logDebug("result", result);
        // Urls are added in the order the uploads finish, which keeps the local order because the
        // next upload is started only from here.
        service.uploadedUrls.add(result);
        service.pendingLocalUrls.remove(0);
        service.uploadImages(service.pendingLocalUrls
                .toArray(new String[service.pendingLocalUrls.size()]));
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void showNetworkError(int errorNo, String strMsg) {
        super.showNetworkError(errorNo, strMsg);
    }

    private final CircleSendTopicService service;
}
