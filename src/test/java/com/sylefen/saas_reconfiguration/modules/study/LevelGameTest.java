/*
 * Robolectric tests play through the level game: the game list, a game's quests, the quest page
 * and discussion, playing a quest, and its result. The intent from quest() opens quest Q11 of game
 * G1. startQuest() presses start on the quest page and launches the playing screen from the intent
 * that button started. Each test checks the request strings sent per server path, the texts shown,
 * toasts and the next started intent. Some tests first swap in stubbed replies with answer() to
 * reach the locked-quest and course-share branches.
 */
package com.sylefen.saas_reconfiguration.modules.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.study.activity.CompanyActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.CompanyListActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.PassActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.PassDiscussInfoActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.PassResultActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.StartPassActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** S10 level game: game list, game detail, quest, playing a quest, its result. */
public class LevelGameTest extends StudyTest {

    /**
     * The one question text the quest shows on the playing screen.
     */
    private static final String QUESTION = "公司成立于哪一年？";

    /**
     * fromWhere 0 plus quest Q11 of game G1. These are the ids the game screen itself passes when
     * an open quest is tapped.
     */
    private static Intent quest() {
        return new Intent().putExtra("fromWhere", 0).putExtra("questId", "Q11").putExtra("gameId", "G1");
    }

    /**
     * Fails early if start does not lead to StartPassActivity, so callers always get the playing
     * screen.
     */
    private StartPassActivity startQuest() {
        PassActivity pass = launch(PassActivity.class, quest());
        click(pass.findViewById(R.id.mTvStart));
        Intent next = nextStarted();
        assertEquals(StartPassActivity.class.getName(), next.getComponent().getClassName());
        return launch(StartPassActivity.class, next);
    }

