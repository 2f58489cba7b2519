/*
 * Checks that a downloaded course video is kept only in encrypted form and is decrypted into a
 * cache copy for playing. Before each test the download records are cleared, the course detail
 * reply becomes a video course, and binding to DownloadService returns a set-up service.
 * downloaded() opens course 101, starts and confirms the download, and checks it finished; the
 * tests then play the file, once intact and once truncated.
 */
package com.sylefen.saas_reconfiguration.commonUtils.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.modules.course.CourseScreens;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Crypto of downloaded course files: a course download is stored encrypted and played decrypted (CO1 download/play). */
public class DownloadCryptoTest extends CourseScreens {

    /**
     * Course 101 with an empty resUrl and a downloadUrl on /dl/101.mp4, the path whose request
     * count downloaded() asserts.
     */
    private static final String VIDEO = "{\"flag\": true, \"result\": {\"courseId\": \"101\", \"title\": \"消防演练视频\", \"resTypeId\": \"1\", "
            + "\"resUrl\": \"\", \"middleIcon\": \"https://portal.example/img/101.png\", \"downloadUrl\": \"https://portal.example/dl/101.mp4\"}}";

    /**
     * Where a plain download would lie; this file must not exist once the download is done.
     */
    private final File download = new File(StorageUtils2.getDownloadDir(), "101/101.mp4");
    private final File secure = new File(StorageUtils2.getDownloadDir(), "101/101.schosec");
    /**
     * The decrypted copy written for playback.
     */
    private final File played = new File(StorageUtils2.getCachePath(), "offline/101/101.mp4");

    @Before
    public void videoCourse() throws Exception {
        // Clearing the records keeps course 101 from starting out marked as downloaded.
        DbHelper.getDb().deleteAll(DownloadInfo.class);
        reply("/front/basicCourse/getCourseDetail.action", VIDEO);
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Robolectric does not bind to services on its own; this makes binding to DownloadService
        // return the set-up service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    private CourseInfoActivity downloaded() {
        CourseInfoActivity page = launch(CourseInfoActivity.class, new Intent().putExtra("courseId", 101L).putExtra("flag", "study"));
        click(page.findViewById(R.id.layout_down));
        confirm();
        assertEquals(1, requests("/dl/101.mp4").size());
        assertEquals("已下载", ((TextView) page.findViewById(R.id.down_text)).getText().toString());
        return page;
    }

    @Test
    public void aDownloadIsKeptEncryptedAndPlaysDecrypted() throws Exception {
        byte[] video = Files.readAllBytes(new File("src/test/resources/server/dl/101.mp4").toPath());
        CourseInfoActivity page = downloaded();
        assertFalse(download.exists());
        byte[] stored = Files.readAllBytes(secure.toPath());
        // The stored bytes from offset 16 onward must not equal the video, so the content is not
        // simply copied after a 16-byte lead.
        assertFalse(Arrays.equals(video, Arrays.copyOfRange(stored, 16, 16 + video.length)));
        // ISO-8859-1 maps each byte to one char, so this searches the raw stored bytes for the
        // marker text.
        assertFalse(new String(stored, "ISO-8859-1").contains("offline course video"));

        assertEquals(View.GONE, page.findViewById(R.id.my_video).getVisibility());
        click(page.findViewById(R.id.mLayoutVideoPlay));
        // Playing writes a decrypted copy that equals the original byte for byte, and shows the
        // video view.
        assertArrayEquals(video, Files.readAllBytes(played.toPath()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.my_video).getVisibility());
        assertEquals("文件已下载，免流量播放。", toast());
    }

    @Test
    public void aDamagedDownloadIsNotPlayed() throws Exception {
        CourseInfoActivity page = downloaded();
        byte[] stored = Files.readAllBytes(secure.toPath());
        // Cutting off the last 5 bytes damages the store; play is then refused with a toast, no
        // decrypted copy is written, and the encrypted file stays.
        Files.write(secure.toPath(), Arrays.copyOf(stored, stored.length - 5));
        click(page.findViewById(R.id.mLayoutVideoPlay));
        assertEquals("网络错误，请稍后重试", toast());
        assertFalse(played.exists());
        assertEquals(View.GONE, page.findViewById(R.id.my_video).getVisibility());
        assertTrue(secure.exists());
    }
}
