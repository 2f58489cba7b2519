/*
 * Walks the start path. WelcomeActivity checks the version and branding, then opens login, or the
 * ad screen when a sign-in is saved. A saved access token makes it refresh that token. Tests
 * launch screens and read the recorded requests and the next started intent. Two tests destroy the
 * login screen by hand while its replies are pending, to check that home never follows. The last
 * two seed the scho shared preferences before launch. One has the refresh refused. The other stops
 * the server and rebuilds it in a finally block so the server field is listening again afterward.
 */
package com.sylefen.saas_reconfiguration.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.AdvertisingActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.LoginActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.WelcomeActivity;
import com.sylefen.saas_reconfiguration.v4.dialog.LoadingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.StandInServer;

/** L1 launch to the login screen, L5 password login reaching home, and a second launch keeping it. */
public class StartPathTest extends AppTest {

    @Test
    public void launchChecksVersionAndBrandingThenOpensLogin() {
        launch(WelcomeActivity.class, null);
        assertEquals(1, requests("/front/version/queryVersionV2").size());
        // The branding request carries deviceType=1, and login is the next screen when no sign-in
        // is saved.
        assertTrue(requests("/front/newSvcconf/firstPage").get(0).contains("deviceType=1"));
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passwordLoginSendsTheAccountAndOpensHome() {
        launch(WelcomeActivity.class, null);
        // Takes the welcome screen's intent to login, so later checks see only what the login
        // starts.
        nextStarted();
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.mEdtAccount, "zhangsan");
        type(login, R.id.mEdtPassword, "secret1");
        click(login.findViewById(R.id.mTvLogin));
        String sent = requests("/front/login/unp").get(0);
        // The password login is a POST whose JSON carries the username and password as typed.
        assertTrue(sent, sent.startsWith("POST") && sent.contains("\"username\":\"zhangsan\"") && sent.contains("\"password\":\"secret1\""));
        assertEquals(1, requests("/front/newSvcconf/moduleConfig").size());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After sign-in, a fresh launch goes to AdvertisingActivity, which then opens home. The
        // user id 2001 stays saved under V4U002.
        launch(WelcomeActivity.class, null);
        assertEquals(AdvertisingActivity.class.getName(), nextStarted().getComponent().getClassName());
        launch(AdvertisingActivity.class, null);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("2001", UserPrefs.getString4("V4U002", ""));
    }

    @Test
    public void leavingBeforeThePasswordLoginReturnsOpensNothing() {
        launch(WelcomeActivity.class, null);
        nextStarted();
        // The controller is kept so the screen can be destroyed while the login reply is still
        // pending.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        settle();
        LoginActivity login = controller.get();
        type(login, R.id.mEdtAccount, "zhangsan");
        type(login, R.id.mEdtPassword, "secret1");
        login.findViewById(R.id.mTvLogin).performClick();
        login.onBackPressed();
        controller.pause().stop().destroy();
        settle();
        assertEquals(1, requests("/front/login/unp").size());
        assertTrue(requests("/front/newSvcconf/moduleConfig").isEmpty());
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            assertNotEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void leavingWhileTheLoginLoadsItsSettingsOpensNothing() {
        launch(WelcomeActivity.class, null);
        nextStarted();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        settle();
        LoginActivity login = controller.get();
        type(login, R.id.mEdtAccount, "zhangsan");
        type(login, R.id.mEdtPassword, "secret1");
        login.findViewById(R.id.mTvLogin).performClick();
        // Steps the main looper until the activity list is requested, or 10 seconds pass, so the
        // screen leaves mid-way through loading settings.
        long end = System.currentTimeMillis() + 10000;
        while (requests("/front/activityManage/getAllActivity").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        login.onBackPressed();
        controller.pause().stop().destroy();
        settle();
        assertEquals(1, requests("/front/activityManage/getAllActivity").size());
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            assertNotEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aRefusedRefreshOfAnEarlierSignInShowsItsMessageWithNoSpinnerLeft() throws Exception {
        // gftk is answered with a refusal. The token is committed to the scho preferences before
        // launch so the welcome screen finds it and tries the refresh.
        Replies.replace(this, "/front/user/gftk", "{\"flag\":false,\"msg\":\"登录已失效\"}");
        RuntimeEnvironment.getApplication().getSharedPreferences("scho", Context.MODE_PRIVATE).edit().putString("accessToken", "t-2001").commit();
        launch(WelcomeActivity.class, null);
        assertEquals(1, requests("/front/user/gftk").size());
        // The refusal text must appear in the latest dialog, and no LoadingDialog among the shown
        // dialogs may still be visible.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录已失效"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void aRefreshOfAnEarlierSignInThatCannotReachTheServerKeepsTheSplashOpen() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("scho", Context.MODE_PRIVATE).edit()
                .putString("accessToken", "t-2001").putString("discriminationStr", "1001").commit();
        // With the server stopped the refresh cannot connect. The finally block builds a new
        // server from the same folder and starts it, even if launch throws.
        server.stop();
        WelcomeActivity splash;
        try {
            splash = launch(WelcomeActivity.class, null);
        } finally {
            server = new StandInServer(new File("src/test/resources/server"));
            server.listen();
        }
        // When the server cannot be reached, the splash must stay open and leave no loading dialog
        // showing.
        assertFalse(splash.isFinishing());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }
}
