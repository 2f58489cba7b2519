/*
 * Drives the live screens end to end under Robolectric. Each test signs in, launches an activity
 * with its intent extras and lets it talk to the canned server. It then checks the recorded
 * request strings, the visible texts, the latest dialog or toast, and the next started intent.
 * Replies.replace swaps one endpoint's answer; when the first load is under test it is called
 * before signIn or launch, otherwise after launch and before the refresh it feeds. The @Before
 * step resets the IM client's private status so each test starts unconnected. watch() bundles the
 * sign-in, a stored chat token and the LiveShowActivity launch that the show tests share.
 */
package com.sylefen.saas_reconfiguration.modules.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pili.pldroid.player.PLMediaPlayer;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.Setup;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveApplyActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveListActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveManageActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LivePlayActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveShowActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.VideoPlayerActivity;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;
import com.sylefen.saas_reconfiguration.modules.live.view.video.VideoPlayer;

import io.rong.imlib.RongIMClient;

import java.lang.reflect.Field;
import java.time.Duration;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LV1 live hub / streamer page, LV2 live list, LV3 watching a live show (chat, follow, reserve). */
public class LiveWatchJobsTest extends AppTest {

    /** A fresh app process: the IM client starts unconnected. */
    @Before
    public void disconnectChat() throws Exception {
        // Reflection is used because the status field is private. Without this reset, the instance
        // from getInstance could keep a connection state from an earlier test.
        Field status = RongIMClient.class.getDeclaredField("status");
        status.setAccessible(true);
        status.set(RongIMClient.getInstance(), RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    /**
     * Confirms the most recent dialog through its small sure button. Call it only after the step
     * that opens the dialog, since getLatestDialog sees only dialogs already shown.
     */
    static void sure() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mTvSureSmall));
    }

    @Test
    public void hubShowsMyStreamerPageAndItsPlaybacksThenStartsTheLive() {
        Setup.signIn();
        // fromWhere "0" opens the signed-in user's own page. The detail request carries
        // userId=2001, and the playback list is then asked for that streamer's liveUserId 41,
        // starting at page 1.
        LiveManageActivity hub = launch(LiveManageActivity.class, new Intent().putExtra("fromWhere", "0"));
        // The playback list is loaded after the detail reply, so the test waits for that request
        // before reading requests or texts.
        Setup.await(this, "/front/liveManager/getLiveListOfLiveUser");
        assertTrue(requests("/front/liveManager/getMyLiveUserDetail").get(0).contains("userId=2001"));
        String shown = texts(hub);
        assertTrue(shown, shown.contains("张三") && shown.contains("产品培训") && shown.contains(hub.getString(R.string.live_id, "R100"))
                && shown.contains(hub.getString(R.string.live_manage)) && shown.contains(hub.getString(R.string.open_live)));
        // The user's own page must hold no view showing the follow text.
        assertTrue(shown, find(hub.getWindow().getDecorView(), "关注") == null);
        String page = requests("/front/liveManager/getLiveListOfLiveUser").get(0);
        assertTrue(page, page.contains("liveUserId=41") && page.contains("page=1"));
        assertTrue(Setup.rows((ListView) hub.findViewById(R.id.mLiveList)).contains("上周回顾"));

        // Starting the live first fetches the streamer's current live and then asks for
        // confirmation. After sure(), the host screen starts with liveId 302 and liveUserId 41.
        click(hub.findViewById(R.id.mLiveButton));
        assertTrue(requests("/front/liveManager/getMyLiveDetail").get(0).contains("liveUserId=41"));
        sure();
        Intent host = nextStarted();
        assertEquals(LivePlayActivity.class.getName(), host.getComponent().getClassName());
        assertEquals(302, host.getLongExtra("liveId", 0));
        assertEquals(41, host.getLongExtra("liveUserId", 0));
    }

    @Test
    public void aPullThatFindsAPlaybackGoneLeavesNoOldPlaybackOnItsRow() throws Exception {
        Setup.signIn();
        LiveManageActivity hub = launch(LiveManageActivity.class, new Intent().putExtra("fromWhere", "0"));
        Setup.await(this, "/front/liveManager/getLiveListOfLiveUser");
        ListView list = hub.findViewById(R.id.mLiveList);
        assertTrue(texts(list), texts(list).contains("上周回顾"));
        // The new reply lists only liveId 303, with state -1 and no name. If a row still shows the
        // old title, the old data outlived the refresh.
        Replies.replace(this, "/front/liveManager/getLiveListOfLiveUser", "{\"flag\":true,\"size\":1,\"result\":[{\"liveId\":303,\"state\":-1}]}");
        // A down, a move of 399 pixels downward and an up at the top of the list form a pull
        // gesture that starts the refresh. settle() then lets the reply be handled.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1f, 400f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 400f, 0));
        settle();
        assertEquals(1, requests("/front/liveManager/getLiveListOfLiveUser").size());
        assertFalse(texts(list), texts(list).contains("上周回顾"));
    }

    @Test
    public void streamerNotYetApprovedIsSentToApplyAndThenWaits() throws Exception {
        // The reply has liveUserId 0 and state 0. It is set before sign-in so the hub's first
        // detail load gets it, and with no streamer id, no playback list is requested.
        Replies.replace(this, "/front/liveManager/getMyLiveUserDetail", "{\"flag\":true,\"result\":{\"liveUserId\":0,\"name\":\"张三\",\"state\":0}}");
        Setup.signIn();
        LiveManageActivity hub = launch(LiveManageActivity.class, new Intent().putExtra("fromWhere", "0"));
        assertTrue(requests("/front/liveManager/getLiveListOfLiveUser").isEmpty());
        click(hub.findViewById(R.id.mLiveButton));
        Intent apply = nextStarted();
        assertEquals(LiveApplyActivity.class.getName(), apply.getComponent().getClassName());
        // receiveResult hands back RESULT_OK as if the apply screen had finished. The button must
        // then show the waiting text and be disabled.
        shadowOf(hub).receiveResult(apply, Activity.RESULT_OK, null);
        Button button = hub.findViewById(R.id.mLiveButton);
        assertEquals(hub.getString(R.string.apply_waiting), button.getText().toString());
        assertTrue(!button.isEnabled());
    }

    @Test
    public void anotherStreamersPageFollowsAndReportsItBack() {
        Setup.signIn();
        // fromWhere "1" opens another streamer's page. The id extra is spelled LiveUserId here,
        // with a capital L, while the request carries liveUserId=42.
        LiveManageActivity page = launch(LiveManageActivity.class, new Intent().putExtra("fromWhere", "1").putExtra("LiveUserId", 42L));
        assertTrue(requests("/front/liveManager/getLiveUserDetail").get(0).contains("liveUserId=42"));
        assertTrue(texts(page).contains("李老师"));
        tap(page.getWindow().getDecorView(), "关注");
        assertTrue(requests("/front/liveManager/follow").get(0).contains("liveUserId=42"));
        assertEquals("已关注", ((TextView) page.findViewById(R.id.mFocusState)).getText().toString());
        // After a follow, leaving the page must put isFollow 1 into the result intent.
        page.onBackPressed();
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("isFollow", 0));
    }

    @Test
    public void aPullThatFindsALiveGoneLeavesNoOldLiveOnItsRow() throws Exception {
        Setup.signIn();
        LiveListActivity list = launch(LiveListActivity.class, null);
        ListView lives = list.findViewById(R.id.mLiveList);
        assertTrue(texts(lives), texts(lives).contains("新品发布"));
        // The list's refresh must replace the rows, not merge into them: neither the old title nor
        // the old anchor name may remain.
        Replies.replace(this, "/front/liveManager/getLiveList", "{\"flag\":true,\"size\":1,\"result\":[{\"liveId\":301,\"state\":-1}]}");
        lives.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        lives.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1f, 400f, 0));
        lives.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 400f, 0));
        settle();
        assertEquals(1, requests("/front/liveManager/getLiveList").size());
        assertFalse(texts(lives), texts(lives).contains("新品发布") || texts(lives).contains("李老师"));
    }

    @Test
    public void listOpensALiveShowAfterEntryAndAReplayInThePlayer() throws Exception {
        // The state-3 entry in the default reply gets a beginTime of now, inserted right after the
        // "state":3, text. Its row must show that time formatted as yyyy-MM-dd HH:mm.
        long begin = System.currentTimeMillis();
        Replies.replace(this, "/front/liveManager/getLiveList", Replies.data("/front/liveManager/getLiveList").replace("\"state\":3,", "\"state\":3,\"beginTime\":" + begin + ","));
        Setup.signIn();
        LiveListActivity list = launch(LiveListActivity.class, null);
        String sent = requests("/front/liveManager/getLiveList").get(0);
        // The first load asks for page=1 with pageSize=10.
        assertTrue(sent, sent.contains("page=1") && sent.contains("pageSize=10"));
        ListView lives = list.findViewById(R.id.mLiveList);
        String rows = Setup.rows(lives);
        assertTrue(rows, rows.contains("新品发布") && rows.contains(list.getString(R.string.live_anchor, "李老师")) && rows.contains("上周回顾")
                && rows.contains(new DateTime(begin).toString("yyyy-MM-dd HH:mm")));
        // performItemClick positions include header views, so the first data row sits at
        // getHeaderViewsCount(). first is live 301 and first + 1 is replay 303.
        int first = lives.getHeaderViewsCount();
        lives.performItemClick(null, first, 0);
        settle();
        assertTrue(requests("/front/liveManager/entryLive").get(0).contains("liveId=301"));
        // Entering a live first warns that the device is not on WiFi. sure() accepts, and
        // LiveShowActivity starts with liveId 301.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前处于非WiFi状态，请注意流量。"));
        sure();
        Intent show = nextStarted();
        assertEquals(LiveShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(301, show.getLongExtra("liveId", 0));

        // The replay row goes through entryPlaybackLive instead and, after confirmation, opens
        // VideoPlayerActivity.
        lives.performItemClick(null, first + 1, 0);
        settle();
        assertTrue(requests("/front/liveManager/entryPlaybackLive").get(0).contains("liveId=303"));
        sure();
        assertEquals(VideoPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Signs in, saves tok-2001 under V4U011 and opens the show for live 301, so the show starts
     * with a chat token already stored.
     */
    private LiveShowActivity watch() {
        Setup.signIn();
        UserPrefs.putString("V4U011", "tok-2001");
        return launch(LiveShowActivity.class, new Intent().putExtra("liveId", 301L));
    }

    @Test
    public void showPlaysJoinsTheChatSendsAMessageAndFollows() {
        // Company id 1001 matches the orgId of the anchor's company, which lets the follow go
        // through. The next test leaves it unset and is refused.
        CompanyPrefs.putString("V4C001", "1001");
        LiveShowActivity show = watch();
        // Joining the chat room comes after the live detail loads, so the test waits for that
        // request.
        Setup.await(this, "/front/chatRoom/joinChatRoom");
        assertTrue(requests("/front/liveManager/getLiveDetail").get(0).contains("liveId=301"));
        String shown = texts(show);
        assertTrue(shown, shown.contains("新品发布") && shown.contains("李老师") && shown.contains("直播间：R200")
                && shown.contains("累积：120") && shown.contains("在线：15"));
        assertTrue(requests("/front/chatRoom/joinChatRoom").get(0).contains("chatRoomId=81"));

        // The comment button opens an input dialog. Sending adds a chat row made of the sender's
        // name, a full-width colon and the text, here 张三：大家好.
        click(show.findViewById(R.id.mTvComment));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.mEdtContent)).setText("大家好");
        click(input.findViewById(R.id.mBtnSend));
        assertTrue(Setup.rows((ListView) show.findViewById(R.id.mLvChat)).contains("张三：大家好"));

        tap(show.getWindow().getDecorView(), "关注");
        assertTrue(requests("/front/liveManager/follow").get(0).contains("liveUserId=42"));
        assertEquals("已关注", ((TextView) show.findViewById(R.id.mTvFollow)).getText().toString());
    }

    @Test
    public void anchorOfAnotherCompanyCannotBeFollowed() {
        LiveShowActivity show = watch();
        tap(show.getWindow().getDecorView(), "关注");
        // The toast says anchors of other companies cannot be followed yet, and no follow request
        // goes out.
        assertEquals("暂不支持关注非本企业的主播", ShadowToast.getTextOfLatestToast());
        assertTrue(requests("/front/liveManager/follow").isEmpty());
    }

    @Test
    public void rejectedChatTokenIsFetchedAgainBeforeJoining() {
        Setup.signIn();
        // No token is saved under V4U011 before this launch, unlike in watch().
        LiveShowActivity show = launch(LiveShowActivity.class, new Intent().putExtra("liveId", 301L));
        Setup.await(this, "/front/chatRoom/joinChatRoom");
        // The show fetches a token through rongCloudToken exactly once, stores tok-2001 under
        // V4U011, and then joins room 81 without finishing.
        assertEquals(1, requests("/front/user/rongCloudToken").size());
        assertEquals("tok-2001", UserPrefs.getString("V4U011", ""));
        assertTrue(requests("/front/chatRoom/joinChatRoom").get(0).contains("chatRoomId=81"));
        assertTrue(!show.isFinishing());
    }

    @Test
    public void scheduledShowCountsDownAndTakesAReservation() throws Exception {
        // begin is 2 × 3600 × 1000 = 7,200,000 ms ahead, so the timer text starts with the
        // countdown prefix.
        long begin = System.currentTimeMillis() + 2 * 3600 * 1000L;
        // State 1 with hadReservation 0 makes the detail describe a show that is not yet reserved,
        // and checkLiveState also answers state 1. Both are set before watch() so the first load
        // uses them.
        Replies.replace(this, "/front/liveManager/getLiveDetail", "{\"flag\":true,\"result\":{\"liveId\":301,\"liveUserId\":42,\"orgId\":1001,"
                + "\"liveUserName\":\"李老师\",\"name\":\"新品发布\",\"state\":1,\"beginTime\":" + begin + ",\"chatRoomId\":81,\"chatRoomUuid\":\"room-81\",\"hadReservation\":0}}",
                "/front/liveManager/checkLiveState", "{\"flag\":true,\"result\":{\"state\":1}}");
        LiveShowActivity show = watch();
        assertTrue(((TextView) show.findViewById(R.id.mTvTimer)).getText().toString().startsWith("距离开始直播："));
        // A dialog is already showing when the screen opens. It is dismissed before the reserve
        // button is used.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        Button reserve = show.findViewById(R.id.mBtnReserve);
        assertEquals("预约收看", reserve.getText().toString());
        // Each click toggles the reservation: reservation, then cancelReservation, both sent with
        // liveId=301. The label flips between its two texts to match.
        click(reserve);
        assertTrue(requests("/front/liveManager/reservation").get(0).contains("liveId=301"));
        assertEquals("取消预约", reserve.getText().toString());
        click(reserve);
        assertTrue(requests("/front/liveManager/cancelReservation").get(0).contains("liveId=301"));
        assertEquals("预约收看", reserve.getText().toString());
    }

    @Test
    public void closedShowSaysSoAndLeaves() throws Exception {
        // A detail with state 3 and nothing else makes the show toast that the room is closed and
        // finish itself.
        Replies.replace(this, "/front/liveManager/getLiveDetail", "{\"flag\":true,\"result\":{\"liveId\":301,\"state\":3}}");
        LiveShowActivity show = watch();
        assertEquals("房间已经被关闭了，看下其他的可好？", ShadowToast.getTextOfLatestToast());
        assertTrue(show.isFinishing());
    }

    @Test
    public void replayKeepsItsClockAfterAShortSwipe() {
        Setup.signIn();
        // The replay needs only an id, a name and a review URL, and it is passed as the liveVo
        // extra.
        LiveSimpleVo replay = new LiveSimpleVo();
        replay.setLiveId(303);
        replay.setLiveName("上周回顾");
        replay.setReviewUrl("https://portal.example/files/r303.mp4");
        VideoPlayerActivity screen = launch(VideoPlayerActivity.class, new Intent().putExtra("liveVo", replay));
        VideoPlayer player = screen.findViewById(R.id.mVideoPlayer);
        TextView clock = screen.findViewById(R.id.mTvPlayTimeStart);
        // The stand-in has no decoder: the test reports the first frame and moves the position.
        player.onInfo(null, PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // 65000 ms is 65 s, which the clock shows as 01:05.
        player.videoView.seekTo(65000);
        long down = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, form a tap. One second of main-looper time
        // then lets the clock update.
        player.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        player.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01:05", clock.getText().toString());

        down = SystemClock.uptimeMillis();
        // A 60-pixel horizontal move between down and up makes a short swipe. The clock must still
        // follow the player: after seeking to 70000 ms it must show 01:10, not stay at 01:05.
        player.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        player.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 160, 100, 0));
        player.onTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 160, 100, 0));
        player.videoView.seekTo(70000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01:10", clock.getText().toString());
    }
}
