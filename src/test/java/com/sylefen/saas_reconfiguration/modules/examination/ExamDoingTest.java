/*
 * Drives the exam-taking screen for activity 301 through answering both questions in turn,
 * refusing to advance without an answer, a refused submit, an empty paper, resuming after leaving,
 * and part credit on a fill-in question. open() clears the stored exam cache for 301 before
 * launching, while reopen() launches without clearing, so answers kept from an earlier visit
 * survive only through reopen(). Assertions read the recorded requests to the start and submit
 * endpoints and the intent the screen starts next. Replies are overridden with reply(...) before
 * the screen opens, because the start request is checked right after launch.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.course.CourseScreens;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamDoingActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;

import org.junit.Test;

/** E1 taking an exam paper: questions one by one, answer checks, submit and its failure. */
public class ExamDoingTest extends CourseScreens {

    private static ExamDoingActivity open() {
        // Clearing the cache for id 301 gives each test a fresh paper;
        // answersKeptOnLeavingAreShownAgainOnReturn depends on reopen() skipping this step.
        DbUtils2.deleteExamCache(301L);
        return reopen();
    }

    private static ExamDoingActivity reopen() {
        // The ids given here come back in the submit body checked later: 301 as examActivityId and
        // 88 as taskItemId.
        ExamActivityBean exam = JsonUtils.fromJson2(
                "{\"id\": 301, \"name\": \"安全考试\", \"totalTime\": 600, \"totalScore\": 100, \"passScore\": 60}", ExamActivityBean.class);
        Intent intent = new Intent()
                .putExtra("_id", 301L)
                .putExtra("_type", 1)
                .putExtra("examType", 2)
                .putExtra("duration", 600)
                .putExtra("examTitle", "安全考试")
                .putExtra("fromWhere", 0)
                .putExtra("ExamActivityBean", exam)
                .putExtra("taskItemId", 88L)
                .putExtra("states", 0);
        return launch(ExamDoingActivity.class, intent);
    }

    private static String question(ExamDoingActivity page) {
        // Reads only the question area, so text checks are not matched by the header or buttons
        // elsewhere on the screen.
        return texts(page.findViewById(R.id.mLayoutQuestionRoot));
    }

