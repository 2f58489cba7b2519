/*
 * Drives a circle topic page opened for subject s1 through its comment list and comment input, and
 * checks what it shows and which requests it sends. Each test opens the page through topic(). It
 * acts on list rows found by their text, or on the comment widget through write(). It then checks
 * the recorded requests, the latest toast and the views. Some tests first set a canned server
 * answer with answer(...) before the page opens, so the page works on that reply instead of the
 * default one.
 */
package com.sylefen.saas_reconfiguration.modules.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.circle.ForumTest;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CirclePictureViewerActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;

import org.junit.Test;

/** CM1 comment list, reply, like and send (CommentAdapter and CommentWidget on a circle topic). */
public class CommentJobsTest extends ForumTest {

    private CircleTopicInfoActivity topic() {
        enter();
        // The subject id "s1" put here is the value later checked as subjectId in the like and
        // comment requests.
        return launch(CircleTopicInfoActivity.class, new Intent().putExtra("SubjectId", "s1"));
    }

    private static void write(CircleTopicInfoActivity activity, String text) {
        View widget = activity.findViewById(R.id.comment_widget);
        // When the collapsed preview bar is showing, it is tapped first so the text goes into the
        // opened input before send is clicked.
        if (widget.findViewById(R.id.pre_view_bg).getVisibility() == View.VISIBLE) {
            click(widget.findViewById(R.id.pre_view_bg));
        }
        ((EditText) widget.findViewById(R.id.et_main_input)).setText(text);
        click(widget.findViewById(R.id.btn_send));
    }

    @Test
    public void commentsShowRepliesTakeALikeAndANewCommentIsSent() {
        CircleTopicInfoActivity activity = topic();
        ListView list = activity.findViewById(R.id.list_topic_desc);
        // The reply row is expected to show the replier's name, the name of the user replied to,
        // and the text of the comment it answers.
        String reply = texts(row(list, "同意楼上的看法"));
        assertTrue(reply, reply.contains("赵六") && reply.contains("王五") && reply.contains("写得真好，学习了"));
        View liked = row(list, "写得真好，学习了").findViewById(R.id.mUpView);
        assertEquals("7", ((TextView) liked.findViewById(R.id.mTvUp)).getText().toString());
        // The like count goes from 7 to 8 only after the server accepts the like, which is checked
        // after the request and the success toast.
        click(liked);
        String like = requests("/front/discussSubject/postAwesomeToComment").get(0);
        assertTrue(like, like.startsWith("POST") && like.contains("\"commentId\":\"c1\"") && like.contains("\"subjectId\":\"s1\"") && like.contains("\"userId\":\"2001\""));
        assertEquals("点赞成功", toast());
        assertEquals("8", ((TextView) liked.findViewById(R.id.mTvUp)).getText().toString());
        // Tapping the comment's first picture starts the picture viewer with a list holding that
        // comment's only image URL.
        click(row(list, "写得真好，学习了").findViewById(R.id.mIv1_01));
        Intent pictures = nextStarted();
        assertEquals(CirclePictureViewerActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals("[https://portal.example/files/c1.jpg]", String.valueOf(pictures.getStringArrayListExtra("imgURLs")));
        write(activity, "这本书值得反复读");
        String sent = requests("/front/discussSubject/postComment").get(0);
        assertTrue(sent, sent.startsWith("POST /front/discussSubject/postComment?subjectId=s1&userId=2001 ")
                && sent.contains("\"content\":\"这本书值得反复读\"") && sent.contains("\"anonymousFlag\":\"0\""));
        assertEquals("评论成功", toast());
        // A successful comment is followed by exactly one recorded list request with this order
        // type and page 1 of 15.
        assertEquals(1, requests("/front/discussSubject/commentsOfSubjectV3?orderType=01&subjectId=s1&page=1&pageSize=15").size());
    }

    @Test
    public void aCommentWithNoPicturesShownInARowThatHadPicturesShowsNone() throws Exception {
        // The first comment has one picture and the second has an empty imgURLs list, so the
        // picture strip has to be hidden when a row is reused.
        answer("/front/discussSubject/commentsOfSubjectV3", "{\"flag\":true,\"size\":2,\"msg\":\"\",\"result\":["
                + "{\"commentId\":\"c1\",\"userId\":\"2003\",\"userName\":\"王五\",\"commentRemark\":\"写得真好，学习了\",\"imgURLs\":[\"https://portal.example/files/c1.jpg\"],\"hits\":7,\"createTime\":1767225600000,\"anonymousFlag\":0},"
                + "{\"commentId\":\"c3\",\"userId\":\"2004\",\"userName\":\"赵六\",\"commentRemark\":\"这次没有配图\",\"imgURLs\":[],\"hits\":0,\"createTime\":1767225700000,\"anonymousFlag\":0}]}");
        CircleTopicInfoActivity activity = topic();
        ListView list = activity.findViewById(R.id.list_topic_desc);
        // The row built for the comment with a picture is passed back as convertView for the
        // picture-less comment. The adapter must then overwrite its text and hide the picture
        // strip, not keep the old row's state.
        View recycled = row(list, "写得真好，学习了");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each position gets a fresh view only to find which one holds the picture-less
            // comment; only that position is rebound into the reused row.
            if (find(list.getAdapter().getView(i, null, list), "这次没有配图") != null) {
                list.getAdapter().getView(i, recycled, list);
            }
        }
        assertEquals("这次没有配图", ((TextView) recycled.findViewById(R.id.mTvContent1)).getText().toString());
        assertEquals(View.GONE, recycled.findViewById(R.id.mIvScroll1).getVisibility());
    }