    @Test
    public void gameListOpensAGameWhoseOpenQuestOpensAndLockedQuestRefuses() {
        enter();
        CompanyListActivity list = launch(CompanyListActivity.class, new Intent().putExtra("title", "闯关大赛"));
        assertTrue(requests("/front/game/getMyGames").get(0).contains("pageNum=1"));
        ListView games = (ListView) list.findViewById(R.id.mListView);
        String shown = texts(list.findViewById(R.id.mV4_HeaderView_Dark)) + listTexts(games);
        assertTrue(shown, shown.contains("闯关大赛") && shown.contains("新人闯关") && shown.contains("五关带你入门"));
        // A game still in preparation only shows the load-failure toast. The open game is tapped
        // after it, so the next started intent is CompanyActivity for G1.
        click(row(games, "筹备中的闯关"));
        assertEquals("获取闯关信息失败，请重试", toast());
        click(row(games, "新人闯关"));
        Intent next = nextStarted();
        assertEquals(CompanyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("G1", next.getStringExtra("gameId"));

        CompanyActivity game = launch(CompanyActivity.class, next);
        // Exactly one detail request goes out for game G1 when the game screen opens.
        assertEquals(1, requests("/front//game/G1/getGameDetail").size());
        ListView quests = (ListView) game.findViewById(R.id.mListView);
        shown = listTexts(quests);
        assertTrue(shown, shown.contains("已通关：1关") && shown.contains("获得：80分") && shown.contains("排名：3名")
                && shown.contains("第一关 认识公司") && shown.contains("公司历史") && shown.contains("企业文化"));
        // 企业文化 comes after the unpassed 公司历史, so tapping it shows the no-skipping toast and starts
        // nothing. 公司历史 itself opens PassActivity with the same quest and game ids that quest()
        // builds.
        tap(quests, "企业文化");
        assertEquals("前面的关卡还没有通过，不能跳过该关卡。", toast());
        assertNull(nextStarted());
        tap(quests, "公司历史");
        next = nextStarted();
        assertEquals(PassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Q11", next.getStringExtra("questId"));
        assertEquals("G1", next.getStringExtra("gameId"));
    }

    /**
     * Runs under Robolectric's native graphics mode and follows one quest from its page through
     * playing to the saved score and result.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void answeringAQuestSubmitsAndSavesTheScoreThenShowsTheResult() {
        enter();
        PassActivity pass = launch(PassActivity.class, quest());
        String sent = requests("/front/game/getQuestFirstedPageInfoNew").get(0);
        assertTrue(sent, sent.contains("gameId=G1") && sent.contains("questId=Q11"));
        String shown = texts(pass);
        assertTrue(shown, shown.contains("公司历史") && shown.contains("了解公司的发展历程") && shown.contains("记住三个里程碑") && shown.contains("公司简介"));
        // The header's right button opens the discussion, which looks up comments by the quest id
        // Q11.
        click(pass.findViewById(R.id.mHeaderIvRight));
        Activity discussion = launch(PassDiscussInfoActivity.class, nextStarted());
        assertTrue(requests("/front/newBasicCourse/getCommentLs").get(0).contains("objId=Q11"));
        shown = texts(discussion.findViewById(R.id.list_topic_desc));
        assertTrue(shown, shown.contains("讲得很清楚") && shown.contains("有收获"));

        // Starting sends a JSON body naming G1 and Q11. Fetching the content then uses content and
        // instance ids C1, 301 and QI1, none of which the test supplies.
        StartPassActivity play = startQuest();
        sent = requests("/front/game/startGame.action").get(0);
        assertTrue(sent, sent.contains("\"gameId\":\"G1\"") && sent.contains("\"questId\":\"Q11\""));
        sent = requests("/front/game/getQuestContentNew").get(0);
        assertTrue(sent, sent.contains("questContentId=C1") && sent.contains("contentId=301") && sent.contains("questInstId=QI1"));
        shown = texts(play);
        assertTrue(shown, shown.contains(QUESTION) && shown.contains("1999年") && shown.contains("1/1"));
        // Choosing 1999年 and pressing next submits answer [1] for problem 5001 under exam result
        // 9001. It then saves a score of 100 for content instance QCI1, starts the result screen
        // and finishes the playing screen.
        clickText(play.findViewById(R.id.mViewPager), "1999年");
        click(play.findViewById(R.id.mTvNext));
        sent = requests("/front/exam/submitExamWithQuestions").get(0);
        assertTrue(sent, sent.contains("examResultId=9001") && sent.contains("\"probId\":5001") && sent.contains("\"userAnswer\":[1]"));
        sent = requests("/front/game/saveQuestResult").get(0);
        assertTrue(sent, sent.contains("\"currScore\":100") && sent.contains("\"questContentInstId\":\"QCI1\"") && sent.contains("\"questId\":\"Q11\""));
        Intent next = nextStarted();
        assertEquals(PassResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(play.isFinishing());

        PassResultActivity result = launch(PassResultActivity.class, next);
        // The result screen asks with quest and game instance ids QI1 and GI1, and lists the quest
        // as level title joined to quest name with a dash.
        sent = requests("/front/game/getQuestResultNew").get(0);
        assertTrue(sent, sent.contains("\"questInstId\":\"QI1\"") && sent.contains("\"gameInstId\":\"GI1\""));
        shown = listTexts((ListView) result.findViewById(R.id.mListView));
        assertTrue(shown, shown.contains("第一关 认识公司-公司历史") && shown.contains("本次成绩：100分") && shown.contains("公司历史小测"));
    }

    /**
     * Pressing next with no option chosen must stop at a toast, before any submit request.
     */
    @Test
    public void submittingWithoutAnAnswerAsksForOneAndSendsNothing() {
        enter();
        StartPassActivity play = startQuest();
        click(play.findViewById(R.id.mTvNext));
        assertEquals("请至少选择一个答案", toast());
        assertEquals(0, requests("/front/exam/submitExamWithQuestions").size());
    }

    @Test
    public void nextQuestThatIsStillLockedKeepsTheResultOpen() throws Exception {
        // The next quest Q12 comes back flagged lock.
        answer("/front/game/getNextQuest", "{\"flag\": true, \"result\": {\"gameId\": \"G1\", \"questId\": \"Q12\", \"lockFlag\": \"lock\"}}");
        enter();
        StartPassActivity play = startQuest();
        clickText(play.findViewById(R.id.mViewPager), "1999年");
        click(play.findViewById(R.id.mTvNext));
        Activity result = launch(PassResultActivity.class, nextStarted());
        click(result.findViewById(R.id.mTvNext));
        String sent = requests("/front/game/getNextQuest").get(0);
        // The next-quest request names the current quest Q11. The lock on Q12 becomes a toast, and
        // the result screen stays open.
        assertTrue(sent, sent.contains("\"gameId\":\"G1\"") && sent.contains("\"questId\":\"Q11\""));
        assertEquals("您还有未完成的关卡，不能进入下一关哦", toast());
        assertTrue(!result.isFinishing());
    }

    @Test
    public void tappingShareOnACourseQuestAsksForTheCourseShareLink() throws Exception {
        // The quest content is stubbed as contentType 1, a course with shareFlag 1, so the playing
        // screen offers a share action.
        answer("/front/game/getQuestContentNew", "{\"flag\": true, \"result\": {\"contentType\": \"1\", \"contentId\": \"501\", \"questContentInstId\": \"QCI1\", "
                + "\"course\": {\"courseId\": \"501\", \"title\": \"公司简介\", \"shareFlag\": 1}}, \"msg\": \"\"}");
        enter();
        StartPassActivity play = startQuest();
        clickText(play.findViewById(R.id.mViewPager), "分享");
        // One tap makes exactly one share-link request, with type=4 and the course id 501 as
        // objId.
        assertEquals(1, requests("/front/appShare/generateShareUrl").size());
        String sent = requests("/front/appShare/generateShareUrl").get(0);
        assertTrue(sent, sent.contains("type=4") && sent.contains("objId=501"));
    }
}
