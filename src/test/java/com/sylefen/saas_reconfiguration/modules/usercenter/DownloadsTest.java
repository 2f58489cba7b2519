/*
 * Robolectric tests for course downloads and the downloads screen. One test sends a download task
 * to the bound DownloadService, then checks four things: the file is fetched once, only an
 * encrypted copy is kept, decrypting that copy gives back the fixture bytes, and one row is saved.
 * The finished() helper seeds a completed web-course record whose zip package is encrypted into
 * the secure path. The UI tests use it to list the download, open it offline through the course
 * info screen and the HTML reader, and delete it. The @Before step empties the database rows and
 * the service's static lists so no test sees an earlier download.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.os.Messenger;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.CryptoUtils;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.DecryptTask;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.EncryptTask;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.DownloadMainActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadService;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** D1 course file download to encrypted storage, D2 managing downloads (open offline, delete). */
public class DownloadsTest extends UserCenterTest {

    /**
     * Runs before every test, because the service keeps its lists in static fields that would
     * otherwise carry over from one test to the next.
     */
    @Before
    public void forgetEarlierDownloads() throws Exception {
        DbHelper.getDb().deleteAll(DownloadInfo.class);
        // Nulling the lists, rather than clearing them, means the service must build them again
        // from the emptied table.
        DownloadService.finishedList = null;
        DownloadService.downloadingList = null;
    }

    /**
     * Builds an unsaved task for course 601. Its folder and store path both derive from the
     * download directory, so every test's files land under one per-course folder.
     */
    private static DownloadInfo task() {
        CourseVo course = new CourseVo();
        course.setCourseId("601");
        course.setTitle("沟通技巧");
        course.setDownloadUrl("https://portal.example/files/course601.mp4");
        DownloadInfo info = new DownloadInfo();
        info.setOrgId("1001");
        info.setUserId("2001");
        info.setCourse(course);
        info.setCourseId("601");
        info.setUrl(course.getDownloadUrl());
        info.setFileName(DownloadUtils.getFileName(course));
        info.setSuffix(DownloadUtils.getFileExtension(course));
        // The folder is named after the course id, so the delete test can check that this whole
        // directory is removed.
        info.setFolder(StorageUtils2.getDownloadDir() + File.separator + "601");
        info.setStorePath(info.getFolder() + File.separator + info.getFileName());
        info.setCreateTime(new Date());
        return info;
    }

    /**
     * Exercises the full path from service message to finished list, using the stubbed file
     * endpoint.
     */
    @Test
    public void downloadIsFetchedEncryptedAndListedAsFinished() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        DownloadInfo info = task();
        // The task goes in as the message's obj with what code 1, through the messenger returned
        // by onBind, just as a bound client would send it.
        new Messenger(service.onBind(new Intent())).send(Message.obtain(null, 1, info));
        settle();
        // The finished-list check alone would not prove the fetch happened once or that the
        // downloading list was emptied, so both are asserted separately below.
        until(() -> DownloadService.finishedList.contains(info));
        assertEquals(1, requests("/files/course601.mp4").size());
        assertTrue(DownloadService.finishedList.contains(info) && DownloadService.downloadingList.isEmpty());
        // Status 1 is the value a completed download ends with; finished() sets the same value
        // when it fakes one.
        assertEquals(1, info.getStatus());
        // The plain file at the store path must not survive; only the secure copy may remain.
        assertFalse(new File(info.getStorePath()).exists());

