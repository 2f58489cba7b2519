/*
 * Feeds decoded QR results straight into CaptureActivity.handleDecode, with no camera, and checks
 * the request each code sends, the screen started next and that the scanner finishes. scan
 * launches a fresh scanner per code with a fromType and classId "11", then settles so the asserts
 * see the outcome; every test but the last goes through it. With fromType 1, class codes, web
 * pages and plain text are all acted on, while with fromType 2 a web page code starts nothing and
 * raises the capture error dialog. The ringer is set to silent before each test.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.AttenHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassIntroductionActivity;
import com.sylefen.saas_reconfiguration.modules.project.ClassAppTest;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** SG3 a decoded QR code: join a class, sign in, open a task, open a web page. */
public class CaptureTest extends ClassAppTest {

    @Before
    public void silentPhone() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    /**
     * The Result carries only the text and the QR_CODE format, with no raw bytes or points;
     * callers assert right after this returns, hence the settle before returning.
     */
    private static CaptureActivity scan(int fromType, String text) {
        CaptureActivity screen = launch(CaptureActivity.class, new Intent().putExtra("fromType", fromType).putExtra("classId", "11"));
        screen.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE));
        settle();
        return screen;
    }

    private static String started(CaptureActivity screen) {
        assertTrue(screen.isFinishing());
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void classCodesJoinOrSignInTaskCodesOpenTheTaskAndWebCodesOpenThePage() {
        // Join code: the query id=12&scho=1 is sent on with v=2 appended, and the class id reaches
        // ClassIntroductionActivity as the string "12".
        CaptureActivity join = scan(1, "https://portal.example/qr/joinClass?id=12&scho=1");
        assertTrue(requests("/qr/joinClass").get(0).contains("id=12&scho=1&v=2"));
        Intent intro = nextStarted();
        assertEquals(ClassIntroductionActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("12", intro.getStringExtra("classid"));
        assertTrue(join.isFinishing());

        // Sign code: the scanned text carries only signId=91, so the class id 21 handed to
        // ProjectClassActivity as a long is not taken from the code.
        CaptureActivity sign = scan(1, "https://portal.example/qr/signIn?signId=91&scho=1");
        assertEquals("上午签到成功", toast());
        Intent project = nextStarted();
        assertEquals(ProjectClassActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(21L, project.getLongExtra("classId", 0));
        assertTrue(sign.isFinishing());

        // Task code: the text names no task, yet getTaskDetail is asked for taskId=501 and the
        // task's name is passed to TaskDetailActivity.
        CaptureActivity task = scan(1, "https://portal.example/qr/task?scho=1");
        assertTrue(requests("/front/task/getTaskDetail").get(0).contains("taskId=501"));
        Intent detail = nextStarted();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("安全生产培训", detail.getStringExtra("taskName"));
        assertTrue(task.isFinishing());

        // Any other https page opens DisplayHtmlActivity with the whole scanned URL, query
        // included, as resUrl.
        CaptureActivity web = scan(1, "https://portal.example/wx/notice.html?scho=2");
        Intent page = nextStarted();
        assertEquals(DisplayHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://portal.example/wx/notice.html?scho=2", page.getStringExtra("resUrl"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void joinAndSignCodesAskFirstThenJoinAndSignIn() {
        scan(1, "https://portal.example/qr/joinAndSign?scho=1");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("加入产品项目班并签到？", ((TextView) ask.findViewById(R.id.mTvContent)).getText().toString());
        // Nothing is joined while the question is open; the join and sign-in requests go out only
        // after mTvSureSmall is clicked, and neither class 22 nor signId 96 appears in the scanned
        // text.
        assertTrue(requests("/front/classDefine/joinClass").isEmpty());
        click(ask.findViewById(R.id.mTvSureSmall));
        assertTrue(requests("/front/classDefine/joinClass").get(0).contains("classId=22"));
        assertTrue(requests("/front/classSign/signInClass").get(0).contains("classId=22&signId=96"));
        assertEquals(ProjectClassActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The training variant, scanned with fromType 2, uses the joinTrainingClasses and
        // signInTrainingClass paths and ends on AttenHistoryActivity, which receives fromType 2
        // back.
        scan(2, "https://portal.example/qr/trainingJoinAndSign?scho=1");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mTvSureSmall));
        assertTrue(requests("/front/classes/joinTrainingClasses").get(0).contains("classId=12"));
        assertTrue(requests("/front/classes/signInTrainingClass").get(0).contains("signDefineId=43&classId=12"));
        Intent history = nextStarted();
        assertEquals(AttenHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(2, history.getIntExtra("fromType", 0));
    }

    @Test
    public void outsideHomeOnlyClassCodesCountAndPlainTextShowsAsAResultAtHome() {
        // The same web code that opens a page under fromType 1 is rejected here: no screen starts
        // and the dialog shows classmanager_capture_error.
        CaptureActivity atClass = scan(2, "https://portal.example/wx/notice.html?scho=2");
        assertEquals(null, nextStarted());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(atClass.getString(R.string.classmanager_capture_error), ((TextView) error.findViewById(R.id.mTvContent)).getText().toString());

        // Text that is not a URL goes to CaptureResultActivity unchanged under the result extra.
        CaptureActivity text = scan(1, "WIFI:T:WPA;S:guest;;");
        Intent result = nextStarted();
        assertEquals(CaptureResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("WIFI:T:WPA;S:guest;;", result.getStringExtra("result"));
        assertTrue(text.isFinishing());
    }

    @Test
    public void aRefusedClassCodeShowsTheServerMessageAndTheNextCodeIsReadOnItsOwn() throws Exception {
        reply("/qr/joinClass", "{\"flag\":false,\"msg\":\"二维码已过期\"}");
        // The refused reply's msg is shown as-is in the dialog and nothing is started.
        CaptureActivity screen = scan(1, "https://portal.example/qr/joinClass?scho=1");
        assertEquals("二维码已过期", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mTvContent)).getText().toString());
        assertEquals(null, nextStarted());
        // The camera's preview surface, which Robolectric never creates, lets 重新扫描 scan on.
        screen.surfaceCreated(((SurfaceView) screen.findViewById(R.id.preview_view)).getHolder());
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新扫描"));
        // The second code is decoded on the same screen; this URL has no scho parameter and lands
        // on CaptureResultActivity, whereas notice.html?scho=2 opened DisplayHtmlActivity in the
        // first test, so the earlier refusal leaves nothing behind.
        screen.handleDecode(new Result("https://portal.example/wx/notice.html", null, null, BarcodeFormat.QR_CODE));
        settle();
        Intent result = nextStarted();
        assertEquals(CaptureResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("https://portal.example/wx/notice.html", result.getStringExtra("result"));
    }

    @Test
    public void theClassScannerOffersTheSignHistory() {
        // Launched without scan since no code is decoded; the header's right text button passes
        // the incoming classId "11" unchanged to AttenHistoryActivity.
        CaptureActivity screen = launch(CaptureActivity.class, new Intent().putExtra("fromType", 2).putExtra("classId", "11"));
        click(screen.findViewById(R.id.mHeaderTvRight));
        Intent history = nextStarted();
        assertEquals(AttenHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("11", history.getStringExtra("classId"));
    }
}
