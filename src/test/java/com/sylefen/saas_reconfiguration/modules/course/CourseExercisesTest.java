/*
 * Opens CourseExercisesResultActivity through its static start, then launches the intent that
 * start fired, and checks the verdict text, the question grid and what the retry button does.
 */
package com.sylefen.saas_reconfiguration.modules.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseExercisesResultActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamDoingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** CO4 course exercises result and retry. */
public class CourseExercisesTest extends CourseScreens {

    private static CourseExercisesResultActivity open() {
        // start is given activity 301 and course 101: the questions request carries
        // activityId=301, and a retry later passes _id 301 and courseId 101 to ExamDoingActivity.
        CourseExercisesResultActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 301L, 101L);
        return launch(CourseExercisesResultActivity.class, nextStarted());
    }

    @Test
    public void aFailedExerciseShowsEachQuestionAndRetryOpensThePaperAgain() {
        CourseExercisesResultActivity page = open();
        assertTrue(requests("/front/exam/findLatestQuestionsByActivityId").get(0).contains("activityId=301"));
        assertTrue(texts(page).contains("练习未通过，复习课程再来挑战！"));
        assertEquals(2, ((GridView) page.findViewById(R.id.mGridView)).getAdapter().getCount());

        // Retry fetches the exam activity once before starting ExamDoingActivity, then closes the
        // result page.
        click(page.findViewById(R.id.mTvRetry));
        assertEquals(1, requests("/front/exam/findExamActivityById").size());
        Intent exam = nextStarted();
        assertEquals(ExamDoingActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(301L, exam.getLongExtra("_id", 0));
        assertEquals(21, exam.getIntExtra("examType", 0));
        assertEquals(7, exam.getIntExtra("fromWhere", 0));
        assertEquals(101L, exam.getLongExtra("courseId", 0));
        assertEquals("课后练习", exam.getStringExtra("examTitle"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void fullMarksOnEveryQuestionPassTheExercise() throws Exception {
        // A single question scoring 50 of 50 is enough for the pass text.
        reply("/front/exam/findLatestQuestionsByActivityId", "{\"flag\": true, \"result\": [{\"examResultId\": 501, "
                + "\"examQuestionVo\": {\"id\": 11, \"questionTypeId\": 1, \"quesType\": \"1\", \"content\": \"安全帽是什么颜色？\", "
                + "\"score\": 50, \"userScore\": 50}}], \"msg\": \"\"}");
        assertTrue(texts(open()).contains("恭喜你通过练习，课程已学完"));
    }

    @Test
    public void aRefusedRetryShowsTheServersMessageAndStays() throws Exception {
        // When that fetch is refused the server message is toasted and no exam starts.
        reply("/front/exam/findExamActivityById", "{\"flag\": false, \"msg\": \"练习已关闭\"}");
        CourseExercisesResultActivity page = open();
        click(page.findViewById(R.id.mTvRetry));
        assertEquals("练习已关闭", toast());
        assertEquals(null, nextStarted());
    }
}