    @Test
    public void answeringEveryQuestionSubmitsThePaperAndShowsTheScore() {
        ExamDoingActivity page = open();
        // The start request carries id 301 and type 1 as query parameters, matching the "_id" and
        // "_type" extras.
        assertTrue(requests("/front/exam/startNewExamV2").get(0).contains("=301&type=1"));
        // The question text doubles as the failure message; the "答案" check proves the reference
        // answer stays hidden while the paper is taken.
        assertTrue(question(page), question(page).contains("安全帽是什么颜色？") && !question(page).contains("答案"));
        // The counter shows position 1 of a two-question paper.
        assertTrue(texts(page).contains("1 / 2"));

        clickText(page.findViewById(R.id.mLayoutQuestionRoot), "黄色");
        click(page.findViewById(R.id.mTvNext));
        assertTrue(question(page).contains("灭火器放在哪里？"));
        clickText(page.findViewById(R.id.mLayoutQuestionRoot), "走廊");
        // On the last question Next submits instead of advancing, which is why the submit request
        // exists right after this click.
        click(page.findViewById(R.id.mTvNext));

        String sent = requests("/front/exam/submitExamWithQuestionsV2").get(0);
        assertTrue(sent, sent.contains("examResultId=501") && sent.contains("examActivityId=301"));
        // Chosen options reach the body as option id lists: 111 for the first question, 121 for
        // the second.
        assertTrue(sent, sent.contains("\"probId\":11") && sent.contains("\"userAnswer\":[111]") && sent.contains("\"userAnswer\":[121]"));
        // Both answers right gives the full 100, sent as a string, together with module code
        // "task" and taskItemId 88 from the intent.
        assertTrue(sent, sent.contains("\"score\":\"100\"") && sent.contains("\"moduleCode\":\"task\"") && sent.contains("\"taskItemId\":\"88\""));
        Intent result = nextStarted();
        assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
        // The default -1 makes a missing "userScore" extra fail rather than read as 0.
        assertEquals(100, result.getIntExtra("userScore", -1));
        assertEquals(301L, result.getLongExtra("id", 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void nextWithoutAnAnswerStaysOnTheQuestion() {
        ExamDoingActivity page = open();
        // No option was chosen, so this click must neither advance nor submit.
        click(page.findViewById(R.id.mTvNext));
        assertTrue(question(page).contains("安全帽是什么颜色？"));
        assertTrue(texts(page).contains("1 / 2"));
        // The page stays on question one at "1 / 2" and explains why in a toast.
        assertEquals("请至少选择一个答案", toast());
    }

    @Test
    public void aRefusedSubmitShowsTheServersMessageAndLetsTheUserRetry() throws Exception {
        // Registered before open() so the later submit gets the refusal; the server's msg is what
        // the toast must show.
        reply("/front/exam/submitExamWithQuestionsV2", "{\"flag\": false, \"msg\": \"考试已结束\"}");
        ExamDoingActivity page = open();
        clickText(page.findViewById(R.id.mLayoutQuestionRoot), "黄色");
        click(page.findViewById(R.id.mTvNext));
        clickText(page.findViewById(R.id.mLayoutQuestionRoot), "走廊");
        click(page.findViewById(R.id.mTvNext));
        assertEquals("考试已结束", toast());
        // Next stays enabled and the screen stays open, so the user can press it again to
        // resubmit.
        assertTrue(page.findViewById(R.id.mTvNext).isEnabled());
        assertFalse(page.isFinishing());
    }

    @Test
    public void anEmptyPaperClosesTheExam() throws Exception {
        // An empty result list means no questions; the screen must toast and finish instead of
        // showing a blank paper.
        reply("/front/exam/startNewExamV2", "{\"flag\": true, \"result\": [], \"msg\": \"\"}");
        ExamDoingActivity page = open();
        assertEquals("试题为空，请重试", toast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void answersKeptOnLeavingAreShownAgainOnReturn() {
        ExamDoingActivity page = open();
        clickText(page.findViewById(R.id.mLayoutQuestionRoot), "黄色");
        // Leaving asks for confirmation; confirm() accepts it, after which the screen finishes
        // with the answer "黄色" stored.
        page.onBackPressed();
        confirm();
        assertTrue(page.isFinishing());

        // reopen() keeps the cache, so the stored answer lets Next move on to question two, where
        // a fresh paper would stay put as nextWithoutAnAnswerStaysOnTheQuestion shows.
        ExamDoingActivity again = reopen();
        click(again.findViewById(R.id.mTvNext));
        assertTrue(question(again).contains("灭火器放在哪里？"));
    }

    @Test
    public void oneFilledBlankEarnsOnlyItsShareWhenTwoBlanksTakeTheSameAnswer() throws Exception {
        // One fill-in question worth 100 whose content holds two $spaces$ blanks and whose
        // reference gives "黄" for both.
        reply("/front/exam/startNewExamV2", "{\"flag\": true, \"result\": [{\"id\": \"1\", \"examResultId\": 501, \"examQuestionVo\": {\"id\": 13, \"questionTypeId\": 6, \"quesType\": \"6\", "
                + "\"content\": \"安全帽是$spaces$色，马甲也是$spaces$色\", \"score\": 100, \"refrence\": \"黄@sc$ho@黄\", \"inOrder\": 1}}], \"size\": 1, \"msg\": \"\"}");
        ExamDoingActivity page = open();
        // Only the first blank is filled; the second stays empty.
        firstBlank(page.findViewById(R.id.mLayoutQuestionRoot)).setText("黄");
        click(page.findViewById(R.id.mTvNext));
        String sent = requests("/front/exam/submitExamWithQuestionsV2").get(0);
        // The 100 points are shared across two blanks, so the one filled blank earns 50.
        assertTrue(sent, sent.contains("\"score\":\"50\""));
    }

    /**
     * Depth-first, pre-order search that returns the first EditText found, or null when the
     * subtree has none; the loop condition stops at once for a view that is not a ViewGroup.
     */
    private static EditText firstBlank(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstBlank(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
