/*
 * Covers topic detail, vote detail and rewarding an author against canned replies. The topic and
 * vote pages show their content as the header row of the list_topic_desc list. The tests find that
 * row by its title, click views inside it, then check both the requests sent and the texts the row
 * shows afterwards. VOTE and COUNTED are the vote question before and after counting, swapped in
 * for the exam endpoints. Rewards collects the coin events posted on the EventBus.
 */
package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.circle.activity.AwardActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleCircleInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CirclePictureViewerActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleVoteInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.OtherGoldActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.TopicUpUserActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.SendEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.IntHolder;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** C4 topic detail, C7 vote detail and voting, C8 rewarding an author. */
public class TopicJobsTest extends ForumTest {

    /**
     * One single-choice question in exam result 901, with options 911 and 912 and no counts yet.
     */
    private static final String VOTE = "{\"flag\":true,\"result\":[{\"id\":\"1\",\"examResultId\":901,\"examQuestionVo\":{\"id\":91,\"questionTypeId\":1,\"quesType\":\"1\","
            + "\"content\":\"周末去哪里拍摄？\",\"examQuestionOptionVos\":[{\"id\":911,\"content\":\"西湖\"},{\"id\":912,\"content\":\"灵隐寺\"}]}}]}";
    /**
     * The same question after voting: 911 is marked with result "1" and has 3 of 4 votes (0.75),
     * and 912 has 1 vote (0.25). The page is expected to show these as 75% and 3票, or 25% and 1票.
     */
    private static final String COUNTED = "{\"flag\":true,\"result\":[{\"id\":\"1\",\"examResultId\":901,\"examQuestionVo\":{\"id\":91,\"questionTypeId\":1,\"quesType\":\"1\","
            + "\"content\":\"周末去哪里拍摄？\",\"examQuestionOptionVos\":[{\"id\":911,\"content\":\"西湖\",\"result\":\"1\",\"absPercent\":0.75,\"answerCount\":3},"
            + "{\"id\":912,\"content\":\"灵隐寺\",\"absPercent\":0.25,\"answerCount\":1}]}}]}";

    /**
     * The topic page and the vote page both use this list id.
     */
    private static ListView list(android.app.Activity activity) {
        return activity.findViewById(R.id.list_topic_desc);
    }

