/*
 * Continues the topic audio upload after TopicAudioSignCallback. The one-argument b prepares a
 * MediaPlayer on service.topicBean's audio URL only to read the clip length. When the player is
 * prepared, it passes the host joined to the dir, and the length in seconds, to
 * ApiClient.uploadAudio, and the reply goes to TopicAudioSubmitCallback. The two-argument b passes
 * the upload-failure string to f.a and closes the loading dialog.
 */
package com.sylefen.saas_reconfiguration.modules.circle.service;

import android.media.MediaPlayer;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

import java.io.IOException;

import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.f;

// 上传音频到OSS
final class TopicAudioOssCallback extends l {
    TopicAudioOssCallback(CircleSendTopicService service,
            final OSSSignatureBean o) {
        this.service = service;
        this.o = o;
    }

    @Override
    public void b(String t) {
        super.b(t);
        // The player is never started; it is prepared asynchronously only so that getDuration has
        // a value in onPrepared.
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(service.topicBean.getAudioURL());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    final String audioUrl = o
                            .getHost() + o.getDir();
                    // Milliseconds rounded to whole seconds: 2499 ms gives 2 and 2500 ms gives 3.
                    final long duration = Math
                            .round(((double) player.getDuration()
                                    * 1.0) / 1000);
                    ApiClient.uploadAudio(audioUrl,
                            duration,
                            new TopicAudioSubmitCallback(service, audioUrl, duration));
                    // Released once uploadAudio has been called, because the chain needs only the
                    // two values taken from the player.
                    player.release();
                }
            });
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(int errorNo, String strMsg) {
        super.b(errorNo, strMsg);
        f.a(service.getString(R.string.data_upload_failure));
        MessageHelper.dismissLoadingDialog();
    }

    @Override
    public void a() {
        super.a();
    }

    private final OSSSignatureBean o;
    private final CircleSendTopicService service;
}
