package com.sylefen.saas_reconfiguration.modules.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtml5Activity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayImageActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImgActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowVideoActivity;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** CO3 CourseUtils.openResource: the reader for each resource type, with watermark and read time. */
public class CourseResourceTest extends CourseScreens {

    private static Intent open(Activity from, String type, String url) {
        Map<String, String> course = new HashMap<String, String>();
        course.put("courseId", "101");
        course.put("coueseTitle", "安全生产第一课");
        course.put("resType", type);
        course.put("resUrl", url);
        course.put("resName", "index");
        course.put("pages", "12");
        course.put("fromwhere", "0");
        CourseUtils.openResource(from, course);
        settle();
        return nextStarted();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void eachResourceTypeOpensItsReaderWithTheWatermark() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String res = "https://portal.example/res/101";
        Intent video = open(from, "1", res + ".mp4");
        assertEquals(ShowVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(res + ".mp4", video.getStringExtra("resUrl"));
        assertTrue(video.getBooleanExtra("watermark", false));
        assertEquals(ShowImgActivity.class.getName(), open(from, "2", res + ".png").getComponent().getClassName());
        Intent images = open(from, "3", res);
        assertEquals(DisplayImageActivity.class.getName(), images.getComponent().getClassName());
        assertEquals("12", images.getStringExtra("pages"));
        Intent web = open(from, "5", res);
        assertEquals(DisplayHtmlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(res + "/index.html", web.getStringExtra("resUrl"));
        assertEquals(DisplayHtml5Activity.class.getName(), open(from, "8", "").getComponent().getClassName());
        assertNull(open(from, "1", ""));
        assertNull(open(from, "7", res));
        assertEquals("暂不支持该课程类型", toast());
    }

    @Test
    public void theWebReaderShowsTheWatermarkAndHandsBackTheReadTime() {
        Intent web = open(Robolectric.buildActivity(Activity.class).setup().get(), "5", "https://portal.example/res/101");
        DisplayHtmlActivity reader = launch(DisplayHtmlActivity.class, web);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.mWatermarkView).getVisibility());
        assertTrue(texts(reader).contains("安全生产第一课"));
        WebView page = webView(reader.findViewById(R.id.webview_container));
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://portal.example/res/101/index.html"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        reader.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        assertEquals("101", shadowOf(reader).getResultIntent().getStringExtra("objectId"));
        assertTrue(shadowOf(reader).getResultIntent().getLongExtra("read_time", -1) >= 0);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void backAfterAClassPageWaitsUntilTheReadingIsReported() throws Exception {
        Intent page = new Intent().putExtra("resUrl", "https://portal.example/res/101/index.html")
                .putExtra("title", "安全生产第一课").putExtra("classId", 501L).putExtra("eventResId", 701L);
        DisplayHtml5Activity reader = launch(DisplayHtml5Activity.class, page);
        Thread.sleep(15000);
        reader.onBackPressed();
        assertFalse(reader.isFinishing());
        settle();
        String sent = requests("/front/classLesson/resFinish").get(0);
        assertTrue(sent, sent.contains("classId=501") && sent.contains("eventResId=701"));
        assertTrue(reader.isFinishing());
    }
}
