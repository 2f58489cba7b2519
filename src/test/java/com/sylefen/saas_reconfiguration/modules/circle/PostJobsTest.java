/*
 * Drives the circle posting screens: text is typed, the header's right button is pressed, and the
 * raw request logged for each server path is searched for the expected fields. PostTopicActivity
 * does not post by itself but starts CircleSendTopicService; send catches that intent, runs the
 * service by hand through Robolectric and settles, so a topic request exists only after send. For
 * votes, choices adds rows on PostVoteActivity and fills them, and choose picks the vote type
 * through PostVoteChooseTypeActivity as a for-result round trip. Every test calls enter first, and
 * answer sets a refusing reply for a path.
 */
package com.sylefen.saas_reconfiguration.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostTopicActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostVoteActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostVoteChooseTypeActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.service.CircleSendTopicService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** C5 posting and editing a topic (with CircleSendTopicService), C6 posting a vote. */
public class PostJobsTest extends ForumTest {

    /**
     * TITLE has 8 characters and CONTENT 21, above the 5 and 15 minimums the topic screen
     * enforces, so sends using them pass validation.
     */
    private static final String TITLE = "周末外拍活动总结";
    private static final String CONTENT = "这次外拍一共去了三个地方，收获了很多好照片";

    /**
     * Opens a new-topic screen for CircleJobsTest.circle(2); the assertions below expect groupId
     * g3 and categoryId c3 for that circle.
     */
    private static PostTopicActivity postTopic() {
        return launch(PostTopicActivity.class, new Intent().putExtra("circle", CircleJobsTest.circle(2)));
    }

