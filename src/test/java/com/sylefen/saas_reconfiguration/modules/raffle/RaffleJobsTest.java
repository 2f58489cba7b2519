/*
 * Drives the raffle pop-up and the raffle history screen under Robolectric, checking which
 * requests go out and what the views show or start. Each pop-up test opens it through openPopup,
 * which signs in, builds a bare host activity and counts Callback.onFinished calls in the shared
 * finished field. JUnit 4 makes a new instance for each test method, so that count starts at zero
 * in each test. Tests differ by the canned reply swapped in with Replies.replace before the screen
 * opens, or by switching the shadow network state off and back on.
 */
package com.sylefen.saas_reconfiguration.modules.raffle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.Setup;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.raffle.activity.RaffleHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.raffle.popup.RafflePopup;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** R1 lottery pop-up, R2 raffle history. */
public class RaffleJobsTest extends AppTest {

    /**
     * Number of onFinished calls made by the pop-up's callback; the draw tests read it to tell
     * whether a draw counted as finished.
     */
    private final AtomicInteger finished = new AtomicInteger();

    /**
     * Sign-in comes first, and settle runs before the latest pop-up window is read, so the pop-up
     * has had its chance to show and load its board; if no pop-up window was shown, reading its
     * content view fails.
     */
    private View openPopup() {
        Setup.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityInfoVo info = new ActivityInfoVo();
        info.setActivityId("A1");
        info.setActivityName("期末抽奖");
        // The "A1" id and the "HD" type passed here are what the draw request must echo back as
        // enterObjId and enterObjType.
        new RafflePopup(host, host.getWindow().getDecorView(), info, "A1", "HD", new RafflePopup.Callback() {
            @Override
            public void onFinished() {
                finished.incrementAndGet();
            }
        });
        settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void drawShowsTheBoardSubmitsTheWinAndLandsOnIt() {
        View popup = openPopup();
        // The board request goes out as the pop-up opens and carries the activity id set on the
        // ActivityInfoVo.
        assertTrue(requests("/front/awardActivityManage/getAwardGroup").get(0).contains("activityId=A1"));
        String board = texts(popup);
        assertTrue(board, board.contains("保温杯") && board.contains("50积分") && board.contains("谢谢参与"));
        click(popup.findViewById(R.id.iv_do_raffle));
        // The draw is followed by a check request; waiting for that check, then settling twice,
        // lets the work queued after its reply run before the counter and result text are read.
        Setup.await(this, "/front/awardActivityManage/checkAwardResult");
        settle();
        settle();
        String draw = requests("/front/awardActivityManage/getAwardResult").get(0);
        // The draw request must carry the board's group id together with the enter type and id
        // given to the constructor.
        assertTrue(draw, draw.contains("groupId=7") && draw.contains("enterObjType=HD") && draw.contains("enterObjId=A1"));
        String check = requests("/front/awardActivityManage/checkAwardResult").get(0);
        // The check request has a JSON body holding the draw's result id and the activity name set
        // in openPopup.
        assertTrue(check, check.contains("\"awardResultId\":\"901\"") && check.contains("\"activityName\":\"期末抽奖\""));
        // Exactly one onFinished call for one completed draw.
        assertEquals(1, finished.get());
        assertEquals("50积分", ((TextView) popup.findViewById(R.id.tv_result)).getText().toString());
        click(popup.findViewById(R.id.tv_history));
        assertEquals(RaffleHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusedDrawShowsTheServerMessageAndAllowsAnotherTry() throws Exception {
        // The draw reply is swapped for a refusal before the pop-up opens, so the first draw is
        // turned down with this message.
        Replies.replace(this, "/front/awardActivityManage/getAwardResult", "{\"flag\":false,\"msg\":\"今日抽奖次数已用完\"}");
        View popup = openPopup();
        click(popup.findViewById(R.id.iv_do_raffle));
        Setup.await(this, "/front/awardActivityManage/getAwardResult");
        assertEquals("今日抽奖次数已用完", ShadowToast.getTextOfLatestToast());
        // After a refusal no check request is sent and the callback is not called.
        assertTrue(requests("/front/awardActivityManage/checkAwardResult").isEmpty());
        assertEquals(0, finished.get());
        // A finger's tap, which a disabled button ignores.
        View draw = popup.findViewById(R.id.iv_do_raffle);
        draw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        draw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0));
        settle();
        // Two draw requests prove the button took a second tap after the refusal.
        assertEquals(2, requests("/front/awardActivityManage/getAwardResult").size());
    }

    @Test
    public void aDrawTappedOfflineCanBeTappedAgainOnline() {
        View popup = openPopup();
        // The current network info is kept so it can be put back after the offline tap.
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network info the app sees the device as offline.
        shadowOf(net).setActiveNetworkInfo(null);
        click(popup.findViewById(R.id.iv_do_raffle));
        // An offline tap sends no draw request.
        assertTrue(requests("/front/awardActivityManage/getAwardResult").isEmpty());
        shadowOf(net).setActiveNetworkInfo(online);
        View draw = popup.findViewById(R.id.iv_do_raffle);
        // Raw touch events are used because a disabled button would ignore them, so a request here
        // shows the offline tap left the button usable.
        draw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        draw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0));
        Setup.await(this, "/front/awardActivityManage/getAwardResult");
        // Exactly one request: the offline tap queued nothing that was replayed once the network
        // returned.
        assertEquals(1, requests("/front/awardActivityManage/getAwardResult").size());
    }

    @Test
    public void historyListsTheWinsAndAFullPageLoadsPageTwo() {
        Setup.signIn();
        RaffleHistoryActivity screen = launch(RaffleHistoryActivity.class, null);
        String sent = requests("/front/awardActivityManage/getAwardHistory").get(0);
        // The first history request asks for page 1 for the signed-in user's id.
        assertTrue(sent, sent.contains("userId=2001") && sent.contains("pageNum=1"));
        ListView list = screen.findViewById(R.id.lv_data);
        String shown = Setup.rows(list);
        assertTrue(shown, shown.contains("2023-11-1") && shown.contains("积分100 | 一等奖"));
        // Setup.loadMore asks for more rows, which must send a second request for page 2.
        Setup.loadMore(list);
        assertTrue(requests("/front/awardActivityManage/getAwardHistory").get(1).contains("pageNum=2"));
        // Header and footer views are counted by the adapter too, so they are subtracted to leave
        // just the history rows.
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void failedHistoryShowsTheMessageAndTheEmptyPicture() throws Exception {
        // The history reply is swapped for a refusal before the screen launches.
        Replies.replace(this, "/front/awardActivityManage/getAwardHistory", "{\"flag\":false,\"msg\":\"无权查看\"}");
        Setup.signIn();
        RaffleHistoryActivity screen = launch(RaffleHistoryActivity.class, null);
        assertEquals("无权查看", ShadowToast.getTextOfLatestToast());
        // On failure the list's background is the drawable made from the empty-data picture.
        assertEquals(R.drawable.v4_pic_default_img_null_date,
                shadowOf(((ListView) screen.findViewById(R.id.lv_data)).getBackground()).getCreatedFromResId());
    }
}
