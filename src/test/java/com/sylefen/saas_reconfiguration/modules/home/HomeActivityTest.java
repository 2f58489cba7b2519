/*
 * Launches the home screen and checks its tab shell: all six tabs visible, the first selected, the
 * start-up requests and course records, the first list each tab shows, the company grid entries,
 * reload on tapping the open tab, retries of a failed org config, the notice badge on the company
 * tab and the double back press to leave. home() resets the static database field and runs enter()
 * before each launch, and tab() clicks a tab then reads the frame that holds the current tab's
 * content.
 */
package com.sylefen.saas_reconfiguration.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.JPush.bean.MyNoticeMessageVo;
import com.sylefen.saas_reconfiguration.JPush.event.NoticeListEvent;
import com.sylefen.saas_reconfiguration.Setup;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordVo;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.library.activity.LibraryActivity;
import com.sylefen.saas_reconfiguration.modules.login.FrontTest;
import com.sylefen.saas_reconfiguration.modules.servicebar.ServiceBarActivity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;

/** H1 home tab shell and start-up work; H2/H4 each tab opens on its first list. */
public class HomeActivityTest extends FrontTest {

    /**
     * Indexes 0 to 5 used by tab(home, index) follow this order.
     */
    private static final int[] TABS = {R.id.mLayoutItem_01, R.id.mLayoutItem_02, R.id.mLayoutItem_03, R.id.mLayoutItem_04,
            R.id.mLayoutItem_05, R.id.mLayoutItem_06};

    private static HomeActivity home() throws Exception {
        // Sets the static DbHelper.db to null through reflection so a handle kept by an earlier
        // test is not reused and the record counts below reflect this launch.
        Field db = DbHelper.class.getDeclaredField("db");
        db.setAccessible(true);
        db.set(null, null);
        enter();
        return launch(HomeActivity.class, null);
    }

    private static String tab(HomeActivity home, int index) {
        // The frame is read right after the click, so the result is the content of the tab just
        // chosen.
        click(home.findViewById(TABS[index]));
        return texts(home.findViewById(R.id.mFrameLayout));
    }

    @Test
    public void homeStartsOnTheFirstTabAndDoesItsStartUpWork() throws Exception {
        HomeActivity home = home();
        for (int id : TABS) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // Child 1 of each tab carries the selected state; only the first tab has it at start.
        assertTrue(((ViewGroup) home.findViewById(TABS[0])).getChildAt(1).isSelected());
        assertFalse(((ViewGroup) home.findViewById(TABS[1])).getChildAt(1).isSelected());
        // Each start-up request is sent exactly once.
        assertEquals(1, requests("/front/orgConfig/query?userId=2001&orgId=1001").size());
        assertEquals(1, requests("/front/personalCenter/myStudyIdsHistory").size());
        assertEquals(1, requests("/front/classSign/searchWifiSign").size());
        // Start-up stores two course records for user 2001, one of them for object 502 in state 2.
        assertEquals(2, DbHelper.getDb().findAll(Selector.from(CourseRecordVo.class).where("userId", "=", "2001")).size());
        assertEquals(1, DbHelper.getDb().findAll(Selector.from(CourseRecordVo.class).where("objectId", "=", "502").and("state", "=", 2)).size());
    }

    @Test
    public void eachTabOpensOnItsFirstList() throws Exception {
        HomeActivity home = home();
        // The study tab's list is shown at launch without any click.
        String study = Setup.rows(find(home.findViewById(R.id.mFrameLayout), ListView.class));
        assertTrue(study, study.contains("新任经理成长") && study.contains("团队激励"));
        String circles = tab(home, 1);
        assertTrue(circles, circles.contains("销售精英圈") && circles.contains("读书会"));
        String company = tab(home, 2);
        assertTrue(company, company.contains("任务") && company.contains("资料库") && company.contains("服务吧"));
        String mine = tab(home, 3);
        assertTrue(mine, mine.contains("小张") && mine.contains("Lv.3"));
        // The mine tab must not still show circle content, proving the frame holds only the
        // current tab.
        assertFalse(mine, mine.contains("销售精英圈"));
        tab(home, 4);
        WebView page = find(home.findViewById(R.id.mFrameLayout), WebView.class);
        // Tab 4 is a web page; its last loaded URL is checked.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://portal.example/wx/services.html"));
        String star = tab(home, 5);
        assertTrue(star, star.contains("赵六") && star.contains("钱七"));
        assertEquals(1, requests("/front/newTopical/getMoreSuggestTopicalLs").size());
        assertEquals(1, requests("/front/community/myAllGroups?userId=2001&orgId=1001&page=1").size());
        assertEquals(1, requests("/front/personalCenter/myInfo").size());
        // After visiting every tab, each first-list request has been sent only once.
        assertEquals(1, requests("/front/celebrity/queryCelebrity").size());
    }

