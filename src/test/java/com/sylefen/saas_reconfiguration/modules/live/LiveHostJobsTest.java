/*
 * Covers the host side of live streaming: hosting and ending a live, muting and unmuting chat
 * members, applying to stream with a cropped cover, and starting or scheduling a live. host()
 * signs in, stores a token pref, launches the play screen for live 302 and waits for the
 * start-after-check request, so tests that use it begin with the live already started. schedule()
 * fills the scheduling form and saves it, which leaves the times popup open for the tests that
 * follow. Each test then checks request bodies recorded per endpoint, toasts, dialogs and the next
 * started activity.
 */
package com.sylefen.saas_reconfiguration.modules.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.Setup;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveApplyActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveEndActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveManageActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveMyFocusActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveOpen1Activity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveOpen2Activity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LivePlayActivity;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveUserDetailVo;
import com.sylefen.saas_reconfiguration.v4.dialog.LoadingDialog;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LV4 hosting a live (what runs with the streaming stand-in), LV5 applying to stream, LV6 scheduling a live. */
public class LiveHostJobsTest extends AppTest {

    /**
     * Returns the content view of the most recent PopupWindow the application showed, read through
     * Robolectric's shadow. Callers therefore get whichever popup opened last.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * The token pref is set after signIn and before the launch, so it is already in place when the
     * play screen starts. Waiting for startLiveAfterCheck last means the returned screen has
     * already reached that request.
     */
    private LivePlayActivity host() {
        Setup.signIn();
        UserPrefs.putString("V4U011", "tok-2001");
        LivePlayActivity host = launch(LivePlayActivity.class, new Intent().putExtra("liveId", 302L).putExtra("liveUserId", 41L).putExtra("presentName", "张三"));
        Setup.await(this, "/front/liveManager/startLiveAfterCheck");
        return host;
    }

    /** A chat line as the IM server delivers it from another member of the room. */
    private static Message chat(final String uuid, String nickname, String text) {
        // The JSON is built by plain string concatenation without escaping, so nickname and text
        // must not contain quotes or backslashes.
        final TextMessage content = TextMessage.obtain("{\"nickname\":\"" + nickname + "\",\"message\":\"" + text + "\",\"type\":1,\"ver\":1}");
        // Only the sender id and the content are overridden with test values. Every other getter
        // keeps Message's default behaviour.
        return new Message() {
            @Override
            public String getSenderUserId() {
                return uuid;
            }

            @Override
            public MessageContent getContent() {
                return content;
            }
        };
    }

    @Test
    public void hostPreparesTheStreamGoesLiveAndEndsIt() {
        LivePlayActivity host = host();
        // The pre-start request must carry both ids taken from the launch intent.
        String config = requests("/front/liveManager/getLiveMessageBeforeStart").get(0);
        assertTrue(config, config.contains("liveId=302") && config.contains("liveUserId=41"));
        assertEquals("直播间：R100", ((TextView) host.findViewById(R.id.mTvRoomNum)).getText().toString());
        // The absence of 网络不可用 shows the screen did not treat the network as unavailable.
        assertFalse(texts(host), texts(host).contains("网络不可用"));
        // Tapping 指引 must remove the guide text from the screen.
        tap(host.getWindow().getDecorView(), "指引");
        assertFalse(texts(host), texts(host).contains("指引"));
        // The streaming client connects with a POST. The chat room join uses room 82, the same
        // room that the mute and banned-list calls below use.
        assertTrue(requests("/streaming/client/connect").get(0).startsWith("POST"));
        assertTrue(requests("/front/chatRoom/joinChatRoom").get(0).contains("chatRoomId=82"));
        assertTrue(requests("/front/liveManager/startLiveAfterCheck").get(0).contains("liveId=302"));
        // The reconnect request is awaited on its own before its body is checked for the id
        // mx-302.
        Setup.await(this, "/streaming/record/reconnect");
        assertTrue(requests("/streaming/record/reconnect").get(0).contains("mx-302"));

        // Exit first asks for confirmation. LiveWatchJobsTest.sure() confirms that dialog, and
        // finishLive is checked only after it.
        click(host.findViewById(R.id.mIvExit));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("结束本场直播？"));
        LiveWatchJobsTest.sure();
        assertTrue(requests("/front/liveManager/finishLive").get(0).contains("liveId=302"));
        assertEquals("已结束直播", ShadowToast.getTextOfLatestToast());
        // Ending the live starts the end screen and finishes the host screen.
        assertEquals(LiveEndActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(host.isFinishing());
        // the guide shows on the first visit only
        assertFalse(texts(host()).contains("指引"));
    }