    /**
     * Robolectric records a started service without running it, so the intent must name
     * CircleSendTopicService and is then run by hand with startCommand(flags 0, startId 1).
     */
    private static void send(PostTopicActivity activity) {
        click(activity.findViewById(R.id.mHeaderTvRight));
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(CircleSendTopicService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(CircleSendTopicService.class, service).create().startCommand(0, 1);
        settle();
    }

    @Test
    public void aTopicIsWrittenAndPostedToTheCircle() {
        enter();
        PostTopicActivity activity = postTopic();
        assertTrue(texts(activity), texts(activity).contains("发布话题"));
        type(activity, R.id.edt_title, TITLE);
        type(activity, R.id.edt_content, CONTENT);
        // One click checks cb_anonymous, which is why anonymousFlag is "1" in the request.
        click(activity.findViewById(R.id.cb_anonymous));
        send(activity);
        String sent = requests("/front/discussGroup/postSubject").get(0);
        assertTrue(sent, sent.startsWith("POST /front/discussGroup/postSubject?userId=2001&") && sent.contains("\"title\":\"" + TITLE + "\"")
                && sent.contains("\"content\":\"" + CONTENT + "\"") && sent.contains("\"groupId\":\"g3\"") && sent.contains("\"categoryId\":\"c3\"")
                && sent.contains("\"anonymousFlag\":\"1\""));
        assertEquals("发布成功", toast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void shortTextsAreRefusedARefusedTopicMayBeResentAndASentOneIsNotRepeatedAtOnce() throws Exception {
        enter();
        PostTopicActivity activity = postTopic();
        // Checks run in order: empty fields, then a 2-character title, then a 3-character content,
        // and each stops the send with its own toast before any service is started.
        click(activity.findViewById(R.id.mHeaderTvRight));
        assertEquals("请输入标题或者内容", toast());
        type(activity, R.id.edt_title, "周末");
        click(activity.findViewById(R.id.mHeaderTvRight));
        assertEquals("标题不能少于5个字", toast());
        type(activity, R.id.edt_title, TITLE);
        type(activity, R.id.edt_content, "太短了");
        click(activity.findViewById(R.id.mHeaderTvRight));
        assertEquals("内容不能少于15个字", toast());
        assertNull(shadowOf(activity).getNextStartedService());
        // From here the post is refused with a server message; the screen shows it and stays open
        // so the same text can be sent again.
        answer("/front/discussGroup/postSubject", "{\"flag\":false,\"msg\":\"内容含有敏感词\"}");
        type(activity, R.id.edt_content, CONTENT);
        send(activity);
        assertEquals("内容含有敏感词", toast());
        assertFalse(activity.isFinishing());
        answer();
        send(activity);
        // After answer() with no arguments the resend succeeds and closes the screen, and a single
        // postSubject request is counted.
        assertEquals(1, requests("/front/discussGroup/postSubject").size());
        assertTrue(activity.isFinishing());
        // A new screen sending right after a success is stopped before any service starts, with
        // the too-fast toast.
        PostTopicActivity again = postTopic();
        type(again, R.id.edt_title, TITLE);
        type(again, R.id.edt_content, CONTENT);
        click(again.findViewById(R.id.mHeaderTvRight));
        assertEquals("您的发送速度太快了，歇会儿吧", toast());
        assertNull(shadowOf(again).getNextStartedService());
    }

    @Test
    public void editingATopicShowsItAndSendsTheUpdate() {
        enter();
        TopicVo topic = JsonUtils.fromJson2("{\"subjectId\":\"s1\",\"title\":\"本月读书分享\",\"content\":\"一起读完了《原则》，欢迎交流\",\"anonymousFlag\":0,"
                + "\"imgURLs\":[\"https://portal.example/img/book.png\"]}", TopicVo.class);
        // Passing a topic instead of a circle turns the screen into editing: its title changes and
        // the old content is filled in.
        PostTopicActivity activity = launch(PostTopicActivity.class, new Intent().putExtra("topic", topic));
        assertTrue(texts(activity), texts(activity).contains("编辑话题") && texts(activity).contains("一起读完了《原则》，欢迎交流"));
        type(activity, R.id.edt_content, "一起读完了《原则》，下月读《思考，快与慢》");
        send(activity);
        // The only image is already a remote URL, so nothing is uploaded; it is sent again with
        // the update, and subjectId s1 goes in the query.
        assertEquals(0, requests("/front/sys/uploadImage").size());
        String sent = requests("/front/discussGroup/updateSubject").get(0);
        assertTrue(sent, sent.startsWith("POST /front/discussGroup/updateSubject?userId=2001&subjectId=s1 ")
                && sent.contains("下月读《思考，快与慢》") && sent.contains("https://portal.example/img/book.png"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSendServiceUploadsLocalPicturesBeforeSubmittingTheirAddresses() throws Exception {
        enter();
        // A three-byte temp file gives the service a readable local path to upload.
        File picture = File.createTempFile("shot", ".jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        ImgUrlVo topic = new ImgUrlVo();
        topic.setTitle(TITLE);
        topic.setContent(CONTENT);
        topic.setGroupId("g3");
        topic.setAnonymousFlag("0");
        topic.setLocalUrls(new ArrayList<String>(Arrays.asList(picture.getPath(), "https://portal.example/img/old.png")));
        Robolectric.buildService(CircleSendTopicService.class, new Intent().putExtra("ImgUrlBean", topic)).create().startCommand(0, 1);
        settle();
        // One upload for the one local path; the remote URL is passed through without uploading.
        assertEquals(1, requests("/front/sys/uploadImage").size());
        String sent = requests("/front/discussGroup/postSubject").get(0);
        // The uploaded address takes the local path's first place, ahead of the old URL, and the
        // temp file's name appears nowhere in the body.
        assertTrue(sent, sent.contains("\"imgURLs\":[\"https://portal.example/files/cover-41.jpg\",\"https://portal.example/img/old.png\"]")
                && !sent.contains(picture.getName()));
    }

    /**
     * Picks the vote type on the chooser screen: the row text is "单选" for count 1, otherwise
     * "多选，最多" plus the count plus "项", so 2 selects "多选，最多2项". Robolectric does not deliver
     * results between separately launched activities, so the chooser's result code and intent are
     * fed back with receiveResult.
     */
    private static void choose(PostVoteActivity activity, int count) {
        tap(activity.getWindow().getDecorView(), "类型");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        PostVoteChooseTypeActivity chooser = launch(PostVoteChooseTypeActivity.class, pick.intent);
        tapRow((ListView) chooser.findViewById(R.id.list_view), count == 1 ? "单选" : "多选，最多" + count + "项");
        click(chooser.findViewById(R.id.mHeaderTvRight));
        shadowOf(activity).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        settle();
    }

    /**
     * Adds rows with 添加选项 until there are at least as many as texts, then fills the first
     * texts.length rows; rows beyond that are left as they are, never removed.
     */
    private static void choices(PostVoteActivity activity, String... texts) {
        LinearLayout choices = activity.findViewById(R.id.ll_choices);
        while (choices.getChildCount() < texts.length) {
            tap(activity.getWindow().getDecorView(), "添加选项");
        }
        for (int i = 0; i < texts.length; i++) {
            ((EditText) choices.getChildAt(i).findViewById(R.id.edt_content)).setText(texts[i]);
        }
    }

    @Test
    public void aVoteWithItsChoicesAndTypeIsPostedToTheCircle() {
        enter();
        PostVoteActivity activity = launch(PostVoteActivity.class, new Intent().putExtra("groupId", "g3"));
        assertTrue(texts(activity), texts(activity).contains("发起投票"));
        type(activity, R.id.edt_title, "周末去哪里拍摄");
        choices(activity, "西湖", "灵隐寺", "千岛湖");
        choose(activity, 2);
        assertTrue(texts(activity), texts(activity).contains("多选，最多2项"));
        click(activity.findViewById(R.id.mHeaderTvRight));
        // The three choices keep their order in voteItems, and choosing 2 gives both voteType and
        // voteNum 2.
        String sent = requests("/front/discussGroup/postVoteSubject").get(0);
        assertTrue(sent, sent.startsWith("POST /front/discussGroup/postVoteSubject?userId=2001&") && sent.contains("\"title\":\"周末去哪里拍摄\"")
                && sent.contains("\"voteItems\":[\"西湖\",\"灵隐寺\",\"千岛湖\"]") && sent.contains("\"voteType\":2") && sent.contains("\"voteNum\":2"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void voteChecksItsTextsKeepsTheCountWithinTheChoicesAndShowsARefusal() throws Exception {
        // The refusal is set before the screen opens, so the first send that passes validation is
        // refused.
        answer("/front/discussGroup/postVoteSubject", "{\"flag\":false,\"msg\":\"圈子已关闭投票\"}");
        enter();
        PostVoteActivity activity = launch(PostVoteActivity.class, new Intent().putExtra("groupId", "g3"));
        // A 2-character title fails the vote's 5-character minimum, and an empty middle choice
        // fails next; neither sends a request.
        type(activity, R.id.edt_title, "周末");
        click(activity.findViewById(R.id.mHeaderTvRight));
        assertEquals("标题长度最少要5个字", toast());
        type(activity, R.id.edt_title, "周末去哪里拍摄");
        choices(activity, "西湖", "", "千岛湖");
        click(activity.findViewById(R.id.mHeaderTvRight));
        assertEquals("选项不能为空", toast());
        assertEquals(0, requests("/front/discussGroup/postVoteSubject").size());
        choose(activity, 3);
        LinearLayout choices = activity.findViewById(R.id.ll_choices);
        // Deleting the third choice after choosing a maximum of 3 lowers the shown maximum to 2,
        // the number of choices left, and the later request carries voteNum 2.
        click(choices.getChildAt(2).findViewById(R.id.iv_delete));
        assertEquals(2, choices.getChildCount());
        assertTrue(texts(activity), texts(activity).contains("多选，最多2项"));
        choices(activity, "西湖", "灵隐寺");
        click(activity.findViewById(R.id.mHeaderTvRight));
        assertEquals("圈子已关闭投票", toast());
        assertFalse(activity.isFinishing());
        // A refused vote leaves the screen open, and a second press sends again, making two
        // requests.
        click(activity.findViewById(R.id.mHeaderTvRight));
        assertEquals(2, requests("/front/discussGroup/postVoteSubject").size());
        assertTrue(requests("/front/discussGroup/postVoteSubject").get(0).contains("\"voteNum\":2"));
    }
}
