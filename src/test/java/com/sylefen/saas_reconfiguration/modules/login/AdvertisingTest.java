/*
 * Checks the splash advertisement screen against ad JSON stored in user prefs. ad() saves the JSON
 * and then launches the screen, so each call starts a new screen with that ad. A link ad shows a
 * check button that opens the ad page together with home. Skipping, or waiting out the countdown,
 * opens home, and an ad without an image goes home at once.
 */
package com.sylefen.saas_reconfiguration.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.AdvertisingActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.H5Activity;

import org.junit.Test;

/** L8 splash advertisement. */
public class AdvertisingTest extends FrontTest {

    private static AdvertisingActivity ad(String json) {
        theme();
        // The ad JSON is stored before the launch so the new screen starts with it.
        UserPrefs.setAdvertiseInfo("", json);
        return launch(AdvertisingActivity.class, null);
    }

    /**
     * The ad has both an image and an activityUrl, which is the case where bt_check is shown.
     */
    private static final String LINK_AD = "{\"activityImg\": \"https://portal.example/img/ad.png\", \"activityType\": \"GG_LINK\", "
            + "\"activityUrl\": \"https://portal.example/h5/ad.html\", \"activityId\": 7}";

    @Test
    public void linkAdOpensItsPageOverHome() {
        AdvertisingActivity screen = ad(LINK_AD);
        View check = screen.findViewById(R.id.bt_check);
        assertEquals(View.VISIBLE, check.getVisibility());
        click(check);
        // Both the H5 page and home are started. The page's intent carries the ad's activityUrl
        // under "url".
        Intent page = nextStarted();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), started());
        assertEquals("https://portal.example/h5/ad.html", page.getStringExtra("url"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void skippingOrWaitingOutTheAdOpensHome() {
        AdvertisingActivity screen = ad(LINK_AD);
        // item_task_progress acts as the skip control: it opens home, and nothing else is started.
        click(screen.findViewById(R.id.item_task_progress));
        assertEquals(HomeActivity.class.getName(), started());
        assertNull(nextStarted());

        // Without activityUrl the check button is hidden, and nothing starts until the countdown
        // ends.
        AdvertisingActivity waited = ad("{\"activityImg\": \"https://portal.example/img/ad.png\", \"activityType\": \"GG_LINK\"}");
        assertEquals(View.GONE, waited.findViewById(R.id.bt_check).getVisibility());
        assertNull(nextStarted());
        // Settles up to 12 times, stopping as soon as the screen finishes, to let the countdown
        // run out.
        for (int i = 0; i < 12 && !waited.isFinishing(); i++) {
            settle();
        }
        assertEquals(HomeActivity.class.getName(), started());
    }

    @Test
    public void noAdImageGoesStraightHome() {
        // With no activityImg the ad is skipped: the screen opens home and finishes right at
        // launch.
        AdvertisingActivity screen = ad("{\"activityType\": \"GG_LINK\", \"activityUrl\": \"https://portal.example/h5/ad.html\"}");
        assertEquals(HomeActivity.class.getName(), started());
        assertTrue(screen.isFinishing());
    }
}
