/*
 * Checks the exam result screen in two modes: open() passes no score, so the screen fetches the
 * latest record from findExamResultVos, while submitted() passes score, used time and the exam
 * bean, and the screen shows them without asking the server. From the server-backed mode it
 * follows the analysis list into one question's detail, and it also covers a record still being
 * marked and the retry path back to the exam intro.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.course.CourseScreens;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamAnalysisActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamAnalysisDetailActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;

import org.junit.Test;

/** E2 exam result (from the server's records or the paper just submitted) and the answer analysis. */
public class ExamResultTest extends CourseScreens {

    private static ExamResultActivity open() {
        Intent intent = new Intent().putExtra("type", 2).putExtra("id", 301L).putExtra("examTitle", "安全考试")
                .putExtra("fromWhere", 0).putExtra("taskItemId", 88L);
        return launch(ExamResultActivity.class, intent);
    }

    private static ExamResultActivity submitted(String exam, int score) {
        // usedTime 45 is what appears as "用时45秒"; the bean's passScore and allowShowScore decide
        // the banner and whether the score shows.
        Intent intent = new Intent().putExtra("type", 2).putExtra("id", 301L).putExtra("examTitle", "安全考试")
                .putExtra("fromWhere", 0).putExtra("userScore", score).putExtra("usedTime", 45)
                .putExtra("ExamActivityBean", JsonUtils.fromJson2(exam, ExamActivityBean.class));
        return launch(ExamResultActivity.class, intent);
    }

    @Test
    public void resultShowsTheLatestRecordAndOpensTheAnalysisOfEachQuestion() {
        ExamResultActivity page = open();
        // The record lookup carries id 301, type 1 and state 2.
        assertTrue(requests("/front/exam/findExamResultVos").get(0).contains("=301&type=1&state=2"));
        // The reply's record gives score 80 and a time shown as 2 minutes 5 seconds, with the pass
        // banner first.
        assertTrue(texts(page), texts(page).contains("恭喜你通过考试 | 80 | 用时2分5秒"));

        click(page.findViewById(R.id.mTvResult));
        Intent analysis = nextStarted();
        assertEquals(ExamAnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals(301L, analysis.getLongExtra("id", 0));

        // The analysis screen is launched with the very intent the result screen started, so it
        // runs on the real extras.
        ExamAnalysisActivity list = launch(ExamAnalysisActivity.class, analysis);
        assertTrue(requests("/front/exam/findLatestQuestionsByActivityId").get(0).contains("activityId=301"));
        ListView questions = list.findViewById(R.id.mListView);
        // The analysis list holds both questions of the paper.
        assertEquals(2, questions.getAdapter().getCount());
        // getView(1, ...) builds the second row, which must be numbered "2." and show its
        // question.
        View second = questions.getAdapter().getView(1, null, questions);
        assertTrue(texts(second), texts(second).startsWith("2.") && texts(second).contains("灭火器放在哪里？"));
        click(second);
        ExamAnalysisDetailActivity detail = launch(ExamAnalysisDetailActivity.class, nextStarted());
        // The detail shows an option's text and the correct answer as a letter.
        assertTrue(texts(detail), texts(detail).contains("锁在仓库") && texts(detail).contains("答案：A"));
    }

    @Test
    public void aPaperJustSubmittedPassesOnlyFromThePassScoreUp() {
        String exam = "{\"id\": 301, \"passScore\": 60, \"allowShowScore\": true}";
        // 60 equals passScore and counts as a pass; 59 one below it does not, so the boundary is
        // inclusive.
        assertTrue(texts(submitted(exam, 60)).contains("恭喜你通过考试 | 60 | 用时45秒"));
        assertTrue(texts(submitted(exam, 59)).contains("继续努力，期待你下一次的高分 | 59"));
        // With allowShowScore false the score is withheld even at 90.
        assertTrue(texts(submitted("{\"id\": 301, \"passScore\": 60, \"allowShowScore\": false}", 90)).contains("管理员暂未公布试卷分数"));
        // None of the three launches with a passed score asks the server for records.
        assertEquals(0, requests("/front/exam/findExamResultVos").size());
    }

    @Test
    public void aResultStillBeingMarkedSaysSoAndClosesOnConfirm() throws Exception {
        // A record with state 1 and score 0 leads to a dialog whose confirm finishes the screen.
        reply("/front/exam/findExamResultVos", "{\"flag\": true, \"result\": [{\"score\": 0, \"state\": 1}], \"msg\": \"\"}");
        ExamResultActivity page = open();
        confirm();
        assertTrue(page.isFinishing());
    }

    @Test
    public void retryAsksForThePaperAndGoesBackToTheExamIntro() {
        ExamResultActivity page = open();
        click(page.findViewById(R.id.mTvRetry));
        // Retry sends exactly one start request before leaving.
        assertEquals(1, requests("/front/exam/startNewExamV2").size());
        Intent intro = nextStarted();
        assertEquals(TaskAndClassDetailActivity.class.getName(), intro.getComponent().getClassName());
        // The intro receives id 301 as objId and taskItemId 88 from the result screen's intent.
        assertEquals(301L, intro.getLongExtra("objId", 0));
        assertEquals(88L, intro.getLongExtra("taskItemId", 0));
        assertTrue(page.isFinishing());
    }
}
