/*
 * Drives the project class screens against the stub server's replies. It covers the class info
 * page with its course and member lists and join outcomes, the event resource list that opens
 * courses, courseware images and exams, a retried next page, and the class notice list. Each test
 * launches a screen with its intent extras, checks the query strings it sent through requests(),
 * reads what it shows through shown(), and follows taps through nextStarted().
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImgActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassCourseListActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassMemberListActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassNotificationActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassTaskListActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassInfoActivity;

import java.util.List;

import org.junit.Test;

/** P2 project class info, join, course and member lists; P3 event resource list; P4 class notices. */
public class ClassPagesTest extends ClassAppTest {

    @Test
    public void classInfoListsCoursesAndMembersAndJoinOpensTheClass() {
        ProjectClassInfoActivity info = launch(ProjectClassInfoActivity.class, new Intent().putExtra("classId", 22L));
        // requests() holds the calls the stub server recorded for a path; the first detail call
        // must carry the classId extra.
        assertTrue(requests("/front/classDefine/classDetail").get(0).contains("classId=22"));
        assertTrue(shown(info), shown(info).contains("产品项目班") && shown(info).contains("进行中"));
        assertEquals(View.GONE, info.findViewById(R.id.mLayoutIntroduction).getVisibility());

        click(info.findViewById(R.id.mTvAllCourse));
        Intent courses = nextStarted();
        assertEquals(ClassCourseListActivity.class.getName(), courses.getComponent().getClassName());
        ClassCourseListActivity courseList = launch(ClassCourseListActivity.class, courses);
        // The course list pages ten at a time from page 1, while the member list uses fifteen.
        assertTrue(requests("/front/classDefine/classCourseList").get(0).contains("classId=22&page=1&pageSize=10"));
        // shown() joins a row's texts with " | ", so this checks that one row holds the course
        // name, teacher and room in that order.
        assertTrue(shown(courseList), shown(courseList).contains("销售技巧 | 周老师 | A座201") && shown(courseList).contains("产品设计"));

        click(info.findViewById(R.id.mTvAllPeople));
        ClassMemberListActivity members = launch(ClassMemberListActivity.class, nextStarted());
        assertTrue(requests("/front/classDefine/classUserList").get(0).contains("classId=22&page=1&pageSize=15"));
        // tap() finds the row holding the name and clicks it; the member's userId travels as a
        // String extra.
        tap(members, "王五");
        Intent person = nextStarted();
        assertEquals(PersonInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("2003", person.getStringExtra("userId"));

        // With the default join reply, the page opens the joined class with its name as an extra
        // and then finishes itself.
        tap(info, "加入班级");
        assertTrue(requests("/front/classDefine/joinClass").get(0).contains("classId=22"));
        Intent joined = nextStarted();
        assertEquals(ProjectClassActivity.class.getName(), joined.getComponent().getClassName());
        assertEquals("产品项目班", joined.getStringExtra("className"));
        assertTrue(info.isFinishing());
    }

    @Test
    public void aJoinUnderReviewDisablesJoiningAndARejectionSaysWhy() throws Exception {
        // A join result of "1" keeps the page open, disables the join button and shows the
        // under-review label.
        reply("/front/classDefine/joinClass", "{\"flag\":true,\"result\":\"1\"}");
        ProjectClassInfoActivity info = launch(ProjectClassInfoActivity.class, new Intent().putExtra("classId", 22L));
        tap(info, "加入班级");
        assertFalse(info.isFinishing());
        assertFalse(info.findViewById(R.id.mTvJoin).isEnabled());
        assertTrue(shown(info).contains("审核中"));

        // A result of "3" shows the reply's msg as a toast and the rejected label. A fresh page is
        // launched after reply() so the check starts from a clean screen.
        reply("/front/classDefine/joinClass", "{\"flag\":true,\"result\":\"3\",\"msg\":\"名额已满\"}");
        info = launch(ProjectClassInfoActivity.class, new Intent().putExtra("classId", 22L));
        tap(info, "加入班级");
        assertEquals("名额已满", toast());
        assertTrue(shown(info).contains("审核不通过"));
    }

    @Test
    public void aStudentSeesNoMemberList() throws Exception {
        // A checkRole reply with studentFlag 1 hides the member-list link.
        reply("/front/classDefine/checkRole", "{\"flag\":true,\"result\":{\"studentFlag\":1}}");
        ProjectClassInfoActivity info = launch(ProjectClassInfoActivity.class, new Intent().putExtra("classId", 22L));
        assertEquals(View.GONE, info.findViewById(R.id.mTvAllPeople).getVisibility());
    }

    @Test
    public void eventResourcesOpenCoursesCoursewareAndExams() {
        // The eventType and eventObjId extras pass through to the resource query, which orders its
        // parameters as classId, eventType, eventObjId.
        ClassTaskListActivity list = launch(ClassTaskListActivity.class, new Intent().putExtra("classId", 21L).putExtra("title", "作业")
                .putExtra("eventObjId", 92L).putExtra("eventType", 1));
        assertTrue(requests("/front/classLesson/eventResList").get(0).contains("classId=21&eventType=1&eventObjId=92&page=1&pageSize=10"));
        String shown = shown(list);
        // Each resource row shows its name followed by a type label, which tells a courseware row
        // from an exam row.
        assertTrue(shown, shown.contains("客户拜访技巧") && shown.contains("拜访记录模板 | 课件") && shown.contains("拜访知识测验 | 考试"));
        tap(list, "客户拜访技巧");
        Intent course = nextStarted();
        assertEquals(CourseInfoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(701L, course.getLongExtra("courseId", 0));
        // Courseware needs a resourceDetail call with classId and resId 702 before the image
        // screen opens with the returned URL.
        tap(list, "拜访记录模板");
        assertTrue(requests("/front/classLesson/resourceDetail").get(0).contains("classId=21&resId=702"));
        Intent image = nextStarted();
        assertEquals(ShowImgActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://portal.example/res/702.png", image.getStringExtra("resUrl"));
        tap(list, "拜访知识测验");
        Intent exam = nextStarted();
        assertEquals(TaskAndClassDetailActivity.class.getName(), exam.getComponent().getClassName());
        // The exam opens the task detail screen with examType 2 and the resource's eventResId.
        assertEquals(2, exam.getIntExtra("examType", 0));
        assertEquals(303L, exam.getLongExtra("eventResId", 0));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            page.append(i == 1 ? "" : ",").append("{\"eventResId\":").append(400 + i).append(",\"resType\":1,\"resName\":\"资源").append(i).append("\"}");
        }
        reply("/front/classLesson/eventResList", "{\"flag\":true,\"result\":[" + page + "]}");
        ClassTaskListActivity list = launch(ClassTaskListActivity.class, new Intent().putExtra("classId", 21L).putExtra("eventObjId", 92L));
        // Replacing the reply after launch makes only the next page fail. reply() restarts the
        // stub server, so the recorded requests start over from here.
        reply("/front/classLesson/eventResList", "{\"flag\":false,\"msg\":\"网络繁忙\"}");
        tap(list, "查看更多");
        assertEquals("网络繁忙", toast());
        // The failed load keeps the first page's rows on screen.
        assertTrue(shown(list).contains("资源10"));
        tap(list, "查看更多");
        List<String> sent = requests("/front/classLesson/eventResList");
        // Both recorded calls ask for page 2, so the failed page is asked for again rather than
        // skipped.
        assertTrue(sent.get(0), sent.get(0).contains("page=2"));
        assertTrue(sent.get(1), sent.get(1).contains("page=2"));
    }

    @Test
    public void classNoticesList() {
        ClassNotificationActivity notices = launch(ClassNotificationActivity.class, new Intent().putExtra("classId", 21L));
        // Notices page ten at a time from page 1 for the classId extra.
        assertTrue(requests("/front/classNotice/queryNotice").get(0).contains("classId=21&page=1&pageSize=10"));
        String shown = shown(notices);
        assertTrue(shown, shown.contains("通知") && shown.contains("开班典礼 | 周一九点在A座报告厅举行") && shown.contains("作业截止提醒"));
    }
}
