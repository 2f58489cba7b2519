package com.sylefen.saas_reconfiguration.modules.study.dailyscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.modules.study.bean.MyIntegralVo;

import org.junit.Test;
import org.robolectric.Robolectric;

/** S12 daily points pop-up. */
public class DailyScoreDialogTest extends AppTest {

    private static DailyScoreDialog show(String lastDate, int rankChange) {
        MyIntegralVo info = new MyIntegralVo();
        info.setTotalForLastDate(lastDate);
        info.setTotalForAll("560");
        info.setRankNo(8);
        info.setRankChange(rankChange);
        DailyScoreDialog dialog = new DailyScoreDialog(Robolectric.setupActivity(Activity.class), info);
        dialog.show();
        settle();
        return dialog;
    }

    private static String text(DailyScoreDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void signedScoreAndRankDropShowApartAndCloseDismisses() {
        DailyScoreDialog dialog = show("-5", -3);
        assertEquals("-", text(dialog, R.id.mTvScoreMark));
        assertEquals("5", text(dialog, R.id.mTvScore));
        assertEquals("560", text(dialog, R.id.mTvTotalScore));
        assertEquals("8", text(dialog, R.id.mTvClassLevel));
        assertEquals("3", text(dialog, R.id.mTvRiseLevel));
        ImageView rise = (ImageView) dialog.findViewById(R.id.mIvRise);
        assertEquals(R.drawable.v4_pic_integral_icon_decline, shadowOf(rise.getDrawable()).getCreatedFromResId());
        click(dialog.findViewById(R.id.mIvClose));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noScoreShowsZeroAndAnUnchangedRankShowsNoMove() {
        DailyScoreDialog dialog = show(null, 0);
        assertEquals(View.GONE, dialog.findViewById(R.id.mTvScoreMark).getVisibility());
        assertEquals("0", text(dialog, R.id.mTvScore));
        assertEquals(View.GONE, dialog.findViewById(R.id.mIvRise).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mTvRiseLevel).getVisibility());
        assertTrue(dialog.isShowing());
    }
}
