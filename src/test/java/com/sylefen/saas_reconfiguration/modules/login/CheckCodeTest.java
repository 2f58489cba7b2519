/*
 * Covers login by check code and the forgotten-password flow, using canned server replies.
 * answer() overrides an endpoint's reply and is called before the screen is launched. codeLogin()
 * prepares and opens the code login screen. Tests type into fields, click, then check the recorded
 * requests (method and JSON body), the last toast and the started activity. The two leaving tests
 * drive the lifecycle by hand through an ActivityController. They check that a login reply
 * arriving after the screen is destroyed starts nothing.
 */
package com.sylefen.saas_reconfiguration.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.AdvertisingActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.ForgetPassword;
import com.sylefen.saas_reconfiguration.modules.login.activity.LoginActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.ReSetPassword;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** L6 check-code login, L7 forgotten password and reset. */
public class CheckCodeTest extends FrontTest {

    /** The login screen of a company whose only login way is the check code ('B'). */
    private static LoginActivity codeLogin() {
        theme();
        CompanyPrefs.putString("", "B");
        return launch(LoginActivity.class, null);
    }

    @Test
    public void checkCodeLoginSendsTheCodeLogsInAndOpensHome() {
        LoginActivity screen = codeLogin();
        type(screen, R.id.mEdtMobile, "13800138000");
        TextView getCode = screen.findViewById(R.id.mTvGetVerifyCode);
        tap(screen.getWindow().getDecorView(), "获取验证码");
        // One code request is sent. The button is disabled and shows a countdown text that begins
        // with 已发送(.
        assertEquals(1, requests("/front/login/askForCheckNumSafe").size());
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString(), getCode.getText().toString().startsWith("已发送("));
        type(screen, R.id.mEdtVerifyCode, "5678");
        click(screen.findViewById(R.id.mTvLogin));
        // The login is a POST whose JSON carries the mobile, the typed code and orgCode B, the
        // value codeLogin() stored.
        String sent = requests("/front/login/mnc").get(0);
        assertTrue(sent, sent.startsWith("POST") && sent.contains("\"mobile\":\"13800138000\"") && sent.contains("\"checkNum\":\"5678\"")
                && sent.contains("\"orgCode\":\"B\""));
        // A successful login loads the module config and the activity list once each before home
        // opens, and the login screen finishes.
        assertEquals(1, requests("/front/newSvcconf/moduleConfig").size());
        assertEquals(1, requests("/front/activityManage/getAllActivity").size());
        assertEquals(HomeActivity.class.getName(), started());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void codeRequestChecksTheNumberAndShowsTheServersError() throws Exception {
        // The refusal puts its text under errorMsg, and the screen must show that text.
        answer("/front/login/askForCheckNumSafe", "{\"flag\": false, \"errorMsg\": \"发送过于频繁\"}");
        LoginActivity screen = codeLogin();
        TextView getCode = screen.findViewById(R.id.mTvGetVerifyCode);
        // A 7-digit number is rejected on the device with a toast and sends no request. Only the
        // 11-digit number reaches the server.
        type(screen, R.id.mEdtMobile, "1380013");
        click(getCode);
        assertEquals("请输入有效的手机号", toast());
        assertTrue(requests("/front/login/askForCheckNumSafe").isEmpty());
        type(screen, R.id.mEdtMobile, "13800138000");
        click(getCode);
        assertEquals("发送过于频繁", toast());
        // After the server's refusal the button is enabled, so no countdown is running.
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void refusedLoginShowsTheMessageAndStays() throws Exception {
        // Here the refusal text is under msg, not errorMsg.
        answer("/front/login/mnc", "{\"flag\": false, \"msg\": \"验证码已过期\"}");
        LoginActivity screen = codeLogin();
        type(screen, R.id.mEdtMobile, "13800138000");
        type(screen, R.id.mEdtVerifyCode, "5678");
        click(screen.findViewById(R.id.mTvLogin));
        assertEquals("验证码已过期", toast());
        // A refused login loads no module config and starts no screen.
        assertTrue(requests("/front/newSvcconf/moduleConfig").isEmpty());
        assertNull(nextStarted());
    }

    @Test
    public void loginWithAConfiguredAdOpensTheSplashAd() throws Exception {
        // A result with activityImg, type GG_LINK and activityUrl makes the login open
        // AdvertisingActivity instead of home.
        answer("/front/activityManage/getAllActivity", "{\"flag\": true, \"result\": {\"activityImg\": \"https://portal.example/img/ad.png\", "
                + "\"activityType\": \"GG_LINK\", \"activityUrl\": \"https://portal.example/h5/ad.html\"}, \"msg\": \"\"}");
        LoginActivity screen = codeLogin();
        type(screen, R.id.mEdtMobile, "13800138000");
        type(screen, R.id.mEdtVerifyCode, "5678");
        click(screen.findViewById(R.id.mTvLogin));
        assertEquals(AdvertisingActivity.class.getName(), started());
    }

    @Test
    public void forgottenPasswordIsCheckedByCodeAndReset() {
        theme();
        ForgetPassword forget = launch(ForgetPassword.class, null);
        type(forget, R.id.et_mobile, "13800138000");
        TextView getCode = forget.findViewById(R.id.bt_getcode);
        click(getCode);
        // The code request sends the mobile in its JSON body and disables the button.
        String asked = requests("/front/resPwd/checkMobileAndGetCheckNum").get(0);
        assertTrue(asked, asked.contains("\"mobile\":\"13800138000\""));
        assertFalse(getCode.isEnabled());
        type(forget, R.id.et_code, "2468");
        // Done checks the mobile and code together, then opens ReSetPassword and finishes the
        // forget screen.
        click(forget.findViewById(R.id.mTvDone));
        String checked = requests("/front/resPwd/checkCheckNum").get(0);
        assertTrue(checked, checked.contains("\"mobile\":\"13800138000\"") && checked.contains("\"checkNum\":\"2468\""));
        assertEquals(ReSetPassword.class.getName(), started());
        assertTrue(forget.isFinishing());

        // started() only reads the intent, so ReSetPassword is launched here on its own. The reset
        // sends newPassword, toasts success and finishes.
        ReSetPassword reset = launch(ReSetPassword.class, null);
        type(reset, R.id.et_newpwd, "newpass123");
        type(reset, R.id.et_surepwd, "newpass123");
        click(reset.findViewById(R.id.mTvDone));
        String sent = requests("/front/resPwd/resetPassword").get(0);
        assertTrue(sent, sent.contains("\"newPassword\":\"newpass123\""));
        assertEquals("密码修改成功", toast());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void refusedCodeAndResetShowTheMessageAndResetChecksLengthAndRepeat() throws Exception {
        answer("/front/resPwd/checkCheckNum", "{\"flag\": false, \"msg\": \"验证码错误\"}",
                "/front/resPwd/resetPassword", "{\"flag\": false, \"msg\": \"链接已失效\"}");
        theme();
        ForgetPassword forget = launch(ForgetPassword.class, null);
        type(forget, R.id.et_mobile, "13800138000");
        type(forget, R.id.et_code, "2468");
        // Pressing the view that shows 完成 sends the code check, which this reply refuses.
        tap(forget.getWindow().getDecorView(), "完成");
        assertEquals("验证码错误", toast());
        assertNull(nextStarted());
        assertFalse(forget.isFinishing());

        ReSetPassword reset = launch(ReSetPassword.class, null);
        // "short" has 5 characters, below the 8 to 16 range, so only a length toast appears. A
        // mismatched pair then gets the repeat toast, and neither case sends a request.
        type(reset, R.id.et_newpwd, "short");
        type(reset, R.id.et_surepwd, "short");
        click(reset.findViewById(R.id.mTvDone));
        assertEquals("密码长度为8到16位", toast());
        type(reset, R.id.et_newpwd, "newpass123");
        type(reset, R.id.et_surepwd, "newpass124");
        click(reset.findViewById(R.id.mTvDone));
        assertEquals("两次输入的密码不一致", toast());
        assertTrue(requests("/front/resPwd/resetPassword").isEmpty());
        // With a matching pair the request goes out, and the server's refusal keeps the screen
        // open.
        type(reset, R.id.et_surepwd, "newpass123");
        click(reset.findViewById(R.id.mTvDone));
        assertEquals("链接已失效", toast());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void leavingBeforeTheLoginReturnsOpensNothing() {
        theme();
        CompanyPrefs.putString("", "B");
        // buildActivity(...).setup() is used so the test holds the controller and can pause, stop
        // and destroy the screen itself.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        settle();
        LoginActivity screen = controller.get();
        type(screen, R.id.mEdtMobile, "13800138000");
        type(screen, R.id.mEdtVerifyCode, "5678");
        // performClick without settle sends the login, and the back press and destroy happen
        // before its reply is handled.
        screen.findViewById(R.id.mTvLogin).performClick();
        screen.onBackPressed();
        controller.pause().stop().destroy();
        settle();
        // The login was sent once, but a reply that lands after destroy must not load module
        // config.
        assertEquals(1, requests("/front/login/mnc").size());
        assertTrue(requests("/front/newSvcconf/moduleConfig").isEmpty());
        // Reads every remaining started intent; none of them may be home.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            assertNotEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void leavingWhileTheLoginLoadsItsSettingsOpensNothing() {
        theme();
        CompanyPrefs.putString("", "B");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        settle();
        LoginActivity screen = controller.get();
        type(screen, R.id.mEdtMobile, "13800138000");
        type(screen, R.id.mEdtVerifyCode, "5678");
        screen.findViewById(R.id.mTvLogin).performClick();
        // Runs main-looper tasks one at a time until the activity list is requested, or 10 seconds
        // pass. This leaves the login part-way through loading its settings when the screen is
        // destroyed.
        long end = System.currentTimeMillis() + 10000;
        while (requests("/front/activityManage/getAllActivity").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        screen.onBackPressed();
        controller.pause().stop().destroy();
        settle();
        assertEquals(1, requests("/front/activityManage/getAllActivity").size());
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            assertNotEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
