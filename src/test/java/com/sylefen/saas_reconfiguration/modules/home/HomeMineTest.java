/*
 * Drives the home screen's mine tab under different saved app configs and checks what it shows and
 * where its taps lead. Every test goes through mine(), which enters, stores a config JSON,
 * launches HomeActivity and switches to the tab. The tests then read the rendered text, the
 * profile request, the started activities, which slots and rows are visible, and the toast shown
 * when the profile request fails.
 */
package com.sylefen.saas_reconfiguration.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfigSaver;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.FrontTest;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyCollectionActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.RankActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.UserInfoActivity;

import org.junit.Test;

/** H3 mine tab: user header and the config-driven entries. */
public class HomeMineTest extends FrontTest {

    /**
     * The steps run in a fixed order: enter() first, then the config is saved, then the screen is
     * launched, so the config is stored before the new screen starts. The save callback does
     * nothing and nothing waits on it.
     */
    private static HomeActivity mine(String config) {
        enter();
        AppConfigSaver.saveAll(config, new AppConfigSaver.SaveCallback() {
            @Override
            public void onSaved() {
            }
        });
        HomeActivity home = launch(HomeActivity.class, null);
        // The item at mLayoutItem_04 is the one these tests click to reach the mine tab, and it is
        // clicked before the screen is returned.
        click(home.findViewById(R.id.mLayoutItem_04));
        return home;
    }

    /**
     * Reads a TextView's current text. An empty slot yields "", which the tests use to assert that
     * a slot holds nothing.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void mineShowsTheUserAndOpensTheConfiguredEntries() {
        // The literals checked below, from the level "Lv.3" and nickname "小张" to entries such as
        // "我的金豆", are what the tab must render from this config together with the profile reply
        // the test setup serves.
        HomeActivity home = mine("{\"V4M051\": \"CDK\", \"V4M053\": true, \"V4M067\": \"AB\", \"V4C004\": \"金豆\"}");
        String shown = texts(home.findViewById(R.id.mFrameLayout));
        // Passing shown as the assertion message makes a failure print the whole rendered text of
        // the tab.
        for (String expected : new String[] {"Lv.3", "学霸", "120", "小张", "天天向上", "已学课程", "学习排行", "我的收藏", "我的评论", "我的金豆"}) {
            assertTrue(shown, shown.contains(expected));
        }
        // Exactly one profile request with userId 2001 and orgId 1001 is expected, so opening the
        // tab must not fetch the profile twice.
        assertEquals(1, requests("/front/personalCenter/myInfo?userId=2001&orgId=1001").size());
        tap(home.findViewById(R.id.mFrameLayout), "我的收藏");
        assertEquals(MyCollectionActivity.class.getName(), started());
        tap(home.findViewById(R.id.mFrameLayout), "学习排行");
        assertEquals(RankActivity.class.getName(), started());
        // Tapping the nickname opens the profile screen with the loaded user attached as a
        // serializable extra under "user".
        tap(home.findViewById(R.id.mFrameLayout), "小张");
        Intent profile = nextStarted();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("小张", ((UserInfoVo) profile.getSerializableExtra("user")).getNickName());
    }

    @Test
    public void entriesFillSlotsInOrderAndRowsFollowTheCount() {
        // With this config the tests expect the slots to fill in order from 01. Slot 04 stays
        // empty while 05 is filled, and only the second action row stays visible besides the
        // first. The number of rows shown therefore follows the entries, not a fixed layout.
        HomeActivity home = mine("{\"V4M051\": \"BCDEF\", \"V4M053\": true, \"V4M067\": \"AC\"}");
        assertEquals("人群切换", text(home, R.id.mTvActionItem01));
        assertEquals("我的评论", text(home, R.id.mTvActionItem03));
        assertEquals("", text(home, R.id.mTvActionItem04));
        assertEquals("离线下载", text(home, R.id.mTvActionItem05));
        assertEquals(View.VISIBLE, home.findViewById(R.id.mLayoutActionItemSet02).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mLayoutActionItemSet03).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mLayoutActionItemSet04).getVisibility());
        // The study entries follow the same rule: the second study item shows 学习统计 and the third
        // item is hidden.
        assertEquals("学习统计", text(home, R.id.mTvStudyItem02));
        assertEquals(View.VISIBLE, home.findViewById(R.id.mLayoutStudyItem02).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mLayoutStudyItem03).getVisibility());
    }

    @Test
    public void failedProfileShowsTheServersMessage() throws Exception {
        // The profile endpoint is made to answer with flag false. The tab must toast the reply's
        // msg and leave the user name empty.
        answer("/front/personalCenter/myInfo", "{\"flag\": false, \"msg\": \"用户不存在\"}");
        HomeActivity home = mine("{\"V4M051\": \"C\"}");
        assertEquals("用户不存在", toast());
        assertEquals("", text(home, R.id.mTvUserName));
    }
}
