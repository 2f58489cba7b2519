/*
 * Covers the circle list tabs, the circle detail page and the search page against canned server
 * replies. Each test checks the HTTP requests sent, by exact path and query or by body text, and
 * the rows, toasts and started intents that follow. Every test signs in through enter() first, and
 * tests needing other replies swap them in with answer() before the screen is launched. Rows are
 * found by their text through the ForumTest helpers, and started activities are read back through
 * nextStarted() instead of being run.
 */
package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleCircleInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleSearchActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostTopicActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.fragment.AllCircleFragment;
import com.sylefen.saas_reconfiguration.modules.circle.fragment.CircleMemberFragment;
import com.sylefen.saas_reconfiguration.modules.circle.fragment.CircleSubjectFragment;
import com.sylefen.saas_reconfiguration.modules.circle.fragment.MyCircleFragment;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** C1 my/all circles and joining, C2 circle detail, C3 circle and topic search. */
public class CircleJobsTest extends ForumTest {

    /**
     * Several fragments use the list_view id, so the list is looked up inside the given fragment's
     * own view rather than from the activity.
     */
    private static ListView list(FragmentActivity activity, Class<? extends Fragment> type) {
        return fragment(activity, type).getView().findViewById(R.id.list_view);
    }

    /**
     * Builds circle g3, 摄影圈, with the given joinStatus. The tests pass 0 for a circle not yet
     * joined, where the detail page shows the join button. They pass 2 for a member, where only
     * quit is shown.
     */
    static MyCircleVo circle(int joinStatus) {
        return JsonUtils.fromJson2("{\"groupId\":\"g3\",\"name\":\"摄影圈\",\"groupType\":\"1\",\"joinStatus\":" + joinStatus
                + ",\"membersCount\":5,\"subjectsCount\":8,\"category\":{\"id\":\"c3\"}}", MyCircleVo.class);
    }

    @Test
    public void circleTabsListMineAndAllAndJoiningPutsTheCircleInMine() {
        enter();
        CircleActivity activity = launch(CircleActivity.class, null);
        assertTrue(texts(activity), texts(activity).contains("我的圈子") && texts(activity).contains("所有圈子"));
        // Each tab is expected to load its first page of 10 exactly once on launch, for user 2001
        // in org 1001.
        assertEquals(1, requests("/front/community/myAllGroups?userId=2001&orgId=1001&page=1&pageSize=10").size());
        assertEquals(1, requests("/front/community/queryAvailableGroups?userId=2001&orgId=1001&page=1&pageSize=10").size());
        ListView mine = list(activity, MyCircleFragment.class);
        ListView all = list(activity, AllCircleFragment.class);
        assertTrue(rows(mine), rows(mine).contains("销售精英圈") && rows(mine).contains("读书会"));
        // A circle already in the user's own list has its join button hidden in the all list.
        assertEquals(View.GONE, row(all, "销售精英圈").findViewById(R.id.mTvJoin).getVisibility());
        click(row(all, "摄影圈").findViewById(R.id.mTvJoin));
        String sent = requests("/front/discussGroup/join").get(0);
        // The join must be a POST with groupId and userId both in the query and in the JSON body.
        // The space after userId=2001 marks the end of the query, so no further parameters are
        // allowed.
        assertTrue(sent, sent.startsWith("POST /front/discussGroup/join?groupId=g3&userId=2001 ")
                && sent.contains("\"groupId\":\"g3\"") && sent.contains("\"userId\":\"2001\""));
        // The joined circle is expected at the top of the user's own list, ahead of the circles
        // loaded at launch.
        assertTrue(rows(mine), rows(mine).indexOf("摄影圈") >= 0 && rows(mine).indexOf("摄影圈") < rows(mine).indexOf("销售精英圈"));
        assertEquals(View.GONE, row(all, "摄影圈").findViewById(R.id.mTvJoin).getVisibility());
        tapRow(mine, "读书会");
        Intent next = nextStarted();
        assertEquals(CircleCircleInfoActivity.class.getName(), next.getComponent().getClassName());
        // g2 is the id that 读书会 has in the canned reply, and the whole MyCircleVo travels as a
        // serializable extra.
        assertEquals("g2", ((MyCircleVo) next.getSerializableExtra("circle")).getGroupId());
        click(activity.findViewById(R.id.mHeaderIvRight));
        Intent search = nextStarted();
        assertEquals(CircleSearchActivity.class.getName(), search.getComponent().getClassName());
        // From the circle list, search opens in group mode, with no searchId extra checked.
        assertEquals("group", search.getStringExtra("search"));
    }