    @Test
    public void hostMutesAChatMemberAndLiftsItFromTheBannedList() {
        LivePlayActivity host = host();
        // onReceived is called directly with a line from u-2002, as the IM client would deliver
        // it. settle() then lets the chat list show "赵六：有优惠吗".
        host.onReceived(chat("u-2002", "赵六", "有优惠吗"), 0);
        settle();
        ListView lines = host.findViewById(R.id.mLvChat);
        assertTrue(Setup.rows(lines).contains("赵六：有优惠吗"));
        // Clicking the chat row looks the sender up by uuid and opens a dialog whose
        // mCheckUserInfo button reads 禁言.
        lines.performItemClick(null, 0, 0);
        settle();
        assertTrue(requests("/front/chatRoom/queryUserByUuid").get(0).contains("userUuid=u-2002"));
        Button mute = ShadowDialog.getLatestDialog().findViewById(R.id.mCheckUserInfo);
        assertEquals("禁言", mute.getText().toString());
        // Muting sends addGagUser with room 82 and the sender's uuid.
        click(mute);
        String banned = requests("/front/chatRoom/addGagUser").get(0);
        assertTrue(banned, banned.contains("chatRoomId=82") && banned.contains("u-2002"));

        // mIvNoTalk opens the banned list, which is loaded from queryGagUser for the same room.
        click(host.findViewById(R.id.mIvNoTalk));
        assertTrue(requests("/front/chatRoom/queryGagUser").get(0).contains("chatRoomId=82"));
        ListView list = host.findViewById(R.id.mLvNoTalk);
        assertTrue(Setup.rows(list).contains("赵六"));
        // The first data row comes after any header views, so its index is getHeaderViewsCount().
        // Its mRemoveBanned button lifts the ban.
        click(list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.mRemoveBanned));
        String lifted = requests("/front/chatRoom/rollbackGagUser").get(0);
        assertTrue(lifted, lifted.contains("chatRoomId=82") && lifted.contains("u-2002"));
        // After the only banned member is lifted, the list is empty and the screen toasts 禁言列表为空.
        assertEquals("禁言列表为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedLiveSettingsShowTheMessageAndClose() throws Exception {
        // The pre-start endpoint is made to refuse. The screen must toast the msg, finish, and
        // never reach the streaming client.
        Replies.replace(this, "/front/liveManager/getLiveMessageBeforeStart", "{\"flag\":false,\"msg\":\"直播间已停用\"}");
        Setup.signIn();
        LivePlayActivity host = launch(LivePlayActivity.class, new Intent().putExtra("liveId", 302L).putExtra("liveUserId", 41L));
        assertEquals("直播间已停用", ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());
        // An empty connect list shows the refusal stops setup before streaming starts.
        assertTrue(requests("/streaming/client/connect").isEmpty());
    }