    @Test
    public void aReplyGoesToTheCommentAndASecondSendSoonAfterIsHeldBack() {
        CircleTopicInfoActivity activity = topic();
        ListView list = activity.findViewById(R.id.list_topic_desc);
        tap(row(list, "写得真好，学习了"), "回复");
        EditText input = activity.findViewById(R.id.et_main_input);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_comment_main_input).getVisibility());
        // Tapping reply on a comment opens the input and sets its hint to that comment author's
        // name.
        assertEquals("王五", input.getHint().toString());
        write(activity, "说得对，我也这么觉得");
        String sent = requests("/front/discussSubject/postComment").get(0);
        // A reply puts targetId=c1 in the query instead of userId, and the user id travels in the
        // body.
        assertTrue(sent, sent.startsWith("POST /front/discussSubject/postComment?subjectId=s1&targetId=c1 ")
                && sent.contains("\"content\":\"说得对，我也这么觉得\"") && sent.contains("\"userId\":\"2001\""));
        // A second send right after the first is refused on the device with a toast, so the
        // request count stays at one.
        write(activity, "再补充一点想法");
        assertEquals("您的发送速度太快了，歇会儿吧", toast());
        assertEquals(1, requests("/front/discussSubject/postComment").size());
    }

    @Test
    public void aReplyTheServerRefusesShowsWhyAndClosesTheLoading() throws Exception {
        answer("/front/discussSubject/postComment", "{\"flag\":false,\"msg\":\"服务繁忙\"}");
        CircleTopicInfoActivity activity = topic();
        tap(row((ListView) activity.findViewById(R.id.list_topic_desc), "写得真好，学习了"), "回复");
        write(activity, "说得对，我也这么觉得");
        assertEquals(1, requests("/front/discussSubject/postComment?subjectId=s1&targetId=c1").size());
        assertEquals("服务繁忙", toast());
        // A refused reply shows the server's msg and leaves no loading indicator behind.
        assertFalse(loading());
    }

    @Test
    public void aTooShortCommentIsRefusedAFailedSendMayBeRetriedAndARepeatedLikeIsTold() throws Exception {
        answer("/front/discussSubject/postComment", "{\"flag\":false,\"msg\":\"服务繁忙\"}",
                "/front/discussSubject/postAwesomeToComment", "{\"flag\":false,\"msg\":\"\"}");
        CircleTopicInfoActivity activity = topic();
        // Two characters is below the five-character minimum, so the comment is refused before any
        // request goes out.
        write(activity, "好书");
        assertEquals("内容不能少于5个字", toast());
        assertEquals(0, requests("/front/discussSubject/postComment").size());
        write(activity, "这本书值得反复读");
        // Here the failed send shows a fixed failure toast rather than the server's msg.
        assertEquals("发送失败", toast());
        // Sending the same text again after a failure is not held back as too fast: two requests
        // are recorded.
        write(activity, "这本书值得反复读");
        assertEquals(2, requests("/front/discussSubject/postComment").size());
        View liked = row((ListView) activity.findViewById(R.id.list_topic_desc), "写得真好，学习了").findViewById(R.id.mUpView);
        // A refused like with an empty msg shows the already-liked toast, and the count stays at
        // 7.
        click(liked);
        assertEquals("你已经赞过了", toast());
        assertEquals("7", ((TextView) liked.findViewById(R.id.mTvUp)).getText().toString());
    }
}
