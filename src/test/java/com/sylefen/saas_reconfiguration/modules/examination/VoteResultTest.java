/*
 * Covers the finished screen for activity types 5 and 4, opened by finished(type), and the vote
 * statistics reached from it. Type 5 leads to VoteAnalysisActivity, which fetches the activity
 * detail and its result records and shows each option's share and count; type 4 shows the survey
 * wording, asks for the raffle of activity 701 and opens NotExamAnalysisActivity.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.course.CourseScreens;
import com.sylefen.saas_reconfiguration.modules.examination.activity.NotExamAnalysisActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.NotExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.VoteAnalysisActivity;

import org.junit.Test;

/** E3 survey/vote result and the vote's per-question statistics (VoteAnalysisActivity). */
public class VoteResultTest extends CourseScreens {

    private static NotExamResultActivity finished(int type) {
        // "activityId_gqbt" 701 is the id the raffle lookup later sends as enterObjId, distinct
        // from the activity id 301.
        return launch(NotExamResultActivity.class, new Intent().putExtra("type", type).putExtra("id", 301L)
                .putExtra("examTitle", "培训意向").putExtra("fromWhere", 4).putExtra("activityId_gqbt", "701"));
    }

    @Test
    public void aFinishedVoteShowsEachOptionsShareAndTheVoterCount() {
        NotExamResultActivity done = finished(5);
        assertTrue(texts(done), texts(done).contains("投票结果 | 你已完成本次投票！"));
        click(done.findViewById(R.id.mTvResult));
        Intent stats = nextStarted();
        assertEquals(VoteAnalysisActivity.class.getName(), stats.getComponent().getClassName());

        VoteAnalysisActivity page = launch(VoteAnalysisActivity.class, stats);
        assertTrue(requests("/front/activityManage/getActivityDetail").get(0).contains("activityId=301"));
        // Results are fetched with examResultId set to the same 301 as the activity.
        assertTrue(requests("/front/exam/findExamResultVos").get(0).contains("examResultId=301"));
        String shown = texts(page);
        // Shares come from the counts, with one decimal: 9 of 12 votes is 75.0% and 3 of 12 is
        // 25.0%.
        assertTrue(shown, shown.contains("最想参加的培训？") && shown.contains("消防演练 | 75.0% | 9票") && shown.contains("急救知识 | 25.0% | 3票"));
        assertTrue(shown, shown.contains("希望的培训时间？") && shown.contains("工作日 | 50.0% | 6票") && shown.contains("周末 | 50.0% | 6票"));
        // The middle number 12 matches each question's vote total, 9 + 3 and 6 + 6.
        assertEquals("12", ((android.widget.TextView) page.findViewById(R.id.middle_num_text)).getText().toString());
    }

    @Test
    public void aFinishedSurveyOpensTheSurveyStatisticsAndAsksForItsRaffle() {
        NotExamResultActivity done = finished(4);
        assertTrue(texts(done).contains("调研结果 | 你已完成本次调研！"));
        // The survey screen asks for the raffle of object 701 of type HD and, given a prize, shows
        // its icon.
        assertTrue(requests("/front/awardActivityManage/getAwardOfObject").get(0).contains("enterObjId=701&enterObjType=HD"));
        assertEquals(android.view.View.VISIBLE, done.findViewById(R.id.iv_raffle_icon).getVisibility());
        click(done.findViewById(R.id.mTvResult));
        assertEquals(NotExamAnalysisActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
