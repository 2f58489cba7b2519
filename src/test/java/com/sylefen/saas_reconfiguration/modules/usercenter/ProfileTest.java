/*
 * Robolectric tests that drive the user-center screens: profile, nickname and signature editing,
 * avatar choice and upload, logout, audience-group switching and settings. Each test launches an
 * activity through the inherited helpers, sometimes queues a server reply for a path with answer,
 * acts through taps, typing and clicks, and then checks the recorded requests, the visible text,
 * the last toast and whether the activity is finishing. A reply queued with answer is set up
 * before the action that sends that request, because several screens send their request as soon as
 * they start or are clicked.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.login.activity.LoginActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.ChooseHeadImgActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.GroupUpdateActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.ModifyinfoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MoreActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.UserInfoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** U1 profile, nickname/signature edits, avatar upload and logout; U2 audience group switch; U3 settings. */
public class ProfileTest extends UserCenterTest {

    /**
     * The bundle holds the key "user" mapped to null, so no user object is passed in, and the
     * first test expects the screen to fill itself from the myInfo request instead.
     */
    private UserInfoActivity openProfile() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", null);
        intent.putExtras(bundle);
        return launch(UserInfoActivity.class, intent);
    }

    @Test
    public void profileLoadsThenNicknameEditIsSentAndShown() throws Exception {
        UserInfoActivity profile = openProfile();
        // Loading is asynchronous, so the test waits for the nickname to appear before it reads
        // any requests or text.
        until(() -> shown(profile).contains("小张"));
        assertTrue(requests("/front/personalCenter/myInfo").get(0).contains("userId=2001"));
        String shown = shown(profile);
        // The department check needs the path with its slash, and "总部" must not appear, so that
        // leading level is expected to be left out of what is shown.
        assertTrue(shown, shown.contains("小张") && shown.contains("天天向上") && shown.contains("研发中心/移动组")
                && !shown.contains("总部") && shown.contains("示例公司"));

        tap(profile.getWindow().getDecorView(), "小张");
        Intent edit = nextStarted();
        assertEquals("小张", edit.getStringExtra("nick"));
        ModifyinfoActivity modify = launch(ModifyinfoActivity.class, edit);
        // The text is typed with a space on each side, and the sent body is expected to carry it
        // trimmed: " 大张 " becomes "大张".
        type(modify, R.id.edit_info, " 大张 ");
        // Queued before the save so that the profile refresh after a successful update gets the
        // new nickname, which is then checked on the still-open profile.
        answer("/front/personalCenter/myInfo", "{\"flag\":true,\"result\":{\"nickName\":\"大张\",\"deptFullName\":\"移动组\"}}");
        click(modify.findViewById(R.id.mHeaderTvRight));
        String sent = requests("/front/personalCenter/updateMyInfo").get(0);
        assertTrue(sent, sent.startsWith("POST") && sent.contains("\"nickName\":\"大张\"") && sent.contains("\"userId\":2001"));
        assertTrue(modify.isFinishing());
        assertTrue(shown(profile).contains("大张"));
    }

    @Test
    public void signatureOverFifteenCharsIsRefusedAndServerRefusalIsShown() throws Exception {
        Intent edit = new Intent().putExtra("fromuserinfo", "signature").putExtra("sigs", "天天向上");
        ModifyinfoActivity modify = launch(ModifyinfoActivity.class, edit);
        // Sixteen characters, ten then six, one over the fifteen-character limit, so the save must
        // be refused before any updateMyInfo request is sent.
        type(modify, R.id.edit_info, "一二三四五六七八九十一二三四五六");
        click(modify.findViewById(R.id.mHeaderTvRight));
        assertTrue(requests("/front/personalCenter/updateMyInfo").isEmpty());

        // A reply with flag false stands for a server refusal: its msg is expected as the toast,
        // and the editor must stay open rather than finish.
        answer("/front/personalCenter/updateMyInfo", "{\"flag\":false,\"msg\":\"签名含敏感词\"}");
        type(modify, R.id.edit_info, "好好学习");
        click(modify.findViewById(R.id.mHeaderTvRight));
        assertTrue(requests("/front/personalCenter/updateMyInfo").get(0).contains("\"remark\":\"好好学习\""));
        assertEquals("签名含敏感词", toast());
        assertFalse(modify.isFinishing());
    }

    @Test
    public void croppedAvatarIsUploadedThenSavedOnTheUser() {
        UserInfoActivity profile = openProfile();
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // Request code 2 with a 150 by 150 bitmap under "data" stands for the result of the crop
        // step.
        shadowOf(profile).callOnActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        settle();
        assertTrue(requests("/front/sys/uploadAvatar").get(0).startsWith("POST"));
        String saved = requests("/front/personalCenter/updateMyInfo").get(0);
        // Upload comes first, then the profile update must carry the avatar URL in its body.
        assertTrue(saved, saved.contains("\"avatarURL\":\"https://portal.example/files/avatar-2001.png\""));
        assertEquals("上传成功", toast());
    }

    @Test
    public void presetAvatarIsPickedFromTheGridAndUploaded() {
        UserInfoActivity profile = openProfile();
        click(profile.findViewById(R.id.userinfo_image));
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_item);
        // The position is looked up by label in the image_source array rather than hard-coded, so
        // reordering the menu entries does not break the test.
        shadowOf(menu).performItemClick(Arrays.asList(profile.getResources().getStringArray(R.array.image_source)).indexOf("系统头像"));
        Intent choose = nextStarted();
        assertEquals(ChooseHeadImgActivity.class.getName(), choose.getComponent().getClassName());
        ChooseHeadImgActivity heads = launch(ChooseHeadImgActivity.class, choose);
        ViewPager pager = heads.findViewById(R.id.vPager);
        tap(heads.getWindow().getDecorView(), "本地");
        assertEquals(1, pager.getCurrentItem());
        tap(heads.getWindow().getDecorView(), "卡通");
        assertEquals(0, pager.getCurrentItem());
        // ViewPager child order need not follow page order, so the visible page is the child whose
        // left edge equals the current scroll offset.
        View shownPage = pager.getChildAt(0).getLeft() == pager.getScrollX() ? pager.getChildAt(0) : pager.getChildAt(1);
        GridView grid = shownPage.findViewById(R.id.gridview);
        assertTrue(grid.getAdapter().getCount() >= 3);
        View first = grid.getAdapter().getView(0, null, grid);
        // The first thumbnail must already hold a decoded bitmap, not just an empty ImageView.
        assertNotNull(((BitmapDrawable) ((ImageView) first.findViewById(R.id.headimg)).getDrawable()).getBitmap());
        click(first);
        click(heads.findViewById(R.id.mHeaderTvRight));
        Intent picked = shadowOf(heads).getResultIntent();
        assertTrue(picked.getStringExtra("headFile").startsWith("cartoonHead/"));
        // The result is fed back against the same intent the profile started, so the profile
        // handles it as the answer to its own request.
        shadowOf(profile).receiveResult(choose, Activity.RESULT_OK, picked);
        settle();
        assertTrue(requests("/front/sys/uploadAvatar").get(0).startsWith("POST"));
        assertEquals("上传成功", toast());
    }

    @Test
    public void everyFileListedOnTheLocalAvatarTabOpens() throws Exception {
        ChooseHeadImgActivity heads = launch(ChooseHeadImgActivity.class, new Intent());
        tap(heads.getWindow().getDecorView(), "本地");
        ViewPager pager = heads.findViewById(R.id.vPager);
        // Only the pages the pager has created as children are checked; an asset path that does
        // not exist makes open throw, which fails the test.
        for (int page = 0; page < pager.getChildCount(); page++) {
            GridView grid = pager.getChildAt(page).findViewById(R.id.gridview);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Each stream is closed right away, because the test only needs to know that the
                // file opens.
                heads.getAssets().open(grid.getAdapter().getItem(i).toString()).close();
            }
        }
    }

    @Test
    public void logoutClearsTheSessionAndOpensLoginAlone() {
        UserInfoActivity profile = openProfile();
        tap(profile.getWindow().getDecorView(), "退出");
        clickInDialog(R.id.mTvSureSmall);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flag bit must be set, so Back from login cannot return to the old screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The default is also "", so the check passes whether the saved value was removed or set
        // to empty.
        assertEquals("", UserPrefs.getString("V4U002", ""));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void switchingGroupSavesItAndMarksItNextTime() {
        GroupUpdateActivity groups = launch(GroupUpdateActivity.class, null);
        until(() -> shown(groups).contains("管理人群"));
        String shown = shown(groups);
        assertTrue(shown, shown.contains("所有能力") && shown.contains("销售人群") && shown.contains("管理人群"));
        ListView list = groups.findViewById(R.id.mListView);
        // Position 2 is the third row, the last of the three groups listed above.
        shadowOf(list).performItemClick(2);
        assertEquals("你已成功切换到 管理人群", toast());
        assertTrue(groups.isFinishing());

        ListView again = launch(GroupUpdateActivity.class, null).findViewById(R.id.mListView);
        // Rows load asynchronously, so the test waits for all three before it reads any checkmark.
        until(() -> again.getAdapter().getCount() == 3);
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.mIvChecked).getVisibility());
        // Only the group saved by the earlier switch is expected to show its checkmark.
        assertEquals(View.VISIBLE, row(again, 2).findViewById(R.id.mIvChecked).getVisibility());
    }

    @Test
    public void groupListFailureShowsTheServerMessage() throws Exception {
        answer("/front/personalCenter/getMyPersonGrp", "{\"flag\":false,\"msg\":\"暂无人群\"}");
        launch(GroupUpdateActivity.class, null);
        assertEquals("暂无人群", toast());
    }

    @Test
    public void settingsShowTheMobileClearTheCacheAndCheckForUpdates() throws Exception {
        File cached = new File(StorageUtils2.getKJCacheDir(), "page.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Exactly 1024 × 1024 zero bytes, so the cache size is expected to read "1.00M".
            out.write(new byte[1024 * 1024]);
        }
        MoreActivity more = launch(MoreActivity.class, new Intent().putExtra("mobile", "13800000000"));
        String shown = shown(more);
        assertTrue(shown, shown.contains("13800000000") && shown.contains("1.00M") && shown.contains("当前版本：1.0"));

        tap(more.getWindow().getDecorView(), "1.00M");
        clickInDialog(R.id.mTvSureSmall);
        assertFalse(cached.exists());
        // After the dialog is confirmed, the file is deleted and the size label is expected to
        // drop to "0M".
        assertTrue(shown(more).contains("0M"));

        tap(more.getWindow().getDecorView(), "当前版本：1.0");
        List<String> asked = requests("/front/version/queryVersionV2");
        // A single tap must send exactly one version query.
        assertEquals(1, asked.size());
        assertEquals("已经是最新版本啦！", toast());
    }

    @Test
    public void settingsWithoutMobileShowUnbound() {
        // With no "mobile" extra, the settings screen is expected to show the unbound label.
        MoreActivity more = launch(MoreActivity.class, new Intent());
        assertTrue(shown(more).contains("未绑定"));
    }
}
