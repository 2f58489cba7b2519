/*
 * Covers web-view and list screens of the user centre. The coin and lecturer booking pages load a
 * URL with session cookies and register a bridge named SchoObj. The online service page builds its
 * chat URL from the user in its intent and hands a file picked through the system chooser back to
 * the page. System messages list titles with formatted times and load further pages on demand. A
 * depth-first walk from the window's decor view finds each WebView, and the base class signs in
 * before every test.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.base.JsActivityBridge;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.JSYActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MessageActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.OnlineServiceActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.UserAwardActivity;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;

/** U8 coin page, U11 online service (with its file picker), U12 lecturer booking, U13 system messages. */
public class ServicesTest extends UserCenterTest {

    /**
     * Searches depth-first: it returns the root itself if it is a WebView, else the first one
     * among its descendants, or null if there is none; callers use the result without a null
     * check.
     */
    private static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebView webView(Activity activity) {
        return webView(activity.getWindow().getDecorView());
    }

    @Test
    public void coinPageLoadsWithTheSessionCookiesAndCanCloseItself() {
        UserAwardActivity coins = launch(UserAwardActivity.class, null);
        WebView page = webView(coins);
        String url = shadowOf(page).getLastLoadedUrl();
        // The user id must appear both as a URL parameter and in the cookies set for that URL.
        assertTrue(url, url.startsWith("https://portal.example/wx/member-currency.html") && url.contains("userId=2001"));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("userId=2001"));
        ((JsActivityBridge) shadowOf(page).getJavascriptInterface("SchoObj")).finish();
        // Calling finish on the page's SchoObj bridge must finish the activity hosting it.
        assertTrue(coins.isFinishing());
    }

    @Test
    public void lecturerBookingOpensTheConfiguredPage() {
        // JSYActivity.start is called from a plain activity and the Intent it starts is then
        // launched, so both building and reading the URL are covered.
        JSYActivity.start(Robolectric.setupActivity(Activity.class), "https://portal.example/jsy/index.html?themeColor=3385FF");
        JSYActivity booking = launch(JSYActivity.class, nextStarted());
        WebView page = webView(booking);
        assertEquals("https://portal.example/jsy/index.html?themeColor=3385FF", shadowOf(page).getLastLoadedUrl());
        // Cookies for the page path, without its query, must hold orgId=1001.
        assertTrue(CookieManager.getInstance().getCookie("https://portal.example/jsy/index.html").contains("orgId=1001"));
        assertTrue(shadowOf(page).getJavascriptInterface("SchoObj") instanceof JsActivityBridge);
    }

    private OnlineServiceActivity openService() {
        // The user travels as the userInfoVo extra; its id, name, mobile and email make up the
        // chat URL's parameters.
        UserInfoVo user = JsonUtils.fromJson("{\"userId\":\"2001\",\"realName\":\"张三\",\"mobile\":\"13800000000\",\"email\":\"zs@example.com\"}", UserInfoVo.class);
        return launch(OnlineServiceActivity.class, new Intent().putExtra("userInfoVo", user));
    }

    @Test
    public void onlineServiceOpensTheChatWithTheUserDetails() {
        String url = shadowOf(webView(openService())).getLastLoadedUrl();
        // The expected fragment is the user id, then a uname value of 1001, three dashes, the real
        // name and the mobile run together, then the email.
        assertTrue(url, url.startsWith("http://www.sobot.com/chat/h5/index.html") && url.contains("2001&uname=1001---张三13800000000&email=zs@example.com"));
    }

    /**
     * A one-file PDF request; the other methods return null or false.
     */
    private static final WebChromeClient.FileChooserParams PICK_PDF = new WebChromeClient.FileChooserParams() {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[] {"application/pdf"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return null; }
    };

    @Test
    public void onlineServiceHandsAPickedFileToThePageAndNullWhenCancelled() {
        OnlineServiceActivity service = openService();
        WebView page = webView(service);
        List<Object> answers = new ArrayList<Object>();
        // Every value passed back lands in order, so index 0 is the picked file and index 1 the
        // cancelled round.
        ValueCallback<Uri[]> callback = answers::add;
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, PICK_PDF);
        Intent chooser = shadowOf(service).getNextStartedActivityForResult().intent;
        // The chooser wraps the pick intent in EXTRA_INTENT, whose type must be the accepted PDF
        // type.
        assertEquals("application/pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(service).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/report.pdf")));
        assertEquals("file:///sdcard/report.pdf", ((Uri[]) answers.get(0))[0].toString());

        shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, PICK_PDF);
        chooser = shadowOf(service).getNextStartedActivityForResult().intent;
        // A cancel must still answer the callback, with null, as WebView's contract requires for a
        // cancelled request.
        shadowOf(service).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(1));
    }

    @Test
    public void systemMessagesListTitlesWithTheirTime() {
        HomeActivity home = launch(HomeActivity.class, null);
        click(home.findViewById(R.id.mLayoutItem_03));
        View entry = (View) find(home.findViewById(R.id.mFrameLayout), "系统消息").getParent();
        AbsListView grid = (AbsListView) entry.getParent();
        // Clicks the grid cell holding the 系统消息 label through performItemClick, so the grid's item
        // listener runs as it would for a tap.
        grid.performItemClick(entry, grid.getPositionForView(entry), 0);
        Intent next = nextStarted();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        MessageActivity messages = launch(MessageActivity.class, next);
        // Messages load asynchronously, so the test polls for a known title before reading the
        // list.
        until(() -> shown(messages).contains("新课上线"));
        assertTrue(requests("/front/personalCenter/mySysNews").get(0).contains("page=1&pageSize=10"));
        String shown = shown(messages);
        // The expected time is formatted by Joda in the JVM's default time zone.
        assertTrue(shown, shown.contains("系统维护通知") && shown.contains("系统公告")
                && shown.contains(new DateTime(1718000000000L).toString("yyyy-MM-dd HH:mm:ss")));
    }

    @Test
    public void aFullPageOfMessagesLoadsTheNextPage() throws Exception {
        // Ten messages, as many as pageSize, so the list treats the page as full and offers 查看更多.
        StringBuilder page = new StringBuilder("{\"flag\":true,\"result\":[");
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"title\":\"通知").append(i).append("\",\"publishTime\":1780000000000}");
        }
        answer("/front/personalCenter/mySysNews", page.append("]}").toString());
        MessageActivity messages = launch(MessageActivity.class, null);
        AbsListView list = messages.findViewById(R.id.list_system_message);
        until(() -> shown(list).contains("通知10"));
        assertTrue(shown(list).contains("查看更多"));
        // The last adapter row is built fresh and clicked; a second request must then ask for page
        // 2.
        row(list, list.getAdapter().getCount() - 1).performClick();
        until(() -> requests("/front/personalCenter/mySysNews").size() == 2);
        assertTrue(requests("/front/personalCenter/mySysNews").get(1).contains("page=2&pageSize=10"));
    }

    @Test
    public void noSystemMessagesSaysSo() throws Exception {
        answer("/front/personalCenter/mySysNews", "{\"flag\":true,\"result\":[]}");
        launch(MessageActivity.class, null);
        // An empty first page must bring the 没有更多内容了 toast.
        until(() -> "没有更多内容了".equals(toast()));
        assertEquals("没有更多内容了", toast());
    }
}
