/*
 * Exercises the enterprise information list under Robolectric. Each test can prime the getNews
 * path with answer, then calls enter and launches InformationActivity. It then checks the rendered
 * rows, the query strings recorded for getNews, and the intent that a tapped row starts. The first
 * test follows both detail routes: one title opens a native detail screen and the other opens a
 * web view screen. The later tests cover a full page with a failed next page, and an empty result.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.circle.ForumTest;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.InformationActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.activity.AnnDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.activity.AnnounWebViewActivity;

import java.util.List;

import org.junit.Test;

/** I1 enterprise news and notices. */
public class InformationTest extends ForumTest {

    @Test
    public void listShowsNewsAndNoticesAndOpensTheirDetails() {
        // enter runs before every launch here. Where a test calls answer, it does so before enter,
        // so the canned reply is in place for the first page load.
        enter();
        InformationActivity activity = launch(InformationActivity.class, new Intent().putExtra("title", "企业资讯"));
        assertTrue(texts(activity).contains("企业资讯"));
        ListView list = activity.findViewById(R.id.mListView);
        String shown = rows(list);
        // The joined row text is passed as the assertion message, so a failure shows exactly what
        // the list rendered.
        assertTrue(shown, shown.contains("年度优秀学员表彰") && shown.contains("五一放假安排公告"));
        assertTrue(shown, shown.contains("· 新闻") && shown.contains("· 公告"));
        // The first getNews request must carry the company id and ask for page 1.
        String sent = requests("/front/information/getNews").get(0);
        assertTrue(sent, sent.contains("companyId=1001") && sent.contains("page=1"));
        tapRow(list, "年度优秀学员表彰");
        // nextStarted only reads the started intent. The detail screen is launched separately with
        // that same intent so its own content can be checked.
        Intent detail = nextStarted();
        assertEquals(AnnDetailActivity.class.getName(), detail.getComponent().getClassName());
        AnnDetailActivity page = launch(AnnDetailActivity.class, detail);
        assertTrue(texts(page).contains("表彰名单如下：张三、李四"));
        // The same list from the first launch is tapped again, so the second title goes through
        // the same adapter as the first.
        tapRow(list, "五一放假安排公告");
        Intent web = nextStarted();
        assertEquals(AnnounWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The default of 0 makes a missing newId extra fail the check instead of passing by
        // chance.
        assertEquals(302L, web.getLongExtra("newId", 0));
        WebView notice = launch(AnnounWebViewActivity.class, web).findViewById(R.id.announ_webview);
        // The notice web view must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, notice.getSettings().getMixedContentMode());
    }

    @Test
    public void aFullPageOffersMoreAndAFailedPageShowsTheServerMessage() throws Exception {
        StringBuilder page = new StringBuilder();
        // Builds exactly ten items with ids 1 to 10, putting a comma before every item except the
        // first. For example, i=1 appends {"id":1,...} and i=2 appends ,{"id":2,...}. Together
        // with size 12, the screen is expected to show a "查看更多" row.
        for (int i = 1; i <= 10; i++) {
            page.append(i == 1 ? "" : ",").append("{\"id\":").append(i).append(",\"type\":2,\"title\":\"公告").append(i).append("\"}");
        }
        answer("/front/information/getNews", "{\"flag\":true,\"size\":12,\"result\":[" + page + "]}");
        enter();
        // A null intent carries no title, so the screen falls back to "资讯", which is checked next.
        InformationActivity activity = launch(InformationActivity.class, null);
        assertTrue(texts(activity).contains("资讯"));
        // The reply is swapped before the tap, so the page-2 load gets flag false and the server's
        // msg.
        answer("/front/information/getNews", "{\"flag\":false,\"msg\":\"资讯服务维护中\"}");
        tapRow((ListView) activity.findViewById(R.id.mListView), "查看更多");
        List<String> sent = requests("/front/information/getNews");
        // At this point the assertion expects the recorded list to hold only the page-2 request.
        assertTrue(sent.toString(), sent.size() == 1 && sent.get(0).contains("page=2"));
        assertEquals("资讯服务维护中", toast());
    }

    @Test
    public void anEmptyListShowsTheNoDataPicture() throws Exception {
        answer("/front/information/getNews", "{\"flag\":true,\"size\":0,\"result\":[]}");
        enter();
        InformationActivity activity = launch(InformationActivity.class, null);
        ListView list = activity.findViewById(R.id.mListView);
        // An empty result sets the list background to the no-data drawable, which is identified by
        // the resource id it was created from.
        assertEquals(R.drawable.v4_pic_default_img_null_date, shadowOf(list.getBackground()).getCreatedFromResId());
        assertTrue(rows(list), !rows(list).contains("公告"));
    }
}
