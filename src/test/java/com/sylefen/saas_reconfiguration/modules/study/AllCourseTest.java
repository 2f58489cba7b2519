/*
 * Tests the all-courses screen: the categories and competencies it lists, the permission check
 * made before a competency's courses open, and pick mode, where the chosen courses are passed back
 * to the screen that opened it. Each test signs in through enter, may swap one reply with answer,
 * then launches AllCourseActivity and inspects the requests recorded and the activity it starts.
 */
package com.sylefen.saas_reconfiguration.modules.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.study.activity.AllCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseListInTypeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** S1 browse all courses by category (and pick mode). */
public class AllCourseTest extends StudyTest {

    @Test
    public void categoryShowsItsCompetenciesAndASubCompetencyOpensItsCourses() {
        enter();
        AllCourseActivity activity = launch(AllCourseActivity.class, null);
        String shown = texts(activity);
        // Category names and competency names show on the same screen after launch.
        assertTrue(shown, shown.contains("管理能力") && shown.contains("领导力") && shown.contains("团队沟通") && shown.contains("目标管理"));
        // Categories are asked for by organisation, then competencies for the category with id 11.
        assertTrue(requests("/front/search/getCompetencyClassLs").get(0).contains("orgId=1001"));
        assertTrue(requests("/front/search/getCompetencyLsByCompyClassId").get(0).contains("compyClassId=11"));
        View container = activity.findViewById(R.id.mLayoutContentContainer);
        tap(container, "目标管理");
        // Tapping a competency first sends a permission check for that competency's id.
        assertTrue(requests("/front/search/judgeUserCompcyCourseAuth").get(0).contains("competencyId=1012"));
        Intent next = nextStarted();
        assertEquals(CourseListInTypeActivity.class.getName(), next.getComponent().getClassName());
        // The course list is told which competency to show and an index, both read back from the
        // start intent.
        assertEquals(1012L, next.getLongExtra("competencyId", 0));
        assertEquals(2, next.getIntExtra("index", 0));
    }

    @Test
    public void refusedCompetencyShowsTheServersReasonAndOpensNothing() throws Exception {
        // The permission check is made to refuse with a message before the screen launches.
        answer("/front/search/judgeUserCompcyCourseAuth", "{\"flag\": false, \"msg\": \"暂无该能力的学习权限\"}");
        enter();
        AllCourseActivity activity = launch(AllCourseActivity.class, null);
        click(find(activity.findViewById(R.id.mLayoutContentContainer), "领导力"));
        assertEquals("暂无该能力的学习权限", toast());
        // After a refusal no activity is started.
        assertNull(nextStarted());
    }

    @Test
    public void pickModeHandsThePickedCoursesBackToItsOpener() {
        enter();
        // Pick mode is switched on with a boolean extra and carries the picked-courses holder
        // along.
        Intent intent = new Intent().putExtra("pick_mode", true).putExtra("pick_course_vo", new CoursePickUtilsVo(null));
        AllCourseActivity activity = launch(AllCourseActivity.class, intent);
        click(find(activity.findViewById(R.id.mLayoutContentContainer), "领导力"));
        ShadowActivity shadow = shadowOf(activity);
        // In pick mode the course list is started for a result and gets pick mode passed on.
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        assertEquals(CourseListInTypeActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertTrue(forResult.intent.getBooleanExtra("pick_mode", false));
        Intent picked = new Intent().putExtra("pick_course_vo", new CoursePickUtilsVo(null));
        // An OK result from the course list is delivered back to this screen, as if the user
        // finished picking there.
        shadow.receiveResult(forResult.intent, Activity.RESULT_OK, picked);
        // Receiving the picked courses makes this screen finish with OK and hand the same extra on
        // to its own opener.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().hasExtra("pick_course_vo"));
    }
}
