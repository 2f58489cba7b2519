/*
 * Walks through the enterprise task flow: the pending and done tabs of AllTaskActivity, the item
 * list of TaskDetailActivity, and the exam, feedback and form screens opened from it. Tests set
 * server replies for paths with answer, launch screens with intents built here, and then check the
 * requests made, the text shown, the next started intent and the toasts. FUTURE is the expiredTime
 * that keeps items open. examItem, feedbackItem and formItem build the item intents with item ids
 * 612, 613 and 614. Posting TaskParam on EventBus makes the detail screen report an item as
 * finished and reload its list.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.commonUtils.EventPoster;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.ImageSelectEvent;
import com.sylefen.saas_reconfiguration.modules.circle.ForumTest;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.AllTaskActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.SingleChooserActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskFeedbackDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskMultipleFormDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskBean;
import com.sylefen.saas_reconfiguration.modules.enterprise.fragment.DoneTaskFragment;
import com.sylefen.saas_reconfiguration.modules.enterprise.fragment.PendingTaskFragment;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.TaskParam;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamDoingActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.NotExamResultActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** T1 task list, T2 task detail, T3 exam item start, T4 feedback item, T5 form item. */
public class TaskJobsTest extends ForumTest {

    /**
     * Used as expiredTime wherever an item must stay editable. The list test expects task 501's
     * intent to carry this same value, so the tasks reply has to contain it too.
     */
    private static final long FUTURE = 4102444800000L;

    /**
     * Both tabs use the same list id, so the search must start from the given fragment's view, not
     * from the activity.
     */
    private static ListView tab(FragmentActivity activity, Class<? extends Fragment> type) {
        return fragment(activity, type).getView().findViewById(R.id.new_task_listview);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void taskListShowsPendingAndDoneTasksAndOpensAPendingOne() throws Exception {
        long begin = System.currentTimeMillis();
        // Replaces the start time in the reply with the current time, so the row's date prefix can
        // be compared with begin formatted as "yyyy.MM.dd HH:mm - ".
        answer("/front/task/getTasks", Replies.data("/front/task/getTasks").replace("1700000000000", String.valueOf(begin)));
        enter();
        AllTaskActivity activity = launch(AllTaskActivity.class, null);
        assertTrue(texts(activity), texts(activity).contains("待办任务") && texts(activity).contains("已办任务"));
        // One request each for state=1, which fills the pending tab, and state=2, which fills the
        // done tab.
        assertTrue(requests("/front/task/getTasks").toString(), requests("/front/task/getTasks?companyId=1001&userId=2001&state=1").size() == 1
                && requests("/front/task/getTasks?companyId=1001&userId=2001&state=2").size() == 1);
        ListView pending = tab(activity, PendingTaskFragment.class);
        String shown = rows(pending);
        assertTrue(shown, shown.contains("安全生产培训 | 进行中") && shown.contains("33") && shown.contains(new DateTime(begin).toString("yyyy.MM.dd HH:mm - ")));
        // the state word is readable: its label is not filled with the word's own colour
        TextView state = (TextView) find(row(pending, "进行中"), "进行中");
        // Draws the state label's background at 48 by 24 and samples its centre pixel at (24, 12).
        // That pixel must differ from the text colour.
        Bitmap label = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
        state.getBackground().setBounds(0, 0, 48, 24);
        state.getBackground().draw(new Canvas(label));
        assertNotEquals(state.getCurrentTextColor(), label.getPixel(24, 12));
        assertTrue(rows(tab(activity, DoneTaskFragment.class)), rows(tab(activity, DoneTaskFragment.class)).contains("已完成"));
        // Tapping a pending task is expected to open its detail with taskid 501, tasktype 0 and
        // the expiredTime from the reply.
        tap(pending, "安全生产培训");
        Intent next = nextStarted();
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501L, next.getLongExtra("taskid", 0));
        assertEquals(0, next.getIntExtra("tasktype", -1));
        assertEquals(FUTURE, next.getLongExtra("expiredTime", 0));
    }