        File secure = new File(DownloadUtils.getSecureFilePath(info));
        byte[] original = Files.readAllBytes(new File("src/test/resources/server/files/course601.mp4").toPath());
        // ISO-8859-1 maps each byte to exactly one char, so the ciphertext can be searched without
        // decode errors. The check only holds if the fixture itself contains this text.
        assertFalse(new String(Files.readAllBytes(secure.toPath()), "ISO-8859-1").contains("course 601"));
        File plain = new File(secure.getParent(), "play.mp4");
        // A one-element array lets the anonymous listener set a flag that the lambda passed to
        // until() can read.
        boolean[] done = new boolean[1];
        CryptoUtils.decrypt(secure, plain.getPath(), new DecryptTask.DecryptListener() {
            public void onStart() {
            }

            public void onProgress(long percent) {
            }

            public void onError() {
            }

            public void onFinish(boolean success, File file) {
                done[0] = success;
            }
        });
        until(() -> done[0]);
        assertArrayEquals(original, Files.readAllBytes(plain.toPath()));
        // Exactly one saved row shows that completion updated the task's row rather than adding a
        // second one.
        assertEquals(1, DbHelper.findDownloads().size());
    }

    /**
     * Seeds a download that is already complete, so UI tests skip the network. Resource type "5"
     * with name "index" makes the course open as a web page. The zip always holds index.html. Each
     * folder argument adds an explicit directory entry plus a page.css inside it; with no
     * arguments the zip has only index.html.
     */
    private DownloadInfo finished(String... folders) throws Exception {
        DownloadInfo info = task();
        CourseVo web = info.getCourse();
        web.setResTypeId("5");
        web.setResName("index");
        web.setResUrl("https://portal.example/res/601");
        info.setCourse(web);
        info.setStatus(1);
        // Size is 2 * 1024 * 1024 = 2097152 bytes.
        info.setFileSize(2 * 1024 * 1024);
        DbHelper.saveDownload(info);
        new File(info.getFolder()).mkdirs();
        File zip = new File(info.getFolder(), "web.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String folder : folders) {
                // The folder name is expected to end in "/", which makes this a directory entry
                // with no data. The second UI test checks that unpacking copes with it.
                out.putNextEntry(new ZipEntry(folder));
                out.putNextEntry(new ZipEntry(folder + "page.css"));
                out.write("body { margin: 0; }".getBytes("UTF-8"));
            }
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>沟通技巧</html>".getBytes("UTF-8"));
        }
        boolean[] done = new boolean[1];
        // Encrypting into the same secure path the service uses makes the seeded record look like
        // a real completed download.
        CryptoUtils.encrypt(zip, DownloadUtils.getSecureFilePath(info), new EncryptTask.EncryptListener() {
            public void onSuccess() {
            }

            public void onError() {
            }

            public void onFinish() {
                done[0] = true;
            }
        });
        until(() -> done[0]);
        return info;
    }

    @Test
    public void finishedDownloadsAreListedAndAWebCourseOpensOfflineUnpacked() throws Exception {
        // No folder arguments, so the package holds only index.html.
        finished();
        DownloadMainActivity downloads = launch(DownloadMainActivity.class, null);
        String shown = shown(downloads);
        assertTrue(shown, shown.contains("已下载(1)") && shown.contains("下载中(0)") && shown.contains("沟通技巧"));
        ListView list = downloads.findViewById(R.id.downloaded_list);
        row(list, 0).performClick();
        Intent course = nextStarted();
        // The course id is stored as the string "601" but must reach the course screen as a long
        // extra.
        assertEquals(601L, course.getLongExtra("courseId", 0));
        assertEquals("fromdownload", course.getStringExtra("flag"));

        click(launch(CourseInfoActivity.class, course).findViewById(R.id.iv_look));
        DisplayHtmlActivity reader = launch(DisplayHtmlActivity.class, nextStarted());
        // The reader is expected to unpack the decrypted package under the cache path in
        // offline/<courseId>, then load index.html from there.
        File page = new File(StorageUtils2.getCachePath() + "/offline/601/index.html");
        until(() -> page.exists());
        // The WebView is looked up as the first child of main_content, not by an id.
        WebView web = (WebView) ((ViewGroup) reader.findViewById(R.id.main_content)).getChildAt(0);
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aWebCourseWhosePackageListsItsFoldersOpensOfflineUnpacked() throws Exception {
        finished("css/");
        DownloadMainActivity downloads = launch(DownloadMainActivity.class, null);
        row(downloads.findViewById(R.id.downloaded_list), 0).performClick();
        click(launch(CourseInfoActivity.class, nextStarted()).findViewById(R.id.iv_look));
        DisplayHtmlActivity reader = launch(DisplayHtmlActivity.class, nextStarted());
        File page = new File(StorageUtils2.getCachePath() + "/offline/601/index.html");
        until(() -> page.exists());
        WebView web = (WebView) ((ViewGroup) reader.findViewById(R.id.main_content)).getChildAt(0);
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
        // The nested file proves the directory entry and its contents were both extracted.
        assertTrue(new File(page.getParent(), "css/page.css").isFile());
    }

    @Test
    public void deletingSelectedDownloadsRemovesTheirFilesAndRows() throws Exception {
        DownloadInfo info = finished();
        DownloadMainActivity downloads = launch(DownloadMainActivity.class, null);
        // The header's right button must be tapped first so that the row click below selects the
        // row instead of opening it; the delete label's count of one confirms this.
        click(downloads.findViewById(R.id.mHeaderTvRight));
        ListView list = downloads.findViewById(R.id.downloaded_list);
        row(list, 0).performClick();
        assertTrue(shown(downloads).contains("删除(1)"));
        click(downloads.findViewById(R.id.mDeleteButton));
        // Deletion only happens after the confirm button in the dialog is pressed.
        clickInDialog(R.id.mTvSureSmall);
        // The course folder, which held the zip written by finished(), must be gone along with the
        // database row.
        assertFalse(new File(info.getFolder()).exists());
        assertTrue(DbHelper.findDownloads().isEmpty());
        assertTrue(shown(downloads).contains("已下载(0)"));
    }
}