    @Test
    public void companyTabEntriesOpenTheirPageUnderTheirTitle() throws Exception {
        HomeActivity home = home();
        tab(home, 2);
        GridView grid = find(home.findViewById(R.id.mFrameLayout), GridView.class);
        // Position 4 of the company grid opens the library, titled "资料库" by the entry.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Intent library = nextStarted();
        assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());
        assertEquals("资料库", library.getStringExtra("title"));
        grid.performItemClick(grid.getChildAt(7), 7, 7);
        // Position 7 opens the service bar.
        assertEquals(ServiceBarActivity.class.getName(), started());
    }

    @Test
    public void tappingTheOpenTabAgainReloadsIt() throws Exception {
        HomeActivity home = home();
        // Tapping the already open first tab reloads it, taking its list requests from 1 to 2.
        tap(home.findViewById(TABS[0]), "ABCDEF");
        assertEquals(2, requests("/front/newTopical/getMoreSuggestTopicalLs").size());
        // A tap on mTab also reloads, reaching 3, and mTab then shows the text passed in.
        tap(home.findViewById(R.id.mTab), "ABCDEF");
        assertEquals(3, requests("/front/newTopical/getMoreSuggestTopicalLs").size());
        assertEquals("ABCDEF", texts(home.findViewById(R.id.mTab)));
        tab(home, 3);
        // The same holds for the mine tab: its info request goes from 1 to 2.
        tap(home.findViewById(TABS[3]), "ABCDEF");
        assertEquals(2, requests("/front/personalCenter/myInfo").size());
        tab(home, 1);
        tab(home, 0);
        // Switching away and back does not reload, so the count stays 3.
        assertEquals(3, requests("/front/newTopical/getMoreSuggestTopicalLs").size());
    }

    @Test
    public void failedOrgConfigIsRetriedThreeTimes() throws Exception {
        // Every org config reply fails; 4 requests means the first plus three retries.
        answer("/front/orgConfig/query", "{\"flag\": false, \"msg\": \"busy\"}");
        home();
        assertEquals(4, requests("/front/orgConfig/query").size());
    }

    @Test
    public void classNoticeMarksTheCompanyTab() throws Exception {
        HomeActivity home = home();
        // The badge is child 1 of the first child of the company tab, hidden at start.
        View badge = ((ViewGroup) ((ViewGroup) home.findViewById(TABS[2])).getChildAt(0)).getChildAt(1);
        assertEquals(View.GONE, badge.getVisibility());
        MyNoticeMessageVo notice = JsonUtils.fromJson("{\"msgRouteCode\": \"CLASS_LIST\"}", MyNoticeMessageVo.class);
        // A notice routed to CLASS_LIST shows the badge; settle() lets the event be handled before
        // checking, and an empty list hides it again.
        EventBus.getDefault().post(new NoticeListEvent(Collections.singletonList(notice)));
        settle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        EventBus.getDefault().post(new NoticeListEvent(Collections.<MyNoticeMessageVo>emptyList()));
        settle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void backNeedsASecondPressToLeave() throws Exception {
        HomeActivity home = home();
        home.onBackPressed();
        // The first press only toasts and keeps the screen; the second finishes it.
        assertEquals("再按一次退出程序", toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Depth-first, pre-order search for the first visible view of the given type, or null; a
     * hidden group is skipped with all its children, so content of hidden tabs is never matched.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