    @Test
    public void anExpiredTaskStaysClosedAndTheDoneTabComesFromTheCacheWithinAMinute() {
        enter();
        AllTaskActivity activity = launch(AllTaskActivity.class, null);
        // Tapping an expired task shows a toast saying it can't be continued after expiry, and no
        // screen opens.
        tap(tab(activity, PendingTaskFragment.class), "消防演练");
        assertEquals("该任务过期后不可以继续进行", toast());
        assertNull(nextStarted());
        // A second launch fetches pending tasks again, making two requests in total, but does not
        // ask again for done tasks. The done rows still appear, served from the cache.
        AllTaskActivity again = launch(AllTaskActivity.class, null);
        assertEquals(2, requests("/front/task/getTasks?companyId=1001&userId=2001&state=1").size());
        assertEquals(1, requests("/front/task/getTasks?companyId=1001&userId=2001&state=2").size());
        assertTrue(rows(tab(again, DoneTaskFragment.class)).contains("新员工入职"));
    }

    @Test
    public void taskDetailListsItemsOpensEachKindAndTheDescription() {
        enter();
        Intent open = new Intent().putExtra("taskid", 501L).putExtra("tasktype", 0).putExtra("taskName", "安全生产培训").putExtra("expiredTime", FUTURE);
        TaskDetailActivity activity = launch(TaskDetailActivity.class, open);
        assertEquals(1, requests("/front/task/getTaskItems").size());
        ListView list = activity.findViewById(R.id.mListView);
        String shown = rows(list);
        assertTrue(shown, shown.contains("安全法规课程 | 课程") && shown.contains("安全知识考试 | 考试")
                && shown.contains("培训心得反馈 | 反馈") && shown.contains("学员信息登记 | 综合"));
        // The exam item opens the rules screen with objId 72, examType 2 and taskItemId 612.
        tapRow(list, "安全知识考试");
        Intent exam = nextStarted();
        assertEquals(TaskAndClassDetailActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(72L, exam.getLongExtra("objId", 0));
        assertEquals(2, exam.getIntExtra("examType", 0));
        assertEquals(612L, exam.getLongExtra("taskItemId", 0));
        tapRow(list, "培训心得反馈");
        Intent feedback = nextStarted();
        assertEquals(TaskFeedbackDetailActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(613L, feedback.getLongExtra("taskItemId", 0));
        tapRow(list, "学员信息登记");
        Intent form = nextStarted();
        assertEquals(TaskMultipleFormDetailActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(74L, form.getLongExtra("objId", 0));
        assertEquals(FUTURE, form.getLongExtra("expiredTime", 0));
        // The right header icon opens the description screen. When launched, that screen is
        // expected to ask for the task detail with taskId=501 and show the description text.
        click(activity.findViewById(R.id.mHeaderIvRight));
        Intent info = nextStarted();
        assertEquals(TaskDetailInfoActivity.class.getName(), info.getComponent().getClassName());
        TaskDetailInfoActivity description = launch(TaskDetailInfoActivity.class, info);
        assertTrue(requests("/front/task/getTaskDetail").get(0).contains("taskId=501"));
        assertTrue(texts(description), texts(description).contains("本月内完成全部安全培训项目"));
    }

    @Test
    public void aFinishedItemIsReportedAndTheListReloadsButARefusalShowsTheServerMessage() throws Exception {
        enter();
        TaskDetailActivity activity = launch(TaskDetailActivity.class, new Intent().putExtra("taskid", 501L));
        // Posting a TaskParam for item 611 with state "1" and startNum 1 is expected to send one
        // finishTaskItem and then reload the items, making a second getTaskItems.
        TaskBean done = new TaskBean();
        done.setState("1");
        done.setStartNum(1);
        done.setTaskItemId("611");
        EventBus.getDefault().post(new TaskParam(done));
        settle();
        assertEquals(1, requests("/front/task/finishTaskItem").size());
        assertEquals(2, requests("/front/task/getTaskItems").size());
        // Both replies are now refusals, so their msg values are expected as toasts.
        answer("/front/task/finishTaskItem", "{\"flag\":false,\"msg\":\"该项已结束\"}",
                "/front/task/getTaskItems", "{\"flag\":false,\"msg\":\"任务已撤销\"}");
        EventBus.getDefault().post(new TaskParam(done));
        settle();
        assertEquals("该项已结束", toast());
        // The examination event makes the screen reload its items. Because the reload is refused,
        // its message is shown and the existing rows stay in place.
        EventPoster.postExaminationEvent();
        settle();
        assertEquals("任务已撤销", toast());
        assertTrue(rows((ListView) activity.findViewById(R.id.mListView)).contains("安全知识考试"));
    }

    @Test
    public void aPullThatFindsNoItemsLeavesNoOldRowsShown() throws Exception {
        enter();
        TaskDetailActivity activity = launch(TaskDetailActivity.class, new Intent().putExtra("taskid", 501L));
        ListView list = activity.findViewById(R.id.mListView);
        assertTrue(texts(list), texts(list).contains("安全法规课程"));
        answer("/front/task/getTaskItems", "{\"flag\":true,\"result\":[]}");
        // Pressing at y=1, dragging to y=400 and releasing makes the pull-down gesture that starts
        // a refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1f, 400f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 400f, 0));
        settle();
        assertEquals(1, requests("/front/task/getTaskItems").size());
        // An empty result must clear the earlier rows, not leave them on screen.
        assertFalse(texts(list), texts(list).contains("安全法规课程"));
    }

    /**
     * objId 301 and taskItemId 612 are fixed. examType and taskState are varied to choose between
     * the rules screen and the two result screens.
     */
    private static Intent examItem(int examType, int taskState) {
        return new Intent().putExtra("objId", 301L).putExtra("fromWhere", 0).putExtra("taskState", taskState)
                .putExtra("taskItemId", 612L).putExtra("examType", examType).putExtra("examTitle", "课后练习");
    }

    @Test
    public void examItemShowsItsRulesAndStartsTheExam() {
        enter();
        // Type 2 in state 0 loads the exam rules once and shows the 10-minute duration and a pass
        // mark of 60 out of 100.
        TaskAndClassDetailActivity activity = launch(TaskAndClassDetailActivity.class, examItem(2, 0));
        assertEquals(1, requests("/front/exam/findExamActivityById").size());
        String shown = texts(activity);
        assertTrue(shown, shown.contains("课后练习") && shown.contains("考试时长：10分钟") && shown.contains("及格线：60/100") && shown.contains("开始考试"));
        click(activity.findViewById(R.id.mTvStart));
        Intent exam = nextStarted();
        assertEquals(ExamDoingActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(301L, exam.getLongExtra("_id", 0));
        assertEquals(612L, exam.getLongExtra("taskItemId", 0));
        // The 10-minute duration is passed on as 600, which is 10 times 60. Starting the exam also
        // finishes the rules screen.
        assertEquals(600, exam.getIntExtra("duration", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFinishedItemGoesStraightToItsResultAndAFailedLoadKeepsStartOff() throws Exception {
        enter();
        // taskState 2 goes straight to ExamResultActivity and finishes without loading any rules.
        TaskAndClassDetailActivity exam = launch(TaskAndClassDetailActivity.class, examItem(2, 2));
        assertEquals(ExamResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(exam.isFinishing());
        // examType 4 with taskState 3 opens NotExamResultActivity with id 301. The request count
        // below shows that neither of these cases loaded rules.
        launch(TaskAndClassDetailActivity.class, examItem(4, 3));
        Intent survey = nextStarted();
        assertEquals(NotExamResultActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(301L, survey.getLongExtra("id", 0));
        assertEquals(0, requests("/front/exam/findExamActivityById").size());
        // A refused load shows the server message and leaves the start button disabled.
        answer("/front/exam/findExamActivityById", "{\"flag\":false,\"msg\":\"考试已下线\"}");
        TaskAndClassDetailActivity closed = launch(TaskAndClassDetailActivity.class, examItem(2, 0));
        assertEquals("考试已下线", toast());
        assertFalse(closed.findViewById(R.id.mTvStart).isEnabled());
    }

    private static Intent feedbackItem() {
        return new Intent().putExtra("taskId", 501L).putExtra("taskItemId", 613L);
    }

    @Test
    public void feedbackItemShowsProgressAndSendsTheEditedFeedback() {
        enter();
        // The detail screen is opened first so that its reload after submitting can be counted as
        // its second getTaskItems.
        TaskDetailActivity detail = launch(TaskDetailActivity.class, new Intent().putExtra("taskid", 501L));
        TaskFeedbackDetailActivity activity = launch(TaskFeedbackDetailActivity.class, feedbackItem());
        // The item is fetched with taskItemId first and taskId second.
        assertTrue(requests("/front/task/getTaskItemById").get(0).contains("taskItemId=613&taskId=501"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("培训心得反馈") && shown.contains("写下本次培训的收获") && shown.contains("40%") && shown.contains("已完成前两课"));
        // The first child of the photo selector holds one cell per image. Each of the two cells
        // must be square, with a side equal to the row's height.
        ViewGroup cells = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.photo_selector)).getChildAt(0);
        assertEquals(2, cells.getChildCount());
        for (int i = 0; i < cells.getChildCount(); i++) {
            assertEquals(cells.getHeight(), cells.getChildAt(i).getWidth());
            assertEquals(cells.getHeight(), cells.getChildAt(i).getHeight());
        }
        ((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(80);
        type(activity, R.id.tv_summarize_content, "全部课程已学完");
        click(activity.findViewById(R.id.btn_submit));
        String sent = requests("/front/task/postTaskItem").get(0);
        assertTrue(sent, sent.startsWith("POST") && sent.contains("\"completionRate\":80") && sent.contains("\"remarks\":\"全部课程已学完\"")
                && sent.contains("\"imageUrlSet\":\"https://portal.example/img/f1.png\"") && sent.contains("\"id\":613"));
        assertEquals("提交完成", toast());
        assertTrue(activity.isFinishing());
        // After a successful submit the screen closes and the detail list reloads, making a second
        // getTaskItems.
        assertEquals(2, requests("/front/task/getTaskItems").size());
    }

    @Test
    public void aCompletedFeedbackIsReadOnlyAMissingIdClosesAndARefusedSubmitShowsWhy() throws Exception {
        enter();
        // Without a taskItemId the screen shows "ID异常" and closes without fetching anything.
        TaskFeedbackDetailActivity noId = launch(TaskFeedbackDetailActivity.class, new Intent().putExtra("taskId", 501L));
        assertEquals("ID异常", toast());
        assertTrue(noId.isFinishing());
        assertEquals(0, requests("/front/task/getTaskItemById").size());
        // A completionRate of 100 makes the feedback read only: the submit button is gone and the
        // text and seek bar are disabled.
        answer("/front/task/getTaskItemById", "{\"flag\":true,\"result\":{\"id\":613,\"objName\":\"培训心得反馈\",\"taskItemUserVo\":{\"completionRate\":100,\"remarks\":\"\"}}}");
        TaskFeedbackDetailActivity done = launch(TaskFeedbackDetailActivity.class, feedbackItem());
        assertEquals(View.GONE, done.findViewById(R.id.btn_submit).getVisibility());
        assertFalse(done.findViewById(R.id.tv_summarize_content).isEnabled());
        assertFalse(done.findViewById(R.id.seekbar).isEnabled());
        // A refused submit shows the server message and keeps the screen open.
        answer("/front/task/postTaskItem", "{\"flag\":false,\"msg\":\"反馈已截止\"}");
        TaskFeedbackDetailActivity refused = launch(TaskFeedbackDetailActivity.class, feedbackItem());
        type(refused, R.id.tv_summarize_content, "补充说明");
        click(refused.findViewById(R.id.btn_submit));
        assertEquals("反馈已截止", toast());
        assertFalse(refused.isFinishing());
    }

    private static Intent formItem(long expiredTime) {
        return new Intent().putExtra("taskId", 501L).putExtra("taskItemId", 614L).putExtra("objId", 74L).putExtra("expiredTime", expiredTime);
    }

    @Test
    public void formItemIsFilledInAndSent() {
        enter();
        TaskMultipleFormDetailActivity activity = launch(TaskMultipleFormDetailActivity.class, formItem(FUTURE));
        // The form is fetched with the query keys in the order taskItemId, taskId, objId.
        assertTrue(requests("/front/task/getTaskItemForm").get(0).contains("taskItemId=614&taskId=501&objId=74"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("学员信息登记表") && shown.contains("请如实填写") && shown.contains("姓名") && shown.contains("部门"));
        View form = activity.findViewById(R.id.task_form_content);
        ((EditText) form.findViewById(R.id.single_text_input)).setText("王五");
        // The click area opens SingleChooserActivity. After the chooser is confirmed, the chosen
        // department is expected to appear in the form.
        click(form.findViewById(R.id.click_area));
        Intent choose = nextStarted();
        assertEquals(SingleChooserActivity.class.getName(), choose.getComponent().getClassName());
        SingleChooserActivity chooser = launch(SingleChooserActivity.class, choose);
        tapRow((ListView) chooser.findViewById(R.id.lv_items), "市场部");
        click(chooser.findViewById(R.id.mHeaderTvRight));
        assertTrue(texts(form), texts(form).contains("市场部"));
        click(activity.findViewById(R.id.btn_submit));
        String sent = requests("/front/task/saveTaskItemForm").get(0);
        // The text field is sent as defaultValue and the choice as the selectedItems array.
        assertTrue(sent, sent.startsWith("POST") && sent.contains("\"defaultValue\":\"王五\"") && sent.contains("\"selectedItems\":[\"市场部\"]"));
        assertEquals("登记已提交", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFormWhosePhotoUploadFailedIsSentOnTheNextTap() throws Exception {
        // Sets a form with a required text field f1 and an optional photo field f3 of type "8".
        answer("/front/task/getTaskItemForm", "{\"flag\":true,\"result\":{\"name\":\"学员信息登记表\",\"containers\":["
                + "{\"field\":{\"id\":\"f1\",\"type\":\"1\",\"label\":\"姓名\",\"required\":\"1\",\"readonly\":\"0\",\"defaultValue\":\"\"}},"
                + "{\"field\":{\"id\":\"f3\",\"type\":\"8\",\"label\":\"照片\",\"required\":\"0\",\"readonly\":\"0\",\"selectedItems\":[]}}]}}");
        enter();
        TaskMultipleFormDetailActivity activity = launch(TaskMultipleFormDetailActivity.class, formItem(FUTURE));
        ((EditText) activity.findViewById(R.id.single_text_input)).setText("王五");
        File picture = new File(activity.getCacheDir(), "badge.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Posting ImageSelectEvent for field f3 attaches the file written above to that field.
        EventBus.getDefault().post(new ImageSelectEvent("f3", new ArrayList<String>(Collections.singletonList(picture.getPath())), ImageSelectEvent.EventType.TYPE_FIRST));
        // With the first upload reply the form is not saved: one upload is made and no
        // saveTaskItemForm is sent.
        click(activity.findViewById(R.id.btn_submit));
        assertEquals(1, requests("/front/sys/uploadFile").size());
        assertEquals(0, requests("/front/task/saveTaskItemForm").size());
        // Once uploads succeed, the next tap uploads again and saves the form with the returned
        // URL.
        answer("/front/sys/uploadFile", "{\"flag\":true,\"result\":\"https://portal.example/img/f3.png\"}");
        click(activity.findViewById(R.id.btn_submit));
        String sent = requests("/front/task/saveTaskItemForm").get(0);
        assertTrue(sent, sent.contains("\"defaultValue\":\"王五\"") && sent.contains("https://portal.example/img/f3.png"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFormWithNoFieldsIsSentOnSubmit() throws Exception {
        // A form with no containers can be submitted at once, and the reply's remarks are shown as
        // its text.
        answer("/front/task/getTaskItemForm", "{\"flag\":true,\"result\":{\"name\":\"安全承诺书\",\"remarks\":\"阅读后提交即可\"}}");
        enter();
        TaskMultipleFormDetailActivity activity = launch(TaskMultipleFormDetailActivity.class, formItem(FUTURE));
        assertTrue(texts(activity), texts(activity).contains("安全承诺书") && texts(activity).contains("阅读后提交即可"));
        click(activity.findViewById(R.id.btn_submit));
        assertEquals(1, requests("/front/task/saveTaskItemForm").size());
        assertEquals("登记已提交", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFormMissingARequiredFieldIsNotSentAndAnExpiredFormIsReadOnly() {
        enter();
        TaskMultipleFormDetailActivity activity = launch(TaskMultipleFormDetailActivity.class, formItem(FUTURE));
        ((EditText) activity.findViewById(R.id.single_text_input)).setText("王五");
        // Only the text field is filled, so another required item is still empty. A toast appears
        // and no save is sent.
        click(activity.findViewById(R.id.btn_submit));
        assertEquals("您还有未填写的项", toast());
        assertEquals(0, requests("/front/task/saveTaskItemForm").size());
        // With an expiredTime far below FUTURE, the form is read only: submit is hidden, input is
        // disabled and the click area opens nothing.
        TaskMultipleFormDetailActivity expired = launch(TaskMultipleFormDetailActivity.class, formItem(1600000000000L));
        assertEquals(View.GONE, expired.findViewById(R.id.btn_submit).getVisibility());
        assertFalse(expired.findViewById(R.id.single_text_input).isEnabled());
        click(expired.findViewById(R.id.click_area));
        assertNull(nextStarted());
    }
}
