/*
 * Checks the share requests sent to WeChat from the study statistics page and from a course page.
 * A dynamic proxy stands in for the IWXAPI object held in the static WeChatShare.wxApi field and
 * records each sendReq argument, in order, into sent. Each test assigns the proxy after the page
 * has set up the field and before a dialog entry is tapped, then reads sent.get(0) or sent.get(1)
 * to see what the friend or Moments entry built.
 */
package com.sylefen.saas_reconfiguration.modules.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** M5 sharing to WeChat: the request built for a friend or for Moments (from the study statistics and a course page). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatShareTest extends UserCenterTest {

    /**
     * The proxy fills this in call order. JUnit makes a new test instance per method, so each test
     * starts with an empty list.
     */
    private final List<BaseReq> sent = new ArrayList<BaseReq>();

    private IWXAPI wechat() {
        // Every IWXAPI method call lands in this handler, and only sendReq is recorded and
        // answered with true.
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
                return true;
            }
            // Methods returning boolean get false rather than null, because a null result for a
            // primitive boolean would throw when unboxed; all other methods get null.
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    @Test
    public void statisticsShareBuildsAWebPageRequestForFriendsAndMoments() {
        StudyStatisticalActivity stats = launch(StudyStatisticalActivity.class, null);
        until(() -> shown(stats).contains("全部学习统计"));
        // Clearing the field first lets the next assertion show that opening the share dialog
        // creates the API object itself.
        WeChatShare.wxApi = null;
        click(stats.findViewById(R.id.mHeaderIvRight));
        assertNotNull(WeChatShare.wxApi);
        // The proxy replaces the object only after the dialog has set it, so the tap below sends
        // its request to the recorder.
        WeChatShare.wxApi = wechat();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        SendMessageToWX.Req toFriend = (SendMessageToWX.Req) sent.get(0);
        // WXSceneSession is the friend chat scene; the second share below, through 朋友圈, is
        // expected to give WXSceneTimeline instead.
        assertEquals(SendMessageToWX.Req.WXSceneSession, toFriend.scene);
        assertEquals("我的掌院学习统计", toFriend.message.title);
        assertEquals("https://portal.example/wx/stat.html?u=2001", ((WXWebpageObject) toFriend.message.mediaObject).webpageUrl);
        assertTrue(toFriend.message.thumbData.length > 0);

        // A second share opens the dialog again, and its request is appended as sent.get(1).
        click(stats.findViewById(R.id.mHeaderIvRight));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "朋友圈");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(1)).scene);
    }

    @Test
    public void courseShareFetchesTheLinkAndSendsItWithTheCourseIcon() throws Exception {
        // The course reply has its icon path rewritten to files/pic.png for the thumbnail. The
        // share link endpoint answers with a fixed URL that the request must carry.
        answer("/front/basicCourse/getCourseDetail.action", Replies.data("/front/basicCourse/getCourseDetail.action").replace("img/101.png", "files/pic.png"),
                "/front/appShare/generateShareUrl", "{\"flag\":true,\"result\":\"https://portal.example/wx/course.html?id=101\",\"msg\":\"\"}");
        CourseInfoActivity course = launch(CourseInfoActivity.class, new Intent().putExtra("courseId", 101L).putExtra("flag", "study"));
        WeChatShare.wxApi = wechat();
        click(course.findViewById(R.id.layout_share));
        // The share link is expected to be requested on the share click itself, before any dialog
        // entry is tapped, with the course id 101 as objId.
        assertTrue(requests("/front/appShare/generateShareUrl").get(0).contains("objId=101"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        SendMessageToWX.Req toFriend = (SendMessageToWX.Req) sent.get(0);
        assertEquals("安全生产第一课", toFriend.message.title);
        assertEquals("https://portal.example/wx/course.html?id=101", ((WXWebpageObject) toFriend.message.mediaObject).webpageUrl);
        assertTrue(toFriend.message.thumbData.length > 0);
    }

    @Test
    public void courseShareWhoseIconIsNoPictureStillSendsTheLink() throws Exception {
        // Here /files/broken.png answers with plain text, so the icon cannot be decoded as an
        // image, yet the link is still expected to go out.
        answer("/front/basicCourse/getCourseDetail.action", Replies.data("/front/basicCourse/getCourseDetail.action").replace("img/101.png", "files/broken.png"),
                "/files/broken.png", "not a picture",
                "/front/appShare/generateShareUrl", "{\"flag\":true,\"result\":\"https://portal.example/wx/course.html?id=101\",\"msg\":\"\"}");
        CourseInfoActivity course = launch(CourseInfoActivity.class, new Intent().putExtra("courseId", 101L).putExtra("flag", "study"));
        WeChatShare.wxApi = wechat();
        click(course.findViewById(R.id.layout_share));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        // Only the link is checked here; thumbData may be anything.
        assertEquals("https://portal.example/wx/course.html?id=101", ((WXWebpageObject) ((SendMessageToWX.Req) sent.get(0)).message.mediaObject).webpageUrl);
    }
}
