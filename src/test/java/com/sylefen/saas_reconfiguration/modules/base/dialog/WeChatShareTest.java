package com.sylefen.saas_reconfiguration.modules.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.usercenter.UserCenterTest;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.StudyStatisticalActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** M5 sharing to WeChat: the request built for a friend or for Moments (from the study statistics share). */
public class WeChatShareTest extends UserCenterTest {

    private final List<BaseReq> sent = new ArrayList<BaseReq>();

    private IWXAPI wechat() {
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
                return true;
            }
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    @Test
    public void statisticsShareBuildsAWebPageRequestForFriendsAndMoments() {
        StudyStatisticalActivity stats = launch(StudyStatisticalActivity.class, null);
        until(() -> shown(stats).contains("全部学习统计"));
        WeChatShare.wxApi = null;
        click(stats.findViewById(R.id.mHeaderIvRight));
        assertNotNull(WeChatShare.wxApi);
        WeChatShare.wxApi = wechat();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        SendMessageToWX.Req toFriend = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, toFriend.scene);
        assertEquals("我的掌院学习统计", toFriend.message.title);
        assertEquals("https://portal.example/wx/stat.html?u=2001", ((WXWebpageObject) toFriend.message.mediaObject).webpageUrl);
        assertTrue(toFriend.message.thumbData.length > 0);

        click(stats.findViewById(R.id.mHeaderIvRight));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "朋友圈");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(1)).scene);
    }
}
