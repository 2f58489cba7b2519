/*
 * Robolectric tests for the points, collections and comments screens, run against stubbed server
 * answers. The points screen is checked for every tab, for switching the records tab to monthly
 * totals, and for paging rewards with a "more" row. The collections tests check the list and a
 * search limited to the current tab, carried over through the pageKey extra. They also cover the
 * toast for an empty keyword and the screen closing on an unknown tab. The comments test checks
 * the comment and reply text, and that rows open the matching course or package screen.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.CoursePackageInfoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.CollectionSearchActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyCollectionActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyCommentActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyIntegralActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragment.IntegralAwardFragment;
import com.sylefen.saas_reconfiguration.modules.usercenter.fragment.MyIntegralFragment;

import org.junit.Test;

/** U7 points (brief, rewards, records, levels, rules), U9 collections and their search, U10 my comments. */
public class PointsCollectionsCommentsTest extends UserCenterTest {

    @Test
    public void pointsShowTheBriefAndEveryTab() {
        MyIntegralActivity points = launch(MyIntegralActivity.class, null);
        // Waiting for the rules text means the last tab has loaded, so one snapshot can cover the
        // brief, rewards, records, levels and rules.
        until(() -> shown(points).contains("每门课程得5分"));
        String shown = shown(points);
        assertTrue(shown, shown.contains("120.0/200.0") && shown.contains("兑换礼品") && shown.contains("完成课程")
                && shown.contains("+5.0") && shown.contains("-2.0") && shown.contains("Lv.1") && shown.contains("0~100")
                && shown.contains("学习课程"));
        // Records come from the v2 detail endpoint, starting at page 1.
        assertTrue(requests("/front/personalCenter/myIntegralAccountingDetail/v2").get(0).contains("page=1"));
    }

    @Test
    public void pointRecordsSwitchToMonthlyTotals() {
        MyIntegralActivity points = launch(MyIntegralActivity.class, null);
        Fragment records = null;
        // Only the records fragment may show the source filter label; every other fragment is
        // asserted not to contain it.
        for (Fragment page : points.getSupportFragmentManager().getFragments()) {
            if (page instanceof MyIntegralFragment) {
                records = page;
            } else {
                assertFalse(shown(page.getView()), shown(page.getView()).contains("全部来源"));
            }
        }
        // Tapping the filter label opens a dialog, and picking the monthly option there switches
        // the records tab to the monthly endpoint.
        tap(records.getView(), "全部来源");
        clickInDialog(R.id.mLlSourceMonth);
        until(() -> !requests("/front/personalCenter/myIntegralAccountingMonthly").isEmpty());
        assertTrue(requests("/front/personalCenter/myIntegralAccountingMonthly").get(0).contains("page=1"));
        until(() -> shown(points).contains("2024-05"));
        String shown = shown(records.getView());
        // Monthly rows show month keys and totals, and the individual record text from the detail
        // view must be gone.
        assertTrue(shown, shown.contains("2024-06") && shown.contains("+35") && shown.contains("+0.0") && !shown.contains("完成课程"));
    }

    @Test
    public void aFullPageOfRewardsOffersMoreAndLoadMoreAsksPageTwo() throws Exception {
        // Ten rewards make a full page, so the list adds a "more" row.
        StringBuilder page = new StringBuilder("{\"flag\":true,\"result\":[");
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"title\":\"奖励").append(i).append("\",\"description\":\"积分可兑换礼品\"}");
        }
        answer("/front/personalCenter/integralRewards", page.append("]}").toString());
        MyIntegralActivity points = launch(MyIntegralActivity.class, null);
        ListView list = null;
        for (Fragment fragment : points.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IntegralAwardFragment) {
                list = fragment.getView().findViewById(R.id.mListView);
            }
        }
        ListView rewards = list;
        until(() -> shown(rewards).contains("奖励10"));
        assertTrue(requests("/front/personalCenter/integralRewards").get(0).contains("page=1"));
        assertTrue(shown(rewards).contains("查看更多"));
        // Clicking the last row, the "more" row, must request page 2.
        row(rewards, rewards.getAdapter().getCount() - 1).performClick();
        until(() -> requests("/front/personalCenter/integralRewards").size() == 2);
        assertTrue(requests("/front/personalCenter/integralRewards").get(1).contains("page=2"));
    }

    @Test
    public void collectionsListCoursesAndSearchWithinTheCurrentTab() {
        MyCollectionActivity collection = launch(MyCollectionActivity.class, null);
        until(() -> shown(collection).contains("沟通技巧"));
        assertTrue(requests("/front/personalCenter/myFavoritedCourses").get(0).contains("page=1&pageSize=10"));
        click(collection.findViewById(R.id.mHeaderIvRight));
        Intent open = nextStarted();
        // The search screen is opened with the key of the current tab, and "A" is the default tab.
        assertEquals("A", open.getStringExtra("pageKey"));

        CollectionSearchActivity search = launch(CollectionSearchActivity.class, open);
        EditText keyword = search.findViewById(R.id.mEdtKeyword);
        keyword.setText("沟通");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        until(() -> shown(search).contains("沟通技巧"));
        // The keyword is sent UTF-8 percent-encoded: each of its two characters takes three bytes,
        // which gives six escapes.
        assertTrue(requests("/front/personalCenter/myFavoritedCourses").get(1).contains("search=%E6%B2%9F%E9%80%9A"));
        assertTrue(shown(search).contains("沟通技巧"));
    }

    @Test
    public void searchNeedsAKeywordAndAKnownTab() {
        // An empty keyword must show a toast and send no request to the favourite-subject
        // endpoint.
        CollectionSearchActivity search = launch(CollectionSearchActivity.class, new Intent().putExtra("pageKey", "C"));
        ((EditText) search.findViewById(R.id.mEdtKeyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", toast());
        assertTrue(requests("/front/personalCenter/myFavoritedSubject").isEmpty());

        // An unknown tab key shows an error toast and finishes the activity right after launch.
        CollectionSearchActivity unknown = launch(CollectionSearchActivity.class, new Intent().putExtra("pageKey", "Z"));
        assertEquals("页面配置错误，请重试", toast());
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void myCommentsShowCommentsAndRepliesAndOpenTheirCourse() {
        MyCommentActivity comments = launch(MyCommentActivity.class, null);
        until(() -> shown(comments).contains("领导力"));
        String shown = shown(comments);
        assertTrue(shown, shown.contains("课程：沟通技巧") && shown.contains("讲得好") && shown.contains("我：同意 //@李四：很实用"));
        ListView list = comments.findViewById(R.id.mLvComments);
        // Item positions include the list's header views, so the first comment row sits at the
        // header count. It opens course 601 with the "comment" flag.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent course = nextStarted();
        assertEquals(CourseInfoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(601L, course.getLongExtra("courseId", 0));
        assertEquals("comment", course.getStringExtra("flag"));
        // The next row is expected to belong to a course package, so it opens the package screen
        // instead.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        assertEquals(CoursePackageInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
