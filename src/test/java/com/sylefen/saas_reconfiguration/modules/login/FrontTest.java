package com.sylefen.saas_reconfiguration.modules.login;

import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;

import org.robolectric.shadows.ShadowToast;

/** Base of the start/home jobs' tests: a cached theme colour and replies replaced for one test. */
public abstract class FrontTest extends AppTest {

    /** Caches a theme colour (the company store's blank keys share one value with the org id). */
    protected static void theme() {
        // Caches the colour so later writes to the blank key, such as an org code, leave it
        // unchanged.
        CompanyPrefs.putString("", "#3385FF");
        ThemeUtils.resetCache();
        ThemeUtils.getThemeColor();
        ThemeUtils.getBackgroundColor();
    }

    protected static void enter() {
        theme();
        signIn();
    }

    /** Restarts the stand-in on a copy of the test data where each (path, json) pair replaces a reply. */
    protected void answer(String... pathsAndReplies) throws Exception {
        // Restarts the server, so call it before launching the screen that sends the request.
        Replies.replace(this, pathsAndReplies);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Takes the next started intent off the queue. Returns null when none is left.
     */
    protected static String started() {
        android.content.Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }
}
