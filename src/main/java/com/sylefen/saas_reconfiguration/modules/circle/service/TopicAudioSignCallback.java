/*
 * Starts the topic audio upload. A non-null JSON reply is parsed into an OSSSignatureBean, which
 * is passed with the file to ApiClient.uploadFileToOss, and the chain continues in
 * TopicAudioOssCallback. A null reply and both failure overrides close the loading dialog; the
 * null reply and b(int, String) also pass a string resource to f.a.
 */
package com.sylefen.saas_reconfiguration.modules.circle.service;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

import java.io.File;

import org.json.JSONObject;
import org.kymjs.kjframe.ui.f;

// 上传音频
final class TopicAudioSignCallback extends JsonCallback {

    TopicAudioSignCallback(CircleSendTopicService service, File file) {
        this.service = service;
        this.file = file;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        super.onSuccess(obj);
        // A null reply is handled like a failed upload, because the file cannot be sent without a
        // signature.
        if (null != obj) {
            final OSSSignatureBean o = JsonUtils.fromJson2(obj.toString(), OSSSignatureBean.class);
            ApiClient.uploadFileToOss(file, o, new TopicAudioOssCallback(service, o));
        } else {
            f.a(service.getString(R.string.data_upload_failure));
            MessageHelper.dismissLoadingDialog();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        // This override only closes the dialog and adds no message of its own.
        MessageHelper.dismissLoadingDialog();
    }

    @Override
    public void b(int errorNo, String strMsg) {
        super.b(errorNo, strMsg);
        // Unlike the null-reply path, this reports the network-error string.
        f.a(service.getString(R.string.netWork_error));
        MessageHelper.dismissLoadingDialog();
    }

    @Override
    public void a() {
        super.a();
    }

    private final CircleSendTopicService service;
    private final File file;
}
