/*
 * Robolectric tests drive the class Q&A and vote screens: each opens an activity with a classId
 * extra, taps through the views, then checks the requests recorded for each server path and the
 * activity started next. Request strings are read only after the action that sends them, and
 * settle() is called wherever work must finish first. Questions are posted through
 * ClassSendQuestionService. The tests build and start that service by hand from the application's
 * last started-service intent, so nothing reaches postQuestion until that step and a following
 * settle().
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.ImageSelectEvent;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassInteractiveActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassPostQuestionActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassPostVoteActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassQuestionInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassVoteInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.service.ClassSendQuestionService;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** P5 class interaction: Q&A and votes (list, post, detail, vote). */
public class ClassInteractionTest extends ClassAppTest {

    /**
     * Covers the whole round trip on one interactive screen: both lists, the two post forms, a
     * question's detail and answer, and a vote's detail and ballot.
     */
    @Test
    public void questionsAndVotesListPostAnswerAndVote() {
        ClassInteractiveActivity screen = launch(ClassInteractiveActivity.class, new Intent().putExtra("classId", 21L));
        // Opening the screen requests both lists at page 1 with ten per page, type 1 for questions
        // and type 2 for votes. The requests are joined first, so the assertion holds whichever
        // list was asked for first.
        String lists = String.join("\n", requests("/front/classQna/queryQuestionList"));
        assertTrue(lists, lists.contains("classId=21&type=1&page=1&pageSize=10") && lists.contains("classId=21&type=2&page=1&pageSize=10"));
        assertTrue(texts(screen), texts(screen).contains("问答 | 投票") && texts(screen).contains("拜访话术怎么准备"));

        // The header's right button opens a dialog with two entries, and each entry starts a
        // different form. The button is pressed once per entry, and the latest dialog is looked up
        // each time.
        click(screen.findViewById(R.id.mHeaderTvRight));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mTvPostTopic));
        assertEquals(ClassPostQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(screen.findViewById(R.id.mHeaderTvRight));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mTvPostVote));
        assertEquals(ClassPostVoteActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Page 0 of the pager holds questions. Tapping the row starts the detail with subjectId
        // 801, which the detail sends back together with classId 21.
        tap(page(screen, R.id.mViewPager, 0), "拜访话术怎么准备");
        Intent question = nextStarted();
        assertEquals(ClassQuestionInfoActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(801L, question.getLongExtra("subjectId", 0));
        ClassQuestionInfoActivity detail = launch(ClassQuestionInfoActivity.class, question);
        assertTrue(requests("/front/classQna/questionDetail").get(0).contains("classId=21&subjectId=801"));
        assertTrue(shown(detail), shown(detail).contains("第一次拜访客户该聊什么") && shown(detail).contains("先了解客户的行业"));
        CommentWidget answer = (CommentWidget) detail.findViewById(R.id.mCommentWidget);
        // The answer goes through the comment widget's own input and send button. The request must
        // be a POST carrying both ids and the typed text.
        answer.views.inputEdit.setText("先做行业调研再约见");
        click(answer.views.sendButton);
        String sent = requests("/front/classQna/postComment").get(0);
        assertTrue(sent, sent.startsWith("POST") && sent.contains("classId=21&subjectId=801") && sent.contains("先做行业调研再约见"));

        // Page 1 holds the votes under the same title text. The vote detail is launched from
        // whatever intent that tap started.
        tap(page(screen, R.id.mViewPager, 1), "拜访话术怎么准备");
        ClassVoteInfoActivity vote = launch(ClassVoteInfoActivity.class, nextStarted());
        assertTrue(shown(vote), shown(vote).contains("安全帽是什么颜色？") && shown(vote).contains("黄色"));
        // Two options are tapped before submitting from the 黄色 row. The ballot must carry
        // examResultId 501, examActivityId 901, and both 111 and 121, so both taps reach the
        // server.
        tap(vote, "黄色");
        tap(vote, "走廊");
        click(row(vote, "黄色").findViewById(R.id.mTvSubmit));
        String ballot = requests("/front/exam/submitExamWithQuestionsV2").get(0);
        assertTrue(ballot, ballot.contains("examResultId=501") && ballot.contains("examActivityId=901") && ballot.contains("111") && ballot.contains("121"));
    }

    /**
     * The title 报价 has two characters and is refused with the five-character toast. The
     * seven-character 客户嫌贵怎么办 passes, and its send is carried out by the service started on the
     * next line.
     */
    @Test
    public void aPostedQuestionGoesOutThroughTheServiceAndRefreshesTheList() {
        launch(ClassInteractiveActivity.class, new Intent().putExtra("classId", 21L));
        ClassPostQuestionActivity post = launch(ClassPostQuestionActivity.class, new Intent().putExtra("classId", 21L));
        type(post, R.id.mEtTitle, "报价");
        type(post, R.id.mEtContent, "客户嫌价格高的时候应该怎么回应比较好");
        click(post.findViewById(R.id.mHeaderTvRight));
        assertEquals("亲，标题要写够5个字哦", toast());
        type(post, R.id.mEtTitle, "客户嫌贵怎么办");
        click(post.findViewById(R.id.mHeaderTvRight));
        Robolectric.buildService(ClassSendQuestionService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        settle();
        String sent = requests("/front/classQna/postQuestion").get(0);
        assertTrue(sent, sent.startsWith("POST") && sent.contains("classId=21") && sent.contains("客户嫌贵怎么办"));
        assertTrue(post.isFinishing());
        // Three list requests are expected: the two made when the interactive screen opened, plus
        // one question-list refresh (type=1, page 1) after the post. That screen is launched first
        // only so the refresh has a list to hit.
        List<String> lists = requests("/front/classQna/queryQuestionList");
        assertEquals(3, lists.size());
        assertTrue(lists.get(2), lists.get(2).contains("type=1&page=1"));
    }

    @Test
    public void aQuestionWhosePictureFailsToUploadKeepsTheFormOpen() throws Exception {
        // A null reply for the upload path makes the picture upload fail. Exactly one upload is
        // tried, a failure toast shows, the latest dialog is closed, and the form stays open for
        // another attempt.
        reply("/front/sys/uploadImage", null);
        ClassPostQuestionActivity post = sendAQuestionWithAPicture();
        Robolectric.buildService(ClassSendQuestionService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        settle();
        assertEquals(1, requests("/front/sys/uploadImage").size());
        assertTrue(ShadowToast.showedToast("发布失败，请重试..."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(post.isFinishing());
    }

    @Test
    public void aSecondQuestionSentWhileTheFirstPictureUploadsGoesOutBesideTheFirst() throws Exception {
        ClassPostQuestionActivity post = sendAQuestionWithAPicture();
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ShadowDialog.getLatestDialog().onBackPressed();
        type(post, R.id.mEtTitle, "客户要求打折怎么办");
        click(post.findViewById(R.id.mHeaderTvRight));
        settle();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ClassSendQuestionService.class, first).create().startCommand(0, 1).withIntent(second).startCommand(0, 2);
        settle();
        String sent = String.join("\n", requests("/front/classQna/postQuestion"));
        assertTrue(sent, sent.contains("客户嫌贵怎么办") && sent.contains("客户要求打折怎么办"));
    }

    /** Opens the question form, picks a picture, fills in the question and taps send. */
    private ClassPostQuestionActivity sendAQuestionWithAPicture() throws Exception {
        ClassPostQuestionActivity post = launch(ClassPostQuestionActivity.class, new Intent().putExtra("classId", 21L));
        // A small file is written to the cache directory, so the selected path points at a file
        // that exists when the upload step reads it.
        File picture = new File(post.getCacheDir(), "quote.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The picture reaches the form through the default EventBus as a TYPE_FIRST selection
        // event holding a one-element list, without opening any picker screen.
        EventBus.getDefault().post(new ImageSelectEvent("", new ArrayList<String>(Collections.singletonList(picture.getPath())), ImageSelectEvent.EventType.TYPE_FIRST));
        type(post, R.id.mEtTitle, "客户嫌贵怎么办");
        type(post, R.id.mEtContent, "客户嫌价格高的时候应该怎么回应比较好");
        click(post.findViewById(R.id.mHeaderTvRight));
        // Only the send is settled here, and the service is not run. Each caller decides when, and
        // with which intents, to start it.
        settle();
        return post;
    }
}
