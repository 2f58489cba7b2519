/*
 * Tests the teacher list, keyword search and teacher detail screens. Each test signs in through
 * Setup, launches one activity and checks rendered rows, recorded query strings, toasts and
 * started intents. The detail tests get their input from teacher(), which deserialises a fixed
 * TeacherVo from JSON and passes it under the "teacher" extra. Launching the detail screen loads
 * the course, series and message tabs together, and sending a message goes through its
 * CommentWidget.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.Setup;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.ImageSelectEvent;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.SearchTeacherActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** FT1 teacher list and search, FT2 teacher detail (info, courses, series, messages). */
public class FamousTeacherJobsTest extends AppTest {

    /**
     * Id 31 is the value that every detail request must carry as teacherId.
     */
    private static Intent teacher() {
        TeacherVo vo = JsonUtils.fromJson2("{\"id\":31,\"name\":\"王明\",\"sex\":1,\"label\":\"管理,沟通\",\"description\":\"二十年企业培训经验\"}", TeacherVo.class);
        return new Intent().putExtra("teacher", vo);
    }

    @Test
    public void listShowsTeachersAndSearchFindsOneToOpen() {
        Setup.signIn();
        TeacherActivity list = launch(TeacherActivity.class, new Intent().putExtra("title", "名师堂"));
        String sent = requests("/front/teacher/list").get(0);
        // The first list request asks for page 1 with an empty searchText.
        assertTrue(sent, sent.contains("page=1") && sent.contains("searchText="));
        String rows = Setup.rows((ListView) list.findViewById(R.id.mListView));
        assertTrue(rows, rows.contains("王明 | 二十年企业培训经验 | 管理 | 沟通") && rows.contains("李华 | 销售讲师"));
        assertTrue(texts(list).contains("名师堂"));
        click(list.findViewById(R.id.mHeaderIvRight));
        assertEquals(SearchTeacherActivity.class.getName(), nextStarted().getComponent().getClassName());

        SearchTeacherActivity search = launch(SearchTeacherActivity.class, null);
        EditText keyword = search.findViewById(R.id.mEdtKeyword);
        keyword.setText("王");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // This is the second recorded list request, after the list screen's own. It carries the
        // keyword URL-encoded as UTF-8.
        assertTrue(requests("/front/teacher/list").get(1).contains("searchText=%E7%8E%8B"));
        ListView found = search.findViewById(R.id.mListView);
        // Adapter position 1 holds the view with the result-size text, which shows "2".
        assertEquals("2", ((TextView) found.getAdapter().getView(1, null, found).findViewById(R.id.mTvSearchResultSize)).getText().toString());
        assertTrue(Setup.rows(found).contains("王明"));
        // Clicks the first item after the header views, which opens the detail for that teacher.
        click(found.getAdapter().getView(found.getHeaderViewsCount(), null, found));
        Intent detail = nextStarted();
        assertEquals(TeacherDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The whole TeacherVo is handed on as a serializable extra, not just its id.
        assertEquals("王明", ((TeacherVo) detail.getSerializableExtra("teacher")).getName());
    }

    @Test
    public void searchWithoutKeywordAsksForOneAndSendsNothing() {
        Setup.signIn();
        SearchTeacherActivity search = launch(SearchTeacherActivity.class, null);
        ((EditText) search.findViewById(R.id.mEdtKeyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertTrue(requests("/front/teacher/list").isEmpty());
    }

    @Test
    public void detailShowsTheTeacherLoadsEachTabAndPostsAMessage() {
        Setup.signIn();
        TeacherDetailInfoActivity detail = launch(TeacherDetailInfoActivity.class, teacher());
        String shown = texts(detail);
        assertTrue(shown, shown.contains("王明") && shown.contains("管理") && shown.contains("二十年企业培训经验"));
        // All three tab lists are requested on launch, each with teacherId=31, and the message
        // list starts at page 1.
        assertTrue(requests("/front/teacher/course/list").get(0).contains("teacherId=31"));
        assertTrue(requests("/front/teacher/topical/list").get(0).contains("teacherId=31"));
        String messages = requests("/front/teacher/message/listV2").get(0);
        assertTrue(messages, messages.contains("teacherId=31") && messages.contains("page=1"));
        assertTrue(Setup.rows((ListView) detail.findViewById(R.id.mListView)).contains("高效沟通"));
        assertTrue(Setup.rows((ListView) detail.findViewById(R.id.lv_message)).contains("讲得很好"));

        CommentWidget widget = detail.findViewById(R.id.comment_widget);
        widget.views.inputEdit.setText("老师讲得非常透彻");
        click(widget.views.sendButton);
        String posted = requests("/front/teacher/message/postComment").get(0);
        assertTrue(posted, posted.startsWith("POST") && posted.contains("teacherId=31") && posted.contains("老师讲得非常透彻"));
        // A successful post reloads the message list, so two listV2 requests are recorded.
        assertEquals(2, requests("/front/teacher/message/listV2").size());
    }

    @Test
    public void aMessageWithAPictureWhosePostFailedIsSentOnTheNextTap() throws Exception {
        // postComment is overridden to fail before the screen is launched.
        Replies.replace(this, "/front/teacher/message/postComment", "{\"flag\":false,\"msg\":\"留言失败\"}");
        Setup.signIn();
        TeacherDetailInfoActivity detail = launch(TeacherDetailInfoActivity.class, teacher());
        File picture = new File(detail.getCacheDir(), "note.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        CommentWidget widget = detail.findViewById(R.id.comment_widget);
        // The event's target id must match the widget's own id for the picture to attach to this
        // comment box.
        EventBus.getDefault().post(new ImageSelectEvent("default_commentwidget_targetid", new ArrayList<String>(Collections.singletonList(picture.getPath())), ImageSelectEvent.EventType.TYPE_FIRST));
        widget.views.inputEdit.setText("老师讲得非常透彻");
        click(widget.views.sendButton);
        assertEquals(1, requests("/front/teacher/message/postComment").size());
        assertEquals("留言失败", ShadowToast.getTextOfLatestToast());
        // Restores the stock postComment reply so the second tap can succeed.
        Replies.replace(this, "/front/teacher/message/postComment", Replies.data("/front/teacher/message/postComment"));
        click(widget.views.sendButton);
        // After the second tap, the assertions expect one upload and one post recorded. That post
        // carries the uploaded image's URL in imgURLs.
        assertEquals(1, requests("/front/sys/uploadImage").size());
        assertEquals(1, requests("/front/teacher/message/postComment").size());
        String posted = requests("/front/teacher/message/postComment").get(0);
        assertTrue(posted, posted.contains("\"imgURLs\":[\"https://portal.example/files/cover-41.jpg\"]"));
    }

    @Test
    public void tooShortMessageIsRefusedBeforeSending() {
        Setup.signIn();
        TeacherDetailInfoActivity detail = launch(TeacherDetailInfoActivity.class, teacher());
        CommentWidget widget = detail.findViewById(R.id.comment_widget);
        widget.views.inputEdit.setText("好");
        click(widget.views.sendButton);
        // A one-character message is refused before any request is sent.
        assertTrue(requests("/front/teacher/message/postComment").isEmpty());
    }

    @Test
    public void detailWithoutATeacherCloses() {
        Setup.signIn();
        // With no teacher extra the screen shows the data-error toast and finishes.
        TeacherDetailInfoActivity detail = launch(TeacherDetailInfoActivity.class, null);
        assertEquals("数据异常，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}
