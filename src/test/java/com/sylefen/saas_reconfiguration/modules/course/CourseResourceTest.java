/*
 * Checks which reader activity CourseUtils.openResource starts for each resource type code and
 * what extras it passes on, then launches those readers directly. The open helper builds the
 * course map, runs pending work with settle and returns the next started intent, and tests compare
 * its component class name and extras. The reader tests check that the watermark is visible, which
 * page the WebView loads, and that pressing back returns objectId and read_time. Readers opened
 * with classId and eventResId must not finish on back until a resFinish request has gone out. One
 * test stores a DownloadInfo row and an unreadable secure file, then expects the next opening to
 * unpack a valid package.
 */
package com.sylefen.saas_reconfiguration.modules.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.CryptoUtils;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.EncryptTask;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtml5Activity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayImageActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImgActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowVideoActivity;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** CO3 CourseUtils.openResource: the reader for each resource type, with watermark and read time. */
public class CourseResourceTest extends CourseScreens {

    /**
     * Keys go to openResource exactly as written, including "coueseTitle", which the web reader
     * later shows in its watermark. The "pages" value of "12" is read back from the image reader's
     * intent. The null assertions below rely on nextStarted giving null when openResource starts
     * nothing.
     */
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
        // Settling first lets any work posted by openResource run before the started intent is
        // read.
        settle();
        return nextStarted();
    }

    /**
     * Searches the view tree depth first and returns the first WebView found, or null if there is
     * none. A view that is neither a WebView nor a ViewGroup fails the loop condition at once.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof test is part of the loop condition, so the cast only happens on
        // ViewGroups.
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
        // A bare Activity taken through setup acts as the caller that openResource starts readers
        // from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String res = "https://portal.example/res/101";
        // Type "1" with an .mp4 URL opens the video player, passes the URL through unchanged and
        // sets watermark to true.
        Intent video = open(from, "1", res + ".mp4");
        assertEquals(ShowVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(res + ".mp4", video.getStringExtra("resUrl"));
        assertTrue(video.getBooleanExtra("watermark", false));
        assertEquals(ShowImgActivity.class.getName(), open(from, "2", res + ".png").getComponent().getClassName());
        Intent images = open(from, "3", res);
        assertEquals(DisplayImageActivity.class.getName(), images.getComponent().getClassName());
        assertEquals("12", images.getStringExtra("pages"));
        // For type "5" the reader gets the folder URL with "/index.html" appended, so
        // ".../res/101" becomes ".../res/101/index.html".
        Intent web = open(from, "5", res);
        assertEquals(DisplayHtmlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(res + "/index.html", web.getStringExtra("resUrl"));
        // Type "8" opens the HTML5 reader even with an empty URL, whereas the next check shows
        // that type "1" with an empty URL starts nothing.
        assertEquals(DisplayHtml5Activity.class.getName(), open(from, "8", "").getComponent().getClassName());
        assertNull(open(from, "1", ""));
        // Type "7" is not handled: no activity starts and the toast says this course type is not
        // supported.
        assertNull(open(from, "7", res));
        assertEquals("暂不支持该课程类型", toast());
    }

    @Test
    public void theWebReaderShowsTheWatermarkAndHandsBackTheReadTime() {
        // Reusing the intent from openResource gives the reader the same extras, including the
        // title that the watermark is expected to contain.
        Intent web = open(Robolectric.buildActivity(Activity.class).setup().get(), "5", "https://portal.example/res/101");
        DisplayHtmlActivity reader = launch(DisplayHtmlActivity.class, web);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.mWatermarkView).getVisibility());
        assertTrue(texts(reader).contains("安全生产第一课"));
        WebView page = webView(reader.findViewById(R.id.webview_container));
        // startsWith allows the reader to add more to the URL after index.html.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://portal.example/res/101/index.html"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        // Back is expected to set RESULT_OK with the course id "101" as objectId and a
        // non-negative read_time, then finish.
        reader.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        assertEquals("101", shadowOf(reader).getResultIntent().getStringExtra("objectId"));
        assertTrue(shadowOf(reader).getResultIntent().getLongExtra("read_time", -1) >= 0);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void backAfterAClassPageWaitsUntilTheReadingIsReported() throws Exception {
        // The intent is built by hand, and the long extras classId and eventResId mark this as a
        // page inside a class.
        Intent page = new Intent().putExtra("resUrl", "https://portal.example/res/101/index.html")
                .putExtra("title", "安全生产第一课").putExtra("classId", 501L).putExtra("eventResId", 701L);
        DisplayHtml5Activity reader = launch(DisplayHtml5Activity.class, page);
        // The test blocks for 15 seconds of real time before pressing back, so it takes at least
        // that long to run.
        Thread.sleep(15000);
        reader.onBackPressed();
        // Right after back the reader is still open, because it waits for its reading report.
        assertFalse(reader.isFinishing());
        // Settling lets the resFinish request go out and get its reply, after which the reader is
        // expected to finish.
        settle();
        String sent = requests("/front/classLesson/resFinish").get(0);
        // The request text is the assertion message, so a failure shows what was actually sent.
        assertTrue(sent, sent.contains("classId=501") && sent.contains("eventResId=701"));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void backAfterAClassImageWaitsUntilTheViewingIsReported() throws Exception {
        Intent image = new Intent().putExtra("resUrl", "https://portal.example/res/101.png")
                .putExtra("classId", 501L).putExtra("eventResId", 703L);
        ShowImgActivity viewer = launch(ShowImgActivity.class, image);
        Thread.sleep(15000);
        viewer.onBackPressed();
        assertFalse(viewer.isFinishing());
        settle();
        String sent = requests("/front/classLesson/resFinish").get(0);
        assertTrue(sent, sent.contains("classId=501") && sent.contains("eventResId=703"));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void anOfflinePackageThatFailedToUnpackIsUnpackedOnTheNextOpening() throws Exception {
        // Clears DownloadInfo rows so that only the row stored here matches course 101. The end of
        // the test clears them again so that later tests see none.
        DbHelper.getDb().deleteAll(DownloadInfo.class);
        DownloadInfo info = new DownloadInfo();
        info.setOrgId("1001");
        info.setUserId("2001");
        info.setCourseId("101");
        info.setFileName("101.zip");
        info.setStorePath(StorageUtils2.getDownloadDir() + "/101/101.zip");
        info.setStatus(1);
        DbHelper.saveDownload(info);
        // The secure file path comes from DownloadUtils for this row. Filling it with the bytes of
        // "broken" makes the first opening fail to unpack.
        File secure = new File(DownloadUtils.getSecureFilePath(info));
        secure.getParentFile().mkdirs();
        Files.write(secure.toPath(), "broken".getBytes("UTF-8"));
        Intent images = new Intent().putExtra("courseId", "101").putExtra("title", "安全生产第一课").putExtra("resType", "3")
                .putExtra("pages", "2").putExtra("resUrl", "https://portal.example/res/101");
        // This first launch meets the unreadable file and is closed straight away.
        launch(DisplayImageActivity.class, images).finish();

        // Builds a zip with two entries, 1.jpg and 2.jpg, beside the secure file. It is then
        // encrypted over the secure path, so the next opening finds a valid package.
        File zip = new File(secure.getParent(), "pages.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String page : new String[] {"1.jpg", "2.jpg"}) {
                out.putNextEntry(new ZipEntry(page));
                out.write(page.getBytes("UTF-8"));
            }
        }
        // A one-element array lets the anonymous listener set the flag, because captured locals
        // must be effectively final.
        boolean[] done = new boolean[1];
        CryptoUtils.encrypt(zip, secure.getPath(), new EncryptTask.EncryptListener() {
            public void onSuccess() {
            }

            public void onError() {
            }

            public void onFinish() {
                done[0] = true;
            }
        });
        // Settles at most eight times while waiting for onFinish. A stuck encryption then shows up
        // as a failed assertion, not a hang.
        for (int i = 0; i < 8 && !done[0]; i++) {
            settle();
        }
        // The second launch uses the same intent and is expected to unpack the pages into the
        // offline cache folder for course 101.
        DisplayImageActivity reader = launch(DisplayImageActivity.class, images);
        File first = new File(StorageUtils2.getCachePath() + "/offline/101/1.jpg");
        for (int i = 0; i < 8 && !first.exists(); i++) {
            settle();
        }
        assertTrue(first.exists());
        // "1 / 2" is the first page out of the two given in the "pages" extra.
        assertTrue(texts(reader), texts(reader).contains("1 / 2"));
        DbHelper.getDb().deleteAll(DownloadInfo.class);
    }

    @Test
    public void leavingAClassVideoThatNeverPlayedCountsNoWatching() {
        // With no active network, the player has to show its network dialog before anything can
        // play.
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null);
        Intent video = new Intent().putExtra("courseId", "101").putExtra("resUrl", "https://portal.example/res/101.mp4")
                .putExtra("classId", 501L).putExtra("eventResId", 702L);
        ShowVideoActivity player = launch(ShowVideoActivity.class, video);
        // The dialog says the network is unavailable, and confirm dismisses it.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前网络不可用，请检查网络！"));
        confirm();
        // Because nothing played, read_time is 0, no resFinish request is sent and the player
        // finishes.
        assertEquals(0L, shadowOf(player).getResultIntent().getLongExtra("read_time", -1));
        assertTrue(requests("/front/classLesson/resFinish").isEmpty());
        assertTrue(player.isFinishing());
    }
}