    @Test
    public void applicationUploadsTheCroppedCoverAndSubmits() throws Exception {
        Setup.signIn();
        LiveApplyActivity apply = launch(LiveApplyActivity.class, null);
        // Tapping 上传封面 opens a popup menu, and its row 1 starts the gallery pick checked next.
        tap(apply.getWindow().getDecorView(), "上传封面");
        ((ListView) popup().findViewById(R.id.menu_item)).performItemClick(null, 1, 1);
        Intent gallery = nextStarted();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The picked image comes back as a content URI, and the screen then starts the system crop
        // action on it.
        shadowOf(apply).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output path is read from EXTRA_OUTPUT, and a small file is written there so the
        // cover upload finds a file.
        try (FileOutputStream out = new FileOutputStream(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()))) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The crop result carries no data, so the screen must use the file it named in
        // EXTRA_OUTPUT.
        shadowOf(apply).receiveResult(crop, Activity.RESULT_OK, null);
        type(apply, R.id.mLiveNameEdit, "张三的直播间");
        type(apply, R.id.mLiveIntroductionEdit, "每周产品答疑");
        // The header's right text submits the form. The cover is uploaded as a POST, and the
        // application body then carries the image URL from the upload reply, along with the name
        // and the description.
        click(apply.findViewById(R.id.mHeaderTvRight));
        Setup.await(this, "/front/liveManager/applyForLiveUser");
        assertTrue(requests("/front/sys/uploadImage").get(0).startsWith("POST"));
        String sent = requests("/front/liveManager/applyForLiveUser").get(0);
        assertTrue(sent, sent.contains("\"name\":\"张三的直播间\"") && sent.contains("\"description\":\"每周产品答疑\"")
                && sent.contains("\"imageUrl\":\"https://portal.example/files/cover-41.jpg\""));
        // On success the screen toasts, sets RESULT_OK for its caller and finishes.
        assertEquals("提交成功，请耐心等待管理员审核...", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        assertTrue(apply.isFinishing());
    }

    @Test
    public void applicationWithoutACoverAsksForOne() {
        Setup.signIn();
        LiveApplyActivity apply = launch(LiveApplyActivity.class, null);
        type(apply, R.id.mLiveNameEdit, "张三的直播间");
        // With a name but no cover, submitting stops at a toast and no application is sent.
        click(apply.findViewById(R.id.mHeaderTvRight));
        assertEquals("请选择上传的封面", ShadowToast.getTextOfLatestToast());
        assertTrue(requests("/front/liveManager/applyForLiveUser").isEmpty());
    }

    /**
     * Launched with a streamer profile whose liveUserId is 41. After filling the name,
     * introduction and label, clicking mSaveTrailer opens the times popup that the scheduling
     * tests use.
     */
    private LiveOpen1Activity schedule() {
        Setup.signIn();
        LiveUserDetailVo user = JsonUtils.fromJson2("{\"liveUserId\":41,\"name\":\"张三\",\"state\":3}", LiveUserDetailVo.class);
        LiveOpen1Activity open = launch(LiveOpen1Activity.class, new Intent().putExtra("liveUserDetail", user));
        type(open, R.id.mLiveNameEdit, "产品答疑");
        type(open, R.id.mLiveIntroductionEdit, "新功能讲解");
        type(open, R.id.mLiveLabelEdit, "产品");
        click(open.findViewById(R.id.mSaveTrailer));
        return open;
    }