    @Test
    public void tappingTheShownTabAgainLoadsMyCirclesAgain() {
        enter();
        CircleActivity activity = launch(CircleActivity.class, null);
        // Tapping the tab that is already shown must send a second request for the first page,
        // making the count 2.
        tap(activity.getWindow().getDecorView(), "我的圈子");
        assertEquals(2, requests("/front/community/myAllGroups?userId=2001&orgId=1001&page=1&pageSize=10").size());
        ListView mine = list(activity, MyCircleFragment.class);
        assertTrue(rows(mine), rows(mine).contains("销售精英圈") && rows(mine).contains("读书会"));
    }

    @Test
    public void tappingTheShownTabAgainKeepsTwoTabsWithTheFirstMarked() {
        enter();
        CircleActivity activity = launch(CircleActivity.class, null);
        tap(activity.getWindow().getDecorView(), "我的圈子");
        String shown = texts(activity);
        // Each tab title must appear only once, so tapping a shown tab again adds no tab, and the
        // first tab keeps the marked text colour.
        assertEquals(shown, shown.indexOf("我的圈子"), shown.lastIndexOf("我的圈子"));
        assertEquals(shown, shown.indexOf("所有圈子"), shown.lastIndexOf("所有圈子"));
        assertEquals(activity.getResources().getColor(R.color.v4_sup_373d49),
                ((TextView) find(activity.getWindow().getDecorView(), "我的圈子")).getCurrentTextColor());
    }

