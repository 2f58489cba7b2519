/*
 * Checks the points pop-up that home start-up shows for a signed-in user. A helper swaps in a
 * result for the last-day points request, signs in, launches HomeActivity and returns the first
 * DailyScoreDialog among the shown dialogs, or null when none appeared. The tests then read its
 * text views.
 */
package com.sylefen.saas_reconfiguration.modules.study.dailyscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.Setup;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** S12 daily points pop-up, shown at home start-up with yesterday's points. */
public class DailyScoreDialogTest extends AppTest {

    private DailyScoreDialog show(String integral) throws Exception {
        // Must run before the launch so the start-up request receives this result.
        Replies.replace(this, "/front/personalCenter/myIntegralLastDay", "{\"flag\":true,\"result\":" + integral + "}");
        Setup.signIn();
        launch(HomeActivity.class, null);
        assertTrue(requests("/front/personalCenter/myIntegralLastDay").get(0).contains("userId=2001"));
        // Searches all dialogs shown so far, not only the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DailyScoreDialog) {
                return (DailyScoreDialog) dialog;
            }
        }
        return null;
    }

    private static String text(DailyScoreDialog dialog, int id) {
        // A missing id or a view that is not a TextView throws here instead of returning.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void signedScoreAndRankDropShowApartAndCloseDismisses() throws Exception {
        // A score of -5 must split into a minus sign and 5, and rankChange -3 into 3 plus the
        // decline icon.
        DailyScoreDialog dialog = show("{\"type\":1,\"totalForLastDate\":\"-5\",\"totalForAll\":\"560\",\"rankNo\":8,\"rankChange\":-3}");
        assertTrue(dialog.isShowing());
        assertEquals("-", text(dialog, R.id.mTvScoreMark));
        assertEquals("5", text(dialog, R.id.mTvScore));
        assertEquals("560", text(dialog, R.id.mTvTotalScore));
        assertEquals("8", text(dialog, R.id.mTvClassLevel));
        assertEquals("3", text(dialog, R.id.mTvRiseLevel));
        ImageView rise = (ImageView) dialog.findViewById(R.id.mIvRise);
        // Robolectric's shadow records which resource the drawable was created from, so the icon
        // is compared by id.
        assertEquals(R.drawable.v4_pic_integral_icon_decline, shadowOf(rise.getDrawable()).getCreatedFromResId());
        click(dialog.findViewById(R.id.mIvClose));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noScoreShowsZeroAndAnUnchangedRankShowsNoMove() throws Exception {
        // Without totalForLastDate the score shows 0 with its sign hidden, and rankChange 0 hides
        // both the arrow and the change count.
        DailyScoreDialog dialog = show("{\"type\":1,\"totalForAll\":\"560\",\"rankNo\":8,\"rankChange\":0}");
        assertEquals(View.GONE, dialog.findViewById(R.id.mTvScoreMark).getVisibility());
        assertEquals("0", text(dialog, R.id.mTvScore));
        assertEquals(View.GONE, dialog.findViewById(R.id.mIvRise).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mTvRiseLevel).getVisibility());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void pointsStillCountingShowNoPopUp() throws Exception {
        // Type 2 opens no DailyScoreDialog, so the helper returns null.
        assertNull(show("{\"type\":2}"));
    }
}
