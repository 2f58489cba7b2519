/*
 * Tests the course topic screen: its detail, its stages in an expandable list with the first
 * stage's courses loaded at once, the lazy loading of a later stage's courses the first time that
 * stage opens, and a refused topic. Every test opens the same topic through open and reads the
 * requests recorded for each path.
 */
package com.sylefen.saas_reconfiguration.modules.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseThemeActivity;

import org.junit.Test;

/** S3 course topic detail with stages. */
public class CourseThemeTest extends StudyTest {

    /**
     * Launches the topic screen for topic id 88, which the detail request must carry.
     */
    private static CourseThemeActivity open() {
        return launch(CourseThemeActivity.class, new Intent().putExtra("topicalId", 88L));
    }

    @Test
    public void topicShowsItsStagesWithTheFirstOpenAndACourseOpens() {
        enter();
        CourseThemeActivity activity = open();
        // Opening sends, in turn, the topic detail, its stages, and the courses of stage 1.
        assertTrue(requests("/front/newTopical/getTopicalDetail").get(0).contains("topicalId=88"));
        assertTrue(requests("/front/newTopical/getTopicalStageInfo").get(0).contains("pageNum=1"));
        String sent = requests("/front/newTopical/getTopicalStageCourses").get(0);
        assertTrue(sent, sent.contains("stageId=1") && sent.contains("pageNum=1"));
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_data);
        String shown = texts(activity.findViewById(R.id.mV4_HeaderView_Light)) + listTexts(list);
        assertTrue(shown, shown.contains("主题详情") && shown.contains("新任经理成长") && shown.contains("从骨干到经理的三个阶段")
                && shown.contains("王老师") && shown.contains("第一阶段") && shown.contains("角色转变") && shown.contains("第二阶段"));
        // Scrolling the list and settling before the tap puts the course row into reach for tap.
        list.setSelection(2);
        settle();
        tap(list, "角色转变");
        Intent next = nextStarted();
        assertEquals(CourseInfoActivity.class.getName(), next.getComponent().getClassName());
        // The course is opened with its id and a flag naming where it was opened from.
        assertEquals(901L, next.getLongExtra("courseId", 0));
        assertEquals("themecourse", next.getStringExtra("flag"));
    }

    @Test
    public void openingAnotherStageLoadsItsCoursesOnlyTheFirstTime() {
        enter();
        CourseThemeActivity activity = open();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_data);
        // Group 1 is the second stage; its packed position is turned into the list's flat position
        // so the click lands on that group row.
        int second = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
        View group = row(list, "第二阶段");
        // Clicking a group row expands it, which must fetch that stage's courses.
        list.performItemClick(group, second, 1);
        settle();
        assertTrue(list.isGroupExpanded(1));
        // Two requests: stage 1's at opening and stage 2's on expanding.
        assertEquals(2, requests("/front/newTopical/getTopicalStageCourses").size());
        assertTrue(requests("/front/newTopical/getTopicalStageCourses").get(1).contains("stageId=2"));
        // Collapsing and expanding again sends no new request, since stage 2's courses were
        // already loaded.
        list.performItemClick(group, second, 1);
        list.performItemClick(group, second, 1);
        settle();
        assertEquals(2, requests("/front/newTopical/getTopicalStageCourses").size());
    }

    @Test
    public void refusedTopicShowsTheReasonAndLoadsNoStages() throws Exception {
        // A refused detail shows its message and stops the screen from asking for stages.
        answer("/front/newTopical/getTopicalDetail", "{\"flag\": false, \"msg\": \"专题已下架\"}");
        enter();
        open();
        assertEquals("专题已下架", toast());
        assertEquals(0, requests("/front/newTopical/getTopicalStageInfo").size());
    }
}
