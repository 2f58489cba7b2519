/*
 * Drives the course detail page for course 101 through loading, comments, collect, praise, rating,
 * related activities, exercises and read timing. Each test may set canned server replies with
 * reply(...) before opening the page. It then taps header actions or the comment widget, or
 * simulates returning from the reader with read(). The checks cover the recorded requests, the
 * latest toast, the views, and the read records kept in the DbHelper database. Read records left
 * unsent after a failed mark are expected to be sent again the next time a course page opens.
 */
package com.sylefen.saas_reconfiguration.modules.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordInfoVo;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamDoingActivity;
import com.sylefen.saas_reconfiguration.v4.dialog.LoadingDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** CO1 course detail (comments, collect, praise, rate, exercises, raffle); CO3 read timing and CO5 read records from it. */
public class CourseInfoTest extends CourseScreens {

    private static Intent course() {
        // The course id is put as a long, while requests are checked for courseId=101 or
        // objId=101. The flag "study" is the mode the page is opened in for every test here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseInfoActivity.class);
        intent.putExtra("courseId", 101L);
        intent.putExtra("flag", "study");
        return intent;
    }

    private static CourseInfoActivity open() {
        return launch(CourseInfoActivity.class, course());
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The course's list header, where a user finds its actions. */
    private static View header(CourseInfoActivity page) {
        // getRootView returns the top of the window's view tree, so tap(...) searches every view
        // on the page and not only the header layout.
        return page.findViewById(R.id.course_interaction).getRootView();
    }

    private static void read(CourseInfoActivity page, long millis) {
        click(page.findViewById(R.id.iv_look));
        Intent reader = nextStarted();
        assertEquals(DisplayHtmlActivity.class.getName(), reader.getComponent().getClassName());
        // The reader result carries the course id as a string and the read time in milliseconds,
        // as if the reader had returned with RESULT_OK. settle() then lets the page finish
        // handling it.
        Intent back = new Intent().putExtra("objectId", "101").putExtra("read_time", millis);
        shadowOf(page).receiveResult(reader, Activity.RESULT_OK, back);
        settle();
    }

    @Test
    public void coursePageShowsTheCourseAndCommentsThenCollectsPraisesAndSendsAComment() throws Exception {
        CourseInfoActivity page = open();
        // Both the detail request and the comment list request carry the course id, and the rows
        // show the course title, tag and two comments.
        assertTrue(requests("/front/basicCourse/getCourseDetail.action").get(0).contains("courseId=101"));
        String rows = scrolled(page.findViewById(R.id.plv_comment));
        assertTrue(rows, rows.contains("安全生产第一课") && rows.contains("入职必学") && rows.contains("李四") && rows.contains("讲得很清楚") && rows.contains("有收获"));
        assertTrue(requests("/front/newBasicCourse/getCommentLs").get(0).contains("objId=101"));

        // Before any stars are picked, the submit-rating action is not in the header.
        assertFalse(texts(header(page)), texts(header(page)).contains("提交评分"));
        tap(header(page), "收藏");
        // A collect is sent with objType=3 for the course, and the label switches to the collected
        // text.
        assertTrue(requests("/front/studyCommon/collect").get(0).contains("objId=101&objType=3"));
        assertEquals("已收藏", text(page, R.id.colect_text));

        // The praise action is found by its current count text; after success the label reads
        // praised with a count of 5.
        tap(header(page), text(page, R.id.zan_num));
        assertTrue(requests("/front/basicCourse/userAppraise.action").get(0).contains("\"objId\":101"));
        assertEquals("已赞·5", text(page, R.id.zan_num));

        tap(header(page), "最热");
        List<String> comments = requests("/front/newBasicCourse/getCommentLs");
        // The sort change shows up as commentType=2 on the latest list request.
        assertTrue(comments.toString(), comments.get(comments.size() - 1).contains("commentType=2"));

        // The canned list reply gets the new comment inserted at the front, with the current time
        // as createTime, so the reload after sending shows it.
        reply("/front/basicCourse/publishComment", "{\"flag\": true, \"result\": \"\", \"msg\": \"\"}",
                "/front/newBasicCourse/getCommentLs", Replies.data("/front/newBasicCourse/getCommentLs").replace("\"result\": [",
                        "\"result\": [{\"commentId\": \"903\", \"userId\": \"2001\", \"userName\": \"张三\", \"commentRemark\": \"这门课值得反复学\", "
                        + "\"createTime\": " + System.currentTimeMillis() + ", \"hits\": 0}, "));
        View widget = page.findViewById(R.id.comment_widget);
        click(widget.findViewById(R.id.pre_view_bg));
        EditText input = widget.findViewById(R.id.et_main_input);
        input.setText("这门课值得反复学");
        click(widget.findViewById(R.id.btn_send));
        String sent = requests("/front/basicCourse/publishComment").get(0);
        assertTrue(sent, sent.contains("\"remark\":\"这门课值得反复学\"") && sent.contains("\"objId\":\"101\""));
        // After a successful send, the input is cleared and the input panel hidden.
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, widget.findViewById(R.id.ll_comment_main_input).getVisibility());
        rows = scrolled(page.findViewById(R.id.plv_comment));
        assertTrue(rows, rows.contains("这门课值得反复学"));

        // Opened again, the page keeps no draft of the sent comment; text left unsent when the page is left comes back as its draft.
        ActivityController<CourseInfoActivity> again = Robolectric.buildActivity(CourseInfoActivity.class, course()).setup();
        settle();
        widget = again.get().findViewById(R.id.comment_widget);
        assertEquals(View.GONE, widget.findViewById(R.id.draft_bg).getVisibility());
        click(widget.findViewById(R.id.pre_view_bg));
        ((EditText) widget.findViewById(R.id.et_main_input)).setText("下次再写");
        // Taking the page through pause, stop and destroy with text still typed is what leaves the
        // draft; the next open shows the draft bar with that text.
        again.pause().stop().destroy();
        widget = open().findViewById(R.id.comment_widget);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.draft_bg).getVisibility());
        assertEquals("下次再写", ((TextView) widget.findViewById(R.id.tv_draft)).getText().toString());
    }

    @Test
    public void aCommentTheServerRefusesShowsWhyAndClosesTheLoading() throws Exception {
        reply("/front/basicCourse/publishComment", "{\"flag\": false, \"msg\": \"评论功能已关闭\"}");
        CourseInfoActivity page = open();
        View widget = page.findViewById(R.id.comment_widget);
        click(widget.findViewById(R.id.pre_view_bg));
        ((EditText) widget.findViewById(R.id.et_main_input)).setText("这门课值得反复学");
        click(widget.findViewById(R.id.btn_send));
        assertEquals(1, requests("/front/basicCourse/publishComment").size());
        assertEquals("评论功能已关闭", toast());
        // Every shown dialog is checked, so a LoadingDialog left open after the refusal fails the
        // test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void coursePageShowsAllItsRelatedActivitiesAndRecommendations() throws Exception {
        // Two related activities and a detail with two recommended courses, all of which must
        // appear in the header.
        reply("/front/activityManage/getActivityOfObject", "{\"flag\": true, \"result\": {\"enterObjId\": \"101\", \"objActVoLs\": ["
                + "{\"activityId\": \"a1\", \"activityName\": \"安全知识竞赛\", \"activityType\": \"2\"},"
                + "{\"activityId\": \"a2\", \"activityName\": \"消防演练报名\", \"activityType\": \"5\"}]}, \"msg\": \"\"}",
                "/front/basicCourse/getCourseDetail.action", "{\"flag\": true, \"result\": {\"courseId\": \"101\", \"title\": \"安全生产第一课\", "
                + "\"recommendCourseList\": [{\"courseId\": 102, \"title\": \"用电安全\"}, {\"courseId\": 103, \"title\": \"高空作业规范\"}]}, \"msg\": \"\"}");
        View header = (View) open().findViewById(R.id.course_interaction).getParent();
        // Measured as the course's list measures its header: the width set, the height left open.
        header.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laying out at the measured height gives every child a position, so texts(header) sees
        // all four names.
        header.layout(0, 0, 320, header.getMeasuredHeight());
        String shown = texts(header);
        assertTrue(shown, shown.contains("安全知识竞赛") && shown.contains("消防演练报名") && shown.contains("用电安全") && shown.contains("高空作业规范"));
    }

    @Test
    public void aRefusedCollectShowsTheServersMessageAndStaysUncollected() throws Exception {
        reply("/front/studyCommon/collect", "{\"flag\": false, \"msg\": \"收藏失败，请稍后再试\"}");
        CourseInfoActivity page = open();
        tap(header(page), "收藏");
        assertEquals("收藏失败，请稍后再试", toast());
        // After a refused collect, the label keeps its uncollected text.
        assertEquals("收藏", text(page, R.id.colect_text));
    }

    @Test
    public void aCourseThatCannotBeLoadedShowsTheServersMessage() throws Exception {
        reply("/front/basicCourse/getCourseDetail.action", "{\"flag\": false, \"msg\": \"课程已下架\"}");
        open();
        assertEquals("课程已下架", toast());
        // When the detail fails, the comment list is never requested.
        assertEquals(0, requests("/front/newBasicCourse/getCommentLs").size());
    }

    @Test
    public void ratingSendsTheStarsAndShowsTheNewAverage() {
        ModulePrefs.getPrefs().edit().putString("", "").commit();
        CourseInfoActivity page = open();
        View stars = page.findViewById(R.id.mGradeView);
        // The rating bar is given a 500-pixel width, so a release at x=490 lies in its last fifth.
        // The request is then checked to carry starNum=5.
        stars.layout(0, 0, 500, 50);
        stars.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 490f, 25f, 0));
        assertTrue(page.findViewById(R.id.mSubmitGrade).isEnabled());
        tap(header(page), "提交评分");
        String sent = requests("/front/studyCommon/markStar").get(0);
        assertTrue(sent, sent.contains("objId=101") && sent.contains("starNum=5"));
        // After the rating is sent, the score shows the new average and the submit action is
        // hidden.
        assertEquals("4.4", text(page, R.id.mCourseScore));
        assertEquals(View.GONE, page.findViewById(R.id.mSubmitGrade).getVisibility());
    }

    @Test
    public void exercisesOpenTheCoursesExamPaper() {
        CourseInfoActivity page = open();
        click(page.findViewById(R.id.mTvDoExercises));
        // The exam request uses activity id 301, which is also passed to the exam page as the long
        // _id extra, together with the course id 101.
        assertTrue(requests("/front/exam/findExamActivityById").get(0).contains("activityId=301"));
        Intent exam = nextStarted();
        assertEquals(ExamDoingActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(301L, exam.getLongExtra("_id", 0));
        assertEquals(21, exam.getIntExtra("examType", 0));
        assertEquals(7, exam.getIntExtra("fromWhere", 0));
        assertEquals(101L, exam.getLongExtra("courseId", 0));
    }

    @Test
    public void exercisesWhosePaperDoesNotComeBackLeaveTheCourseOpen() throws Exception {
        // A successful reply with no result starts no exam page and must not leave a loading
        // dialog open.
        reply("/front/exam/findExamActivityById", "{\"flag\":true}");
        CourseInfoActivity page = open();
        click(page.findViewById(R.id.mTvDoExercises));
        assertEquals(1, requests("/front/exam/findExamActivityById").size());
        assertNull(nextStarted());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void fifteenSecondsOfReadingInAllMarkTheCourseReadAndShowTheRaffle() {
        CourseInfoActivity page = open();
        // 5000 ms alone is under the fifteen-second total, so nothing is marked and the raffle
        // icon stays hidden.
        read(page, 5000);
        assertEquals(0, requests("/front/basicCourse/101/markCourseReaded.action").size());
        assertEquals(View.GONE, page.findViewById(R.id.iv_raffle_icon).getVisibility());

        // 5000 + 11000 = 16000 ms reaches the total. The course is then marked read once, the
        // award lookup is sent for course 101, and the raffle icon shows.
        read(page, 11000);
        assertEquals(1, requests("/front/basicCourse/101/markCourseReaded.action").size());
        assertTrue(requests("/front/awardActivityManage/getAwardOfObject").get(0).contains("enterObjId=101"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_raffle_icon).getVisibility());
    }

    @Test
    public void aReadTheServerMissedIsSentAgainWhenACourseOpensNext() throws Exception {
        // Old records are cleared so the single kept record can only come from this test's failed
        // mark.
        DbHelper.getDb().deleteAll(CourseRecordInfoVo.class);
        reply("/front/basicCourse/101/markCourseReaded.action", "{\"flag\": false, \"msg\": \"系统繁忙\"}");
        read(open(), 16000);
        List<CourseRecordInfoVo> kept = DbHelper.getDb().findAll(Selector.from(CourseRecordInfoVo.class));
        assertEquals(1, kept.size());
        // A mark the server refuses leaves one local record whose send state is 0.
        assertEquals(0, kept.get(0).getSendState());

        open();
        // Opening a course again posts the kept record to the offline endpoint with courseId
        // "101". Once that succeeds, the local record is deleted.
        String sent = requests("/front/basicCourse/markOffLineCourseReaded").get(0);
        assertTrue(sent, sent.startsWith("POST") && sent.contains("\"courseId\":\"101\""));
        assertTrue(DbHelper.getDb().findAll(Selector.from(CourseRecordInfoVo.class)).isEmpty());
    }

    @Test
    public void aSyncTheServerCannotTakeKeepsTheReadForLater() throws Exception {
        DbHelper.getDb().deleteAll(CourseRecordInfoVo.class);
        reply("/front/basicCourse/101/markCourseReaded.action", "{\"flag\": false, \"msg\": \"系统繁忙\"}",
                "/front/basicCourse/markOffLineCourseReaded", null);
        read(open(), 16000);
        open();
        assertEquals(1, requests("/front/basicCourse/markOffLineCourseReaded").size());
        List<CourseRecordInfoVo> kept = DbHelper.getDb().findAll(Selector.from(CourseRecordInfoVo.class));
        assertEquals(1, kept.size());
        assertEquals(0, kept.get(0).getSendState());
    }
}