    @Test
    public void topicDetailShowsTheTopicAndCommentsAndTakesALikeAndAFavourite() {
        enter();
        CircleTopicInfoActivity activity = launch(CircleTopicInfoActivity.class, new Intent().putExtra("SubjectId", "s1"));
        // Launch loads the detail, the first 15 comments in order 02 and the first 10 likers, each
        // once.
        assertEquals(1, requests("/front/discussSubject/newDetail?subjectId=s1").size());
        assertEquals(1, requests("/front/discussSubject/commentsOfSubjectV3?orderType=02&subjectId=s1&page=1&pageSize=15").size());
        assertEquals(1, requests("/front/discussSubject/awesomeUserOfSubject?subjectId=s1&page=1&pageSize=10").size());
        View head = row(list(activity), "本月读书分享");
        String shown = texts(head);
        assertTrue(shown, shown.contains("李四") && shown.contains("一起读完了《原则》，欢迎交流") && shown.contains("摄影圈"));
        // The like count starts at 3. After the like it must read 4 and the like view must be
        // selected.
        assertEquals("3", ((TextView) head.findViewById(R.id.zan_num)).getText().toString());
        assertTrue(rows(list(activity)), rows(list(activity)).contains("写得真好，学习了") && rows(list(activity)).contains("同意楼上的看法"));
        click(head.findViewById(R.id.zan));
        String like = requests("/front/discussSubject/postAwesomeToSubject").get(0);
        // The like is a POST with subjectId and userId in the query, and the space after them ends
        // the query.
        assertTrue(like, like.startsWith("POST /front/discussSubject/postAwesomeToSubject?subjectId=s1&userId=2001 "));
        assertEquals("4", ((TextView) head.findViewById(R.id.zan_num)).getText().toString());
        assertTrue(head.findViewById(R.id.zan).isSelected());
        click(head.findViewById(R.id.layout_collect));
        // Favouriting sends objType 4 with the topic id, shows a toast and changes the label to
        // 已收藏.
        assertEquals(1, requests("/front/studyCommon/collect?userId=2001&orgId=1001&objId=s1&objType=4").size());
        assertEquals("收藏成功", toast());
        assertEquals("已收藏", ((TextView) head.findViewById(R.id.collect_text)).getText().toString());
        click(head.findViewById(R.id.new_view));
        // The new_view switch reloads the comments with orderType 01 instead of 02.
        assertEquals(1, requests("/front/discussSubject/commentsOfSubjectV3?orderType=01&subjectId=s1&page=1&pageSize=15").size());
        click(head.findViewById(R.id.rl_user));
        Intent likers = nextStarted();
        assertEquals(TopicUpUserActivity.class.getName(), likers.getComponent().getClassName());
        assertEquals("s1", likers.getStringExtra("topicId"));
        click(head.findViewById(R.id.tv_name));
        Intent person = nextStarted();
        assertEquals(PersonInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("2002", person.getStringExtra("userId"));
        click(head.findViewById(R.id.ll_from_circle));
        // Opening the source circle first fetches its brief for user 2001, then starts the circle
        // page for g3.
        assertTrue(requests("/front/community/briefOfGroup").get(0).contains("userId=2001"));
        Intent circle = nextStarted();
        assertEquals(CircleCircleInfoActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("g3", ((MyCircleVo) circle.getSerializableExtra("circle")).getGroupId());
        // Tapping the second picture opens the viewer. Launched with that intent, the viewer shows
        // position 2 of 2.
        click(head.findViewById(R.id.iv_pic_02));
        Intent pictures = nextStarted();
        assertEquals(CirclePictureViewerActivity.class.getName(), pictures.getComponent().getClassName());
        CirclePictureViewerActivity viewer = launch(CirclePictureViewerActivity.class, pictures);
        assertEquals("2", ((TextView) viewer.findViewById(R.id.tv_current)).getText().toString());
        assertEquals("2", ((TextView) viewer.findViewById(R.id.list_size)).getText().toString());
    }

    @Test
    public void aTopicThatFailsToLoadShowsWhyAndLikersAreHiddenWhenNone() throws Exception {
        // A failed detail shows the server's msg and skips the likers request entirely.
        answer("/front/discussSubject/newDetail", "{\"flag\":false,\"msg\":\"话题已被删除\"}");
        enter();
        launch(CircleTopicInfoActivity.class, new Intent().putExtra("SubjectId", "s9"));
        assertEquals("话题已被删除", toast());
        assertEquals(0, requests("/front/discussSubject/awesomeUserOfSubject").size());
        // An empty likers list must hide the likers strip.
        answer("/front/discussSubject/awesomeUserOfSubject", "{\"flag\":true,\"result\":[]}");
        CircleTopicInfoActivity activity = launch(CircleTopicInfoActivity.class, new Intent().putExtra("SubjectId", "s1"));
        assertEquals(View.GONE, row(list(activity), "本月读书分享").findViewById(R.id.ll_up_user).getVisibility());
    }

    @Test
    public void likersShowAgainWhenFewerLikeTheTopicAfterARefresh() throws Exception {
        // The test starts with two likers, then puts the default reply back before the refresh.
        String two = "{\"flag\":true,\"result\":[{\"userId\":2003,\"nickName\":\"王五\",\"avatarUrl\":\"\",\"gender\":1},"
                + "{\"userId\":2004,\"nickName\":\"赵六\",\"avatarUrl\":\"\",\"gender\":1}]}";
        answer("/front/discussSubject/awesomeUserOfSubject", two);
        enter();
        CircleTopicInfoActivity activity = launch(CircleTopicInfoActivity.class, new Intent().putExtra("SubjectId", "s1"));
        answer("/front/discussSubject/awesomeUserOfSubject", Replies.data("/front/discussSubject/awesomeUserOfSubject"));
        // A SendEvent(true) posted on the bus is expected to fetch the likers again and show the
        // strip.
        EventBus.getDefault().post(new SendEvent(true));
        settle();
        assertEquals(1, requests("/front/discussSubject/awesomeUserOfSubject").size());
        assertEquals(View.VISIBLE, row(list(activity), "本月读书分享").findViewById(R.id.ll_up_user).getVisibility());
    }

    @Test
    public void voteDetailTakesAVoteAndShowsTheCount() throws Exception {
        // VOTE answers the start of the exam, and COUNTED answers the request for the latest
        // results made after submitting.
        answer("/front/exam/startNewExamV2", VOTE, "/front/exam/findLatestQuestionsByActivityId", COUNTED);
        enter();
        CircleVoteInfoActivity activity = launch(CircleVoteInfoActivity.class, new Intent().putExtra("SubjectId", "s1"));
        assertTrue(texts(activity).contains("投票详情"));
        assertEquals(1, requests("/front/discussSubject/newDetail?subjectId=s1").size());
        // The vote is started with activity 88 and type 1, the same activity id that the submit
        // carries.
        assertTrue(requests("/front/exam/startNewExamV2").get(0).contains("=88&type=1"));
        View head = row(list(activity), "周末去哪里拍摄？");
        assertTrue(texts(head), texts(head).contains("李四") && texts(head).contains("西湖") && texts(head).contains("灵隐寺"));
        // Submit stays disabled until an option is chosen.
        assertFalse(head.findViewById(R.id.btn_submit).isEnabled());
        tap(head, "西湖");
        assertTrue(head.findViewById(R.id.btn_submit).isEnabled());
        click(head.findViewById(R.id.btn_submit));
        String sent = requests("/front/exam/submitExamWithQuestionsV2").get(0);
        // The submit posts exam result 901 and activity 88 in the query, and the body must name
        // the chosen option 911.
        assertTrue(sent, sent.startsWith("POST /front/exam/submitExamWithQuestionsV2?examResultId=901&operType=1&examActivityId=88 ")
                && sent.contains("voteSubject") && sent.contains("911"));
        assertEquals(1, requests("/front/exam/findLatestQuestionsByActivityId?activityId=88").size());
        // After submitting, the counts are fetched once and shown, with 0.75 giving 75% and 3
        // votes, and the submit button is hidden.
        assertTrue(texts(head), texts(head).contains("75%") && texts(head).contains("3票"));
        assertEquals(View.GONE, head.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void aVoteAlreadyCastShowsOnlyTheCount() throws Exception {
        // The detail has finishFlag true, which this test pairs with a vote already cast.
        answer("/front/exam/findLatestQuestionsByActivityId", COUNTED, "/front/discussSubject/newDetail",
                "{\"flag\":true,\"result\":{\"subjectId\":\"s2\",\"user\":{\"userId\":\"2002\",\"nickName\":\"李四\"},\"countOfComments\":\"0\",\"objId\":88,\"objStage\":1,\"finishFlag\":true}}");
        enter();
        CircleVoteInfoActivity activity = launch(CircleVoteInfoActivity.class, new Intent().putExtra("SubjectId", "s2"));
        // No exam is started, and tapping an option afterwards sends nothing; only the counts
        // show, with 0.25 giving 25% and 1票.
        assertEquals(0, requests("/front/exam/startNewExamV2").size());
        View head = row(list(activity), "周末去哪里拍摄？");
        assertTrue(texts(head), texts(head).contains("25%") && texts(head).contains("1票"));
        assertEquals(View.GONE, head.findViewById(R.id.btn_submit).getVisibility());
        tap(head, "灵隐寺");
        assertEquals(0, requests("/front/exam/submitExamWithQuestionsV2").size());
    }

    @Test
    public void anAnonymousVoteWithoutItsAuthorStillShows() throws Exception {
        // The detail has anonymousFlag 1 and no user object, and the page must still render the
        // counts.
        answer("/front/exam/findLatestQuestionsByActivityId", COUNTED, "/front/discussSubject/newDetail",
                "{\"flag\":true,\"result\":{\"id\":\"r3\",\"subjectId\":\"s3\",\"anonymousFlag\":1,\"createDate\":1767225600000,\"countOfComments\":\"0\",\"objId\":88,\"objStage\":1,\"finishFlag\":true}}");
        enter();
        CircleVoteInfoActivity activity = launch(CircleVoteInfoActivity.class, new Intent().putExtra("SubjectId", "s3"));
        View head = row(list(activity), "周末去哪里拍摄？");
        assertTrue(texts(head), texts(head).contains("25%") && texts(head).contains("1票"));
    }

    /**
     * Registered on the bus to collect each IntHolder posted. The class and its onEvent method are
     * public because this EventBus finds subscriber methods by the name onEvent.
     */
    public static final class Rewards {
        final List<IntHolder> coins = new ArrayList<IntHolder>();

        public void onEvent(IntHolder event) {
            coins.add(event);
        }
    }

    /**
     * The author 2002 travels as a serialized User, along with the topic id and title; objType is
     * empty.
     */
    private static Intent reward() {
        User author = JsonUtils.fromJson2("{\"userId\":\"2002\",\"nickName\":\"李四\",\"remark\":\"爱读书\"}", User.class);
        return new Intent().putExtra("user", author).putExtra("objId", "s1").putExtra("objName", "本月读书分享").putExtra("objType", "");
    }

    @Test
    public void rewardSendsTheChosenCoinsToTheAuthor() {
        enter();
        Rewards heard = new Rewards();
        EventBus.getDefault().register(heard);
        AwardActivity activity = launch(AwardActivity.class, reward());
        assertTrue(texts(activity), texts(activity).contains("李四") && texts(activity).contains("爱读书"));
        // Grid cells are found by their coin text. Tapping 3 and then confirming the dialog sends
        // the reward.
        tapRow((GridView) activity.findViewById(R.id.ds_gridview), "3");
        confirm();
        String sent = requests("/front/virtualCoin/offerCoin4Object").get(0);
        assertTrue(sent, sent.startsWith("POST") && sent.contains("\"objId\":\"s1\"") && sent.contains("\"coinNums\":\"3\"")
                && sent.contains("\"objName\":\"本月读书分享\""));
        // The reward activity must post an IntHolder whose value is the coins given, and then
        // finish.
        assertEquals(3, heard.coins.get(0).value);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTopicWithNoRewardsYetShowsTheCoinsOfTheFirstOneAndTakesNoSecond() throws Exception {
        // The detail reply is altered so that no coins have been offered yet, and the award size
        // shows empty.
        answer("/front/discussSubject/newDetail", Replies.data("/front/discussSubject/newDetail").replace("\"offeredCoinNums\":\"5\"", "\"offeredCoinNums\":\"\""));
        enter();
        CircleTopicInfoActivity topic = launch(CircleTopicInfoActivity.class, new Intent().putExtra("SubjectId", "s1"));
        View head = row(list(topic), "本月读书分享");
        assertEquals("", ((TextView) head.findViewById(R.id.tv_award_size)).getText().toString());
        click(head.findViewById(R.id.iv_award_icon));
        AwardActivity award = launch(AwardActivity.class, nextStarted());
        tapRow((GridView) award.findViewById(R.id.ds_gridview), "3");
        confirm();
        // After the reward, the header reads 3 with no reload, and a second tap on the award icon
        // is refused with the already-rewarded toast.
        assertEquals("3", ((TextView) head.findViewById(R.id.tv_award_size)).getText().toString());
        click(head.findViewById(R.id.iv_award_icon));
        assertEquals("已经打赏过了，亲", toast());
    }

    @Test
    public void aRewardBeyondTheBalanceOrARepeatIsTurnedAwayAndOtherAmountsOpenTheirPage() throws Exception {
        // NO_ENOUGH_MONEY keeps the page open and shows the exchange dialog. REPEAT_OPE, below,
        // shows a toast and closes the page.
        answer("/front/virtualCoin/offerCoin4Object", "{\"flag\":true,\"result\":\"NO_ENOUGH_MONEY\"}");
        enter();
        AwardActivity poor = launch(AwardActivity.class, reward());
        tapRow((GridView) poor.findViewById(R.id.ds_gridview), "6");
        confirm();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不够了，赶紧去兑换啦！"));
        assertFalse(poor.isFinishing());
        answer("/front/virtualCoin/offerCoin4Object", "{\"flag\":true,\"result\":\"REPEAT_OPE\"}");
        AwardActivity again = launch(AwardActivity.class, reward());
        tapRow((GridView) again.findViewById(R.id.ds_gridview), "1");
        confirm();
        assertEquals("已经打赏过了，亲", toast());
        assertTrue(again.isFinishing());
        AwardActivity other = launch(AwardActivity.class, reward());
        // Other amounts open OtherGoldActivity, carrying the same objId.
        click(other.findViewById(R.id.ds_other_btn));
        Intent next = nextStarted();
        assertEquals(OtherGoldActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("objId"));
    }
}
