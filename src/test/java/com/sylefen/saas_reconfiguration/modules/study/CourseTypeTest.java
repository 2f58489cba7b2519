/*
 * Tests the course form screen, reached from the study tab of the home screen: the columns it
 * lists, the courses of the first column, what happens with no columns, and a pull to refresh
 * after the column request had no reply. Tests swap the column reply with answer before signing in
 * and opening.
 */
package com.sylefen.saas_reconfiguration.modules.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseTypeActivity;

import org.junit.Test;

/** S6 course form / column list. */
public class CourseTypeTest extends StudyTest {

    /**
     * Opens the screen by tapping its entry on the home screen's study tab.
     */
    private static CourseTypeActivity open() {
        return openFromStudyTab(CourseTypeActivity.class, "课程形式");
    }

    @Test
    public void firstColumnListsItsCoursesAndOneOpens() {
        enter();
        CourseTypeActivity activity = open();
        // The column request carries a reqParam field.
        assertTrue(requests("/front/newBasicCourse/getColumnLs.action").get(0).contains("reqParam="));
        String sent = requests("/front/newBasicCourse/getColumnCourseLs.action").get(0);
        // Courses are asked for by the first column's id, page 1.
        assertTrue(sent, sent.contains("columnId=31") && sent.contains("pageNum=1"));
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        String shown = texts(activity.findViewById(R.id.mV4_HeaderView_Dark)) + texts(activity.findViewById(R.id.mHorizontalPickerViewSecond)) + listTexts(list);
        assertTrue(shown, shown.contains("课程形式") && shown.contains("视频课") && shown.contains("文档课") && shown.contains("高效会议"));
        // A fresh row view from the adapter is clicked, which must open that course's detail.
        click(row(list, "高效会议"));
        Intent next = nextStarted();
        assertEquals(CourseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(701L, next.getLongExtra("courseId", 0));
    }

    @Test
    public void noColumnsSaysSoAndLoadsNoCourses() throws Exception {
        // An empty column list makes the screen report it has no forms.
        answer("/front/newBasicCourse/getColumnLs.action", "{\"flag\": true, \"result\": [], \"size\": 0}");
        enter();
        open();
        assertEquals("暂无课程形式", toast());
        // Without a column no course request is sent.
        assertEquals(0, requests("/front/newBasicCourse/getColumnCourseLs.action").size());
    }

    @Test
    public void aPullAfterTheColumnsFailedEndsTheRefresh() throws Exception {
        // The column path is given a null reply before the screen opens.
        answer("/front/newBasicCourse/getColumnLs.action", null);
        enter();
        CourseTypeActivity activity = open();
        XListView list = (XListView) activity.findViewById(R.id.mListView);
        // Down, a 399-pixel drag and up make a pull-down gesture on the list.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1f, 400f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 400f, 0));
        settle();
        // After settling the list is not left refreshing, even though there is no column to
        // reload.
        assertFalse(list.pullRefreshing);
        // The pull sends no course request while there is no column.
        assertEquals(0, requests("/front/newBasicCourse/getColumnCourseLs.action").size());
    }
}