    @Test
    public void aStreamerWithoutASessionStartsANewLiveAndGoesOnToIt() throws Exception {
        // An empty getMyLiveDetail result makes the hub treat the streamer as having no current
        // live, so its open-live button leads to the new-live form.
        Replies.replace(this, "/front/liveManager/getMyLiveDetail", "{\"flag\":true,\"result\":{}}");
        Setup.signIn();
        LiveManageActivity hub = launch(LiveManageActivity.class, new Intent().putExtra("fromWhere", "0"));
        click(find(hub.getWindow().getDecorView(), hub.getString(R.string.open_live)));
        Intent next = nextStarted();
        assertEquals(LiveOpen1Activity.class.getName(), next.getComponent().getClassName());
        // The started intent is launched by hand so the form receives the extras the hub put on
        // it.
        LiveOpen1Activity open = launch(LiveOpen1Activity.class, next);
        type(open, R.id.mLiveNameEdit, "产品答疑");
        type(open, R.id.mLiveIntroductionEdit, "新功能讲解");
        type(open, R.id.mLiveLabelEdit, "产品");
        // 开始直播 sends startLive with liveUserId=41 and the form fields as JSON.
        click(find(open.getWindow().getDecorView(), "开始直播"));
        String sent = requests("/front/liveManager/startLive").get(0);
        assertTrue(sent, sent.contains("liveUserId=41") && sent.contains("\"name\":\"产品答疑\""));
        // Once startLive has replied, no loading dialog may still be showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
        // After the confirmation, the play screen opens for the new live 305 and streamer 41, both
        // passed as long extras.
        LiveWatchJobsTest.sure();
        Intent live = nextStarted();
        assertEquals(LivePlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(305, live.getLongExtra("liveId", 0));
        assertEquals(41, live.getLongExtra("liveUserId", 0));
    }

    @Test
    public void myFollowsCountShowsOnReturnEvenWithoutAProfile() throws Exception {
        // With the profile reply replaced by null, the hub has no streamer profile, yet the follow
        // count must still update from the returned result.
        Replies.replace(this, "/front/liveManager/getMyLiveUserDetail", null);
        Setup.signIn();
        LiveManageActivity hub = launch(LiveManageActivity.class, new Intent().putExtra("fromWhere", "0"));
        click(hub.findViewById(R.id.mFocusNumLayout));
        Intent follows = nextStarted();
        assertEquals(LiveMyFocusActivity.class.getName(), follows.getComponent().getClassName());
        // The follows screen returns "followNum" 3 as an int extra, and the hub shows it as the
        // text "3".
        shadowOf(hub).receiveResult(follows, Activity.RESULT_OK, new Intent().putExtra("followNum", 3));
        assertEquals("3", ((TextView) hub.findViewById(R.id.mFocusNum)).getText().toString());
    }

    @Test
    public void scheduleSavesATrailerWithItsTimesAndOpensIt() {
        schedule();
        // schedule() left the times popup open. Clicking the end-time row opens a date picker, and
        // after OK a time picker.
        View times = popup();
        click(times.findViewById(R.id.mEndTimeLayout));
        // Tomorrow's date is picked so the end falls after the start, and the time picker is
        // accepted at its default value.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        // Only the day part, formatted as yyyy/MM/dd with Joda-Time, is compared, because the
        // picked time is left at its default.
        String day = new DateTime(tomorrow.getTimeInMillis()).toString("yyyy/MM/dd");
        assertTrue(((TextView) times.findViewById(R.id.mEndTime)).getText().toString().startsWith(day));
        click(times.findViewById(R.id.mAscertain));
        // The trailer request carries the streamer id, name, tag and an endTime field.
        String sent = requests("/front/liveManager/saveLiveToTrailer").get(0);
        assertTrue(sent, sent.contains("liveUserId=41") && sent.contains("\"name\":\"产品答疑\"") && sent.contains("\"tag\":\"产品\"") && sent.contains("\"endTime\":"));
        assertEquals("保存预告成功", ShadowToast.getTextOfLatestToast());
        Intent trailer = nextStarted();
        assertEquals(LiveOpen2Activity.class.getName(), trailer.getComponent().getClassName());
        // The saved trailer reaches LiveOpen2Activity as a serializable LiveDetailVo under
        // "liveDetail", with liveId 304 from the save reply.
        LiveDetailVo saved = (LiveDetailVo) trailer.getSerializableExtra("liveDetail");
        assertEquals(304, saved.getLiveId());
        assertEquals("产品答疑", saved.getName());
    }

    @Test
    public void scheduleNeedsAnEndAfterTheStart() {
        schedule();
        // Confirming without picking an end time is refused with a toast, and no save request is
        // sent.
        click(popup().findViewById(R.id.mAscertain));
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertTrue(requests("/front/liveManager/saveLiveToTrailer").isEmpty());
    }
}
