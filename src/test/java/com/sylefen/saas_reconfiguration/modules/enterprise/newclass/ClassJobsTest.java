/*
 * Drives the training-class screens. These are the introduction and join flow, the class detail
 * with stages, questions and answers, statistics, attendance history, class notices and a
 * colleague profile. Each test may override a server path with reply before launching one activity
 * with the extras that screen reads. It then checks the text from shown or texts, the query
 * strings recorded by requests, toasts, and the next started activity or service. Posting a
 * question only starts ClassSendQuestionService. The tests build and start that service by hand
 * with the started intent, then settle so its request is recorded.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.ImageSelectEvent;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.CaptureActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.AttenHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassIntroductionActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassPostActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassQaActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassQuestionActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassStatisticsActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.MorePersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.NotificationActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.StudentsListActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.service.ClassSendQuestionService;
import com.sylefen.saas_reconfiguration.modules.project.ClassAppTest;
import com.sylefen.saas_reconfiguration.v4.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** N2 introduction & join, N3 class detail, N4 class Q&A, N5 statistics, N6 attendance & notices, N7 colleague profile. */
public class ClassJobsTest extends ClassAppTest {

    @Test
    public void introductionShowsTheClassAndJoinWaitsForReview() {
        // The introduction and detail screens read the lowercase key "classid", while the
        // question, notice and statistics screens read "classId".
        ClassIntroductionActivity screen = launch(ClassIntroductionActivity.class, new Intent().putExtra("classid", "12"));
        String shown = shown(screen);
        assertTrue(shown, shown.contains("管理进阶班") && shown.contains("面向新任经理的培训") && shown.contains("王老师") && shown.contains("管理 | 沟通"));
        assertTrue(shown, shown.contains("8 | 40"));
        tap(screen, "加入班级");
        // The join request carries the signed-in user 2001 and then the class id taken from the
        // intent.
        assertTrue(requests("/front/classes/joinTrainingClasses").get(0).contains("userId=2001&classId=12"));
        assertEquals("申请成功，等待管理员审核", toast());
        // After a successful join the button is disabled and the screen shows the pending-review
        // text.
        assertFalse(screen.findViewById(R.id.mTvJoinClass).isEnabled());
        assertTrue(shown(screen).contains("审核中"));
    }

    @Test
    public void aJoinedClassOffersItsStudentListInsteadOfJoining() throws Exception {
        // A joinStatus of 2 in the introduction reply hides the join button and leaves the
        // student-list entry to tap.
        reply("/front/classes/queryTrainingClassInfo", "{\"flag\":true,\"result\":{\"className\":\"管理进阶班\",\"joinStatus\":2}}");
        ClassIntroductionActivity screen = launch(ClassIntroductionActivity.class, new Intent().putExtra("classid", "12"));
        assertEquals(View.GONE, screen.findViewById(R.id.mTvJoinClass).getVisibility());
        tap(screen, "学员名单");
        Intent students = nextStarted();
        assertEquals(StudentsListActivity.class.getName(), students.getComponent().getClassName());
        // The student list receives the class id under the capitalised key "ClassId".
        assertEquals("12", students.getStringExtra("ClassId"));
    }

    @Test
    public void aJoinAnsweredWithoutDetailsKeepsTheIntroductionOpen() throws Exception {
        // A join reply with flag true but no result must send exactly one request and leave the
        // introduction on screen with its content.
        reply("/front/classes/joinTrainingClasses", "{\"flag\":true}");
        ClassIntroductionActivity screen = launch(ClassIntroductionActivity.class, new Intent().putExtra("classid", "12"));
        tap(screen, "加入班级");
        assertEquals(1, requests("/front/classes/joinTrainingClasses").size());
        assertFalse(screen.isFinishing());
        assertTrue(shown(screen), shown(screen).contains("管理进阶班"));
    }