    @Test
    public void aJoinAwaitingApprovalStaysOutOfMineAndARefusedJoinShowsWhy() throws Exception {
        // A join reply with result 1 counts as awaiting approval. The circle stays out of the
        // user's list, and its row swaps the join button for the state label.
        answer("/front/discussGroup/join", "{\"flag\":true,\"result\":1}");
        enter();
        CircleActivity activity = launch(CircleActivity.class, null);
        click(row(list(activity, AllCircleFragment.class), "摄影圈").findViewById(R.id.mTvJoin));
        assertFalse(rows(list(activity, MyCircleFragment.class)).contains("摄影圈"));
        View pending = row(list(activity, AllCircleFragment.class), "摄影圈");
        assertEquals(View.GONE, pending.findViewById(R.id.mTvJoin).getVisibility());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.mTvState).getVisibility());
        // A refused join shows the server's msg as a toast and leaves the join button visible. A
        // new activity is launched so that the list is freshly loaded with this reply in place.
        answer("/front/discussGroup/join", "{\"flag\":false,\"msg\":\"圈子成员已满\"}");
        CircleActivity again = launch(CircleActivity.class, null);
        click(row(list(again, AllCircleFragment.class), "摄影圈").findViewById(R.id.mTvJoin));
        assertEquals("圈子成员已满", toast());
        assertEquals(View.VISIBLE, row(list(again, AllCircleFragment.class), "摄影圈").findViewById(R.id.mTvJoin).getVisibility());
    }

    @Test
    public void circleDetailShowsTopicsAndMembersAndJoiningOpensTopicsAndPosting() {
        enter();
        CircleCircleInfoActivity activity = launch(CircleCircleInfoActivity.class, new Intent().putExtra("circle", circle(0)));
        assertTrue(texts(activity), texts(activity).contains("摄影圈"));
        // Opening the detail loads the circle's topics with an empty searchKey in subject mode,
        // and its members by groupId.
        assertEquals(1, requests("/front/community/searchSubject?page=1&pageSize=10&searchKey=&searchFlag=subject&searchId=g3").size());
        assertEquals(1, requests("/front/personalCenter/getOrgUser?groupId=g3").size());
        ListView topics = list(activity, CircleSubjectFragment.class);
        ListView members = list(activity, CircleMemberFragment.class);
        assertTrue(rows(topics), rows(topics).contains("本月读书分享") && rows(topics).contains("周末外拍地点投票"));
        assertTrue(rows(members), rows(members).contains("李四") && rows(members).contains("王五"));
        // Before joining, tapping a topic or 发帖 only shows a toast asking to join the circle
        // first, and starts nothing.
        tap(topics, "本月读书分享");
        assertEquals("请先加入该圈子", toast());
        assertNull(nextStarted());
        tap(activity.getWindow().getDecorView(), "发帖");
        assertEquals("请先加入该圈子", toast());
        click(activity.findViewById(R.id.mTvJoin));
        assertTrue(requests("/front/discussGroup/join").get(0).contains("groupId=g3"));
        assertEquals("加入圈子成功", toast());
        // The loading dialog must be gone once the join has completed.
        assertFalse(loading());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mTvQuit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mTvJoin).getVisibility());
        tap(topics, "本月读书分享");
        Intent topic = nextStarted();
        assertEquals(CircleTopicInfoActivity.class.getName(), topic.getComponent().getClassName());
        // Topics open through their SubjectId extra, and members open PersonInfoActivity with a
        // userId string.
        assertEquals("s1", topic.getStringExtra("SubjectId"));
        tap(members, "李四");
        Intent person = nextStarted();
        assertEquals(PersonInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("2002", person.getStringExtra("userId"));
        tap(activity.getWindow().getDecorView(), "发帖");
        // Posting goes through a dialog choice, and the circle is handed on so that the new topic
        // belongs to g3.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发话题");
        Intent post = nextStarted();
        assertEquals(PostTopicActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("g3", ((MyCircleVo) post.getSerializableExtra("circle")).getGroupId());
    }

    @Test
    public void leavingACircleClosesItsTopicsAgainAndSearchStaysInTheCircle() {
        enter();
        // circle(2) starts as a member, so the join button is hidden from the start.
        CircleCircleInfoActivity activity = launch(CircleCircleInfoActivity.class, new Intent().putExtra("circle", circle(2)));
        assertEquals(View.GONE, activity.findViewById(R.id.mTvJoin).getVisibility());
        click(activity.findViewById(R.id.mTvQuit));
        String sent = requests("/front/discussGroup/quit").get(0);
        // Quitting posts the groupId in a JSON body and returns the page to the non-member state,
        // so topics are closed again.
        assertTrue(sent, sent.startsWith("POST") && sent.contains("\"groupId\":\"g3\""));
        assertEquals("已退出该圈子", toast());
        assertFalse(loading());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mTvJoin).getVisibility());
        tapRow(list(activity, CircleSubjectFragment.class), "周末外拍地点投票");
        assertEquals("请先加入该圈子", toast());
        assertNull(nextStarted());
        click(activity.findViewById(R.id.mHeaderIvRight));
        Intent search = nextStarted();
        assertEquals(CircleSearchActivity.class.getName(), search.getComponent().getClassName());
        // From inside a circle, search switches to subject mode and carries the circle id as
        // searchId.
        assertEquals("subject", search.getStringExtra("search"));
        assertEquals("g3", search.getStringExtra("searchId"));
    }

    /**
     * Types the keyword and fires the keyboard's search action, which is how the page starts a
     * search here, then settles queued work.
     */
    private static void search(CircleSearchActivity activity, String keyword) {
        EditText box = activity.findViewById(R.id.mEdtKeyword);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void topicSearchInACircleListsMatchesAndOpensOne() throws Exception {
        enter();
        CircleSearchActivity activity = launch(CircleSearchActivity.class, new Intent().putExtra("search", "subject").putExtra("searchId", "g3"));
        search(activity, "读书");
        // The expected query holds the keyword URL-encoded as UTF-8, so the request must match
        // that encoding exactly.
        assertEquals(1, requests("/front/community/searchSubject?page=1&pageSize=10&searchKey=" + URLEncoder.encode("读书", "UTF-8")
                + "&searchFlag=subject&searchId=g3").size());
        ListView list = activity.findViewById(R.id.mListView);
        String shown = rows(list);
        // The rows must show the result count 2 along with both topic titles.
        assertTrue(shown, shown.contains("2") && shown.contains("本月读书分享") && shown.contains("周末外拍地点投票"));
        tapRow(list, "本月读书分享");
        Intent topic = nextStarted();
        assertEquals(CircleTopicInfoActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("s1", topic.getStringExtra("SubjectId"));
    }

    @Test
    public void circleSearchNeedsAKeywordThenListsCirclesToJoinOrOpen() throws Exception {
        // The search endpoint is answered with a single circle that is not yet joined.
        answer("/front/community/searchSubject", "{\"flag\":true,\"size\":1,\"result\":[{\"groupId\":\"g3\",\"name\":\"摄影圈\",\"groupType\":\"1\",\"joinStatus\":0}]}");
        enter();
        CircleSearchActivity activity = launch(CircleSearchActivity.class, new Intent().putExtra("search", "group"));
        // A keyword made only of spaces counts as empty: it shows a toast and sends no request.
        search(activity, "  ");
        assertEquals("请输入关键字", toast());
        assertEquals(0, requests("/front/community/searchSubject").size());
        search(activity, "摄影");
        assertEquals(1, requests("/front/community/searchSubject?page=1&pageSize=10&searchKey=" + URLEncoder.encode("摄影", "UTF-8")
                + "&searchFlag=group&searchId=").size());
        ListView list = activity.findViewById(R.id.mListView);
        click(row(list, "摄影圈").findViewById(R.id.mTvJoin));
        assertTrue(requests("/front/discussGroup/join").get(0).contains("groupId=g3"));
        assertEquals(View.GONE, row(list, "摄影圈").findViewById(R.id.mTvJoin).getVisibility());
        tapRow(list, "摄影圈");
        Intent circle = nextStarted();
        assertEquals(CircleCircleInfoActivity.class.getName(), circle.getComponent().getClassName());
        // The circle handed on carries joinStatus 2 after being joined from the search list.
        assertEquals(2, ((MyCircleVo) circle.getSerializableExtra("circle")).getJoinStatus());
    }
}