    @Test
    public void detailShowsStagesAndCountsAndOpensCoursesNoticesQuestionsAndSignIn() throws Exception {
        ClassDetailActivity screen = launch(ClassDetailActivity.class, new Intent().putExtra("classid", "11"));
        // The detail query sends classId before userId.
        assertTrue(requests("/front/classes/queryTrainingClasseDesc").get(0).contains("classId=11&userId=2001"));
        assertEquals("3", ((TextView) screen.findViewById(R.id.notice_num)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.qa_num)).getText().toString());
        // Tapping the stage header expands it, which makes the course row below it tappable.
        tap(screen, "第一阶段 (1)");
        tap(screen, "入职须知");
        Intent course = nextStarted();
        assertEquals(CourseInfoActivity.class.getName(), course.getComponent().getClassName());
        // The course id reaches CourseInfoActivity as a long extra; the default of 0 makes a
        // missing extra fail.
        assertEquals(701L, course.getLongExtra("courseId", 0));
        // The stage's read course sends its history, and the server has neither that nor the course's exercises.
        reply("/front/basicCourse/getCourseDetail.action", Replies.data("/front/basicCourse/getCourseDetail.action").replace("\"joinFlag\"", "\"hasReaded\": true, \"joinFlag\""),
                "/front/basicCourse/getCourseExam", null);
        CourseInfoActivity opened = launch(CourseInfoActivity.class, course);
        // With hasReaded set, the history write is expected as soon as the course screen launches,
        // unlike the deferred case in the next test.
        assertFalse(requests("/front/classes/writeUserCourseHistory").isEmpty());
        assertEquals("网络错误，请稍后重试", toast());
        // The toast count is recorded so the exercise tap can be shown to add exactly one new
        // toast. Otherwise the earlier identical toast could still be the latest and pass by
        // itself.
        int toasts = ShadowToast.shownToastCount();
        tap(opened, "课后练习");
        assertFalse(requests("/front/basicCourse/getCourseExam").isEmpty());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("网络错误，请稍后重试", toast());
        tap(screen, "通知");
        Intent notices = nextStarted();
        assertEquals(NotificationActivity.class.getName(), notices.getComponent().getClassName());
        // The notice screen receives the same total, 3, that the notice badge showed.
        assertEquals(3, notices.getIntExtra("totalNum", 0));
        tap(screen, "问答");
        // The Q&A entry passes the class id under the camel-case key "classId".
        assertEquals("11", nextStarted().getStringExtra("classId"));
        tap(screen, "签到");
        Intent scan = nextStarted();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The sign-in scan is started with fromType 2.
        assertEquals(2, scan.getIntExtra("fromType", 0));
        click(screen.findViewById(R.id.mHeaderTvRight));
        assertEquals(ClassStatisticsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCourseReadForTheFirstTimeFromItsStageIsRecordedForThatCourse() throws Exception {
        reply("/front/basicCourse/getCourseDetail.action", Replies.data("/front/basicCourse/getCourseDetail.action").replace("\"resTypeId\": \"5\"", "\"resTypeId\": \"7\""));
        ClassDetailActivity screen = launch(ClassDetailActivity.class, new Intent().putExtra("classid", "11"));
        tap(screen, "第一阶段 (1)");
        tap(screen, "入职须知");
        launch(CourseInfoActivity.class, nextStarted());
        assertTrue(requests("/front/classes/writeUserCourseHistory").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        settle();
        String sent = requests("/front/classes/writeUserCourseHistory").get(0);
        assertTrue(sent, sent.contains("instId=701"));
    }

    @Test
    public void noticesAndAnswersAlreadySeenAreNotCountedAgain() {
        ClassDetailActivity first = launch(ClassDetailActivity.class, new Intent().putExtra("classid", "11"));
        tap(first, "通知");
        tap(first, "问答");
        ClassDetailActivity again = launch(ClassDetailActivity.class, new Intent().putExtra("classid", "11"));
        assertEquals(View.INVISIBLE, again.findViewById(R.id.notice_num).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.qa_num).getVisibility());
    }

    @Test
    public void aLaterStageWaitsUntilEarlierCompulsoryCoursesAreDone() throws Exception {
        // Two stages are given. The first holds compulsory course 601 with state 1, and the second
        // holds course 602 with no compulsory flag. Opening the second stage's course is refused
        // with a toast and starts nothing.
        reply("/front/classes/queryTrainingClasseDesc", "{\"flag\":true,\"result\":{\"stages\":["
                + "{\"courseStageName\":\"第一阶段\",\"startTime\":1700000000000,\"isExpand\":1,\"courseItems\":[{\"id\":601,\"resourceType\":1,\"resourceName\":\"入职须知\",\"isCompulsory\":\"Y\",\"state\":1}]},"
                + "{\"courseStageName\":\"第二阶段\",\"startTime\":1700300000000,\"isExpand\":1,\"courseItems\":[{\"id\":602,\"resourceType\":1,\"resourceName\":\"产品知识\",\"state\":1}]}]}}");
        ClassDetailActivity screen = launch(ClassDetailActivity.class, new Intent().putExtra("classid", "11"));
        tap(screen, "第二阶段 (0)");
        tap(screen, "产品知识");
        assertEquals("请先完成前面的内容", toast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void questionsListAskAndAnswer() {
        ClassQuestionActivity list = launch(ClassQuestionActivity.class, new Intent().putExtra("classId", "11"));
        // The question list asks for page 1 of class 11.
        assertTrue(requests("/front/courseitem/classrecendminds").get(0).contains("classId=11&page=1"));
        assertTrue(shown(list), shown(list).contains("李四") && shown(list).contains("报销流程怎么走"));
        click(list.findViewById(R.id.mTvNewQuestion));
        Intent ask = nextStarted();
        assertEquals(ClassPostActivity.class.getName(), ask.getComponent().getClassName());

        ClassPostActivity post = launch(ClassPostActivity.class, ask);
        type(post, R.id.title_comment, "培训期间如何请假");
        type(post, R.id.edt_content, "家里有事需要请假一天，请问找谁审批");
        click(post.findViewById(R.id.mHeaderTvRight));
        // The send button starts ClassSendQuestionService rather than sending directly. The test
        // starts that service with flags 0 and start id 1, and settle lets its request go out.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ClassSendQuestionService.class.getName(), send.getComponent().getClassName());
        Robolectric.buildService(ClassSendQuestionService.class, send).create().startCommand(0, 1);
        settle();
        String sent = requests("/front/courseitem/createclassquestion").get(0);
        // The question must go out as a POST carrying both the title and the description, and the
        // post screen finishes after success.
        assertTrue(sent, sent.startsWith("POST") && sent.contains("培训期间如何请假") && sent.contains("家里有事需要请假一天"));
        assertTrue(post.isFinishing());

        // The list is the one launched at the start of the test; its question 501 opens a thread,
        // and the thread's first comment page uses page size 10.
        tap(list, "报销流程怎么走");
        ClassQaActivity thread = launch(ClassQaActivity.class, nextStarted());
        assertTrue(requests("/front/courseitem/getCommentsOfSubjectV2").get(0).contains("subjectId=501&page=1&pageSize=10"));
        assertTrue(shown(thread), shown(thread).contains("先填报销单再找主管签字"));
        CommentWidget answer = (CommentWidget) thread.findViewById(R.id.layout_bottom);
        answer.views.inputEdit.setText("记得附上发票原件");
        click(answer.views.sendButton);
        String reply = requests("/front/courseitem/postCommentToSubject").get(0);
        // An answer to the question itself sends targetCommendId=0 together with the text.
        assertTrue(reply, reply.contains("subjectId=501&targetCommendId=0") && reply.contains("记得附上发票原件"));
    }

    @Test
    public void aQuestionNeedsATitleOfFiveAndADescriptionOfFifteen() {
        ClassPostActivity post = launch(ClassPostActivity.class, new Intent().putExtra("classId", "11"));
        type(post, R.id.title_comment, "请假");
        type(post, R.id.edt_content, "家里有事需要请假一天，请问找谁审批");
        click(post.findViewById(R.id.mHeaderTvRight));
        assertEquals("标题不能少于5个字", toast());
        type(post, R.id.title_comment, "培训期间如何请假");
        type(post, R.id.edt_content, "找谁审批");
        click(post.findViewById(R.id.mHeaderTvRight));
        assertEquals("问题描述不能少于15个字", toast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aRefusedQuestionKeepsTheDraftOpen() throws Exception {
        // With the service's request refused through flag false, the post screen stays open and
        // keeps the typed title for another try.
        reply("/front/courseitem/createclassquestion", "{\"flag\":false,\"msg\":\"含有敏感词\"}");
        ClassPostActivity post = launch(ClassPostActivity.class, new Intent().putExtra("classId", "11"));
        type(post, R.id.title_comment, "培训期间如何请假");
        type(post, R.id.edt_content, "家里有事需要请假一天，请问找谁审批");
        click(post.findViewById(R.id.mHeaderTvRight));
        Robolectric.buildService(ClassSendQuestionService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        settle();
        assertFalse(post.isFinishing());
        assertEquals("培训期间如何请假", ((TextView) post.findViewById(R.id.title_comment)).getText().toString());
    }

    @Test
    public void aSecondQuestionSentWhileTheFirstPictureUploadsGoesOutBesideTheFirst() throws Exception {
        ClassPostActivity post = launch(ClassPostActivity.class, new Intent().putExtra("classId", "11"));
        File picture = new File(post.getCacheDir(), "leave.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        EventBus.getDefault().post(new ImageSelectEvent("", new ArrayList<String>(Collections.singletonList(picture.getPath())), ImageSelectEvent.EventType.TYPE_FIRST));
        type(post, R.id.title_comment, "培训期间如何请假");
        type(post, R.id.edt_content, "家里有事需要请假一天，请问找谁审批");
        click(post.findViewById(R.id.mHeaderTvRight));
        settle();
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ShadowDialog.getLatestDialog().onBackPressed();
        type(post, R.id.title_comment, "培训期间能否调课");
        click(post.findViewById(R.id.mHeaderTvRight));
        settle();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ClassSendQuestionService.class, first).create().startCommand(0, 1).withIntent(second).startCommand(0, 2);
        settle();
        String sent = String.join("\n", requests("/front/courseitem/createclassquestion"));
        assertTrue(sent, sent.contains("培训期间如何请假") && sent.contains("培训期间能否调课"));
    }

    @Test
    public void statisticsShowClassThenPersonalFigures() {
        ClassStatisticsActivity screen = launch(ClassStatisticsActivity.class, new Intent().putExtra("classId", "11"));
        String shown = shown(screen);
        assertTrue(shown, shown.contains("80%") && shown.contains("第一阶段") && shown.contains("90%"));
        assertTrue(shown, shown.contains("开班签到") && shown.contains("35人") && shown.contains("签到率：87.5%"));
        assertTrue(requests("/front/classes/statistics/stage/list/v2").get(0).contains("classId=11"));
        assertTrue(requests("/front/classes/statistics/stage/currentUser").isEmpty());
        click(screen.findViewById(R.id.mLayoutTitle));
        click(screen.findViewById(R.id.mLayoutPersonal));
        shown = shown(screen);
        assertTrue(shown, shown.contains("个人统计") && shown.contains("70%"));
        assertTrue(requests("/front/classes/statistics/stage/currentUser/v2").get(0).contains("classId=11"));
        assertTrue(requests("/front/classes/statistics/sign/currentUser").get(0).contains("classId=11"));
    }

    @Test
    public void attendanceHistoryBacksToTheClassAndNoticesList() {
        AttenHistoryActivity history = launch(AttenHistoryActivity.class, new Intent().putExtra("classId", "11").putExtra("fromType", 1));
        assertTrue(requests("/front/classes/querySignedHistory").get(0).contains("userId=2001&page=1&classId=11"));
        assertTrue(shown(history), shown(history).contains("开班签到") && shown(history).contains("结业签到"));
        click(history.findViewById(R.id.mHeaderIvLeft));
        Intent detail = nextStarted();
        assertEquals(ClassDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("classid"));

        NotificationActivity notices = launch(NotificationActivity.class, new Intent().putExtra("classId", "11").putExtra("totalNum", 2));
        // The notice list asks for page 1 of class 11.
        assertTrue(requests("/front/classes/queryNotices").get(0).contains("page=1&classId=11"));
        assertTrue(shown(notices), shown(notices).contains("开班通知") && shown(notices).contains("周一上午九点开班"));
    }

    @Test
    public void noticesThatCannotLoadSaySoAndLeaveNoSpinner() throws Exception {
        reply("/front/classes/queryNotices", null);
        launch(NotificationActivity.class, new Intent().putExtra("classId", "11").putExtra("totalNum", 2));
        assertEquals(1, requests("/front/classes/queryNotices").size());
        assertEquals("网络错误，请稍后重试", toast());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void aPullThatFindsNoNoticesLeavesNoOldNoticeShown() throws Exception {
        NotificationActivity notices = launch(NotificationActivity.class, new Intent().putExtra("classId", "11").putExtra("totalNum", 2));
        View list = notices.findViewById(R.id.lv_announcement);
        assertTrue(texts(list), texts(list).contains("开班通知"));
        // The reply is changed before the pull so the refresh returns an empty result.
        reply("/front/classes/queryNotices", "{\"flag\":true,\"result\":[]}");
        // A down, a 399-pixel downward move and an up at the same x simulate a pull-to-refresh
        // gesture on the list.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1f, 400f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 400f, 0));
        settle();
        assertEquals(1, requests("/front/classes/queryNotices").size());
        // An empty refresh must clear the previously shown notice rather than keep it.
        assertFalse(texts(list), texts(list).contains("开班通知"));
    }

    @Test
    public void eachLongNoticeOpensOnItsOwnExpandButton() throws Exception {
        // A fresh 120-char array is all '\0', so replacing '\0' yields 120 copies of one
        // character. That is long enough to need the expand button.
        String longText = new String(new char[120]).replace('\0', '训');
        reply("/front/classes/queryNotices", "{\"flag\":true,\"result\":[{\"title\":\"开班通知\",\"content\":\"" + longText + "\",\"publishTime\":1767225600000},"
                + "{\"title\":\"作业提醒\",\"content\":\"" + longText + "\",\"publishTime\":1767225600000}]}");
        NotificationActivity notices = launch(NotificationActivity.class, new Intent().putExtra("classId", "11"));
        // find returns the title view, and its parent is the row. The expand button and body are
        // therefore looked up inside each row, not across the list.
        View first = (View) find(notices.findViewById(R.id.lv_announcement), "开班通知").getParent();
        View second = (View) find(notices.findViewById(R.id.lv_announcement), "作业提醒").getParent();
        click(first.findViewById(R.id.bt_expand));
        click(second.findViewById(R.id.bt_expand));
        // Expanding sets the body's max lines to 200 and collapsing restores 4. Collapsing the
        // first row must leave the second expanded, so each row keeps its own state.
        assertEquals(200, ((TextView) first.findViewById(R.id.tv_announcement2)).getMaxLines());
        assertEquals(200, ((TextView) second.findViewById(R.id.tv_announcement2)).getMaxLines());
        click(first.findViewById(R.id.bt_expand));
        assertEquals(4, ((TextView) first.findViewById(R.id.tv_announcement2)).getMaxLines());
        assertEquals(200, ((TextView) second.findViewById(R.id.tv_announcement2)).getMaxLines());
    }

    @Test
    public void aLateSignShowsHowLateAndAnOnTimeOneDoesNot() {
        AttenHistoryActivity history = launch(AttenHistoryActivity.class, new Intent().putExtra("classId", "11"));
        // An on-time sign hides the late-minutes view, while the late sign shows it with "20".
        assertEquals(View.GONE, row(history, "开班签到").findViewById(R.id.attend_type_late_minite).getVisibility());
        TextView late = (TextView) row(history, "结业签到").findViewById(R.id.attend_type_late_minite);
        assertEquals(View.VISIBLE, late.getVisibility());
        assertEquals("20", late.getText().toString());
        click(history.findViewById(R.id.mHeaderIvLeft));
        // Without fromType, back starts no activity and only finishes the history screen.
        assertEquals(null, nextStarted());
        assertTrue(history.isFinishing());
    }

    @Test
    public void colleagueProfileShowsStudyRecordsAndOpensMoreInfo() {
        PersonInfoActivity screen = launch(PersonInfoActivity.class, new Intent().putExtra("userId", "2002"));
        // The profile request sends the colleague's id with queryYear=all.
        assertTrue(requests("/front/personalCenter/user3rdStudyStatistics").get(0).contains("userId=2002&queryYear=all"));
        String shown = shown(screen);
        assertTrue(shown, shown.contains("李四") && shown.contains("480") && shown.contains("安全生产证书"));
        // The certificate count shows "1", matching the single certificate named in the shown
        // text.
        assertEquals("1", ((TextView) screen.findViewById(R.id.mTvCertificate)).getText().toString());
        tap(screen, "李四");
        Intent more = nextStarted();
        assertEquals(MorePersonInfoActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("2002", more.getStringExtra("userId"));
    }

    @Test
    public void aColleagueOfAnotherOrgHasNoMoreInfo() throws Exception {
        // The reply gives user 3001 in org 1002. The certificate request must use both values, and
        // tapping the name starts nothing.
        reply("/front/personalCenter/user3rdStudyStatistics", "{\"flag\":true,\"result\":{\"userId\":3001,\"orgId\":1002,\"userNickName\":\"赵六\"}}");
        PersonInfoActivity screen = launch(PersonInfoActivity.class, new Intent().putExtra("userId", "3001"));
        assertTrue(requests("/front/personalCenter/myCertificate").get(0).contains("userId=3001&orgId=1002"));
        tap(screen, "赵六");
        assertEquals(null, nextStarted());
    }
}
