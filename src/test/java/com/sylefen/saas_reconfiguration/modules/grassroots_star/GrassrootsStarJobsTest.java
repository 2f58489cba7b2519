/*
 * Exercises the grassroots star screens against recorded requests: the home page with its student
 * ranking, my materials and the type filter, one student's shared materials and a search within
 * them, a material's detail with like, collect and reward, and the upload of a picture through OSS
 * into a new material. Every test signs in first, and most screens are launched from the intent
 * the previous screen started, so extras pass through as in the app. Calls to the one library
 * endpoint are told apart by their index in requests(LIBRARY), which grows in the order the
 * screens send them.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.Setup;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.ImageSelectEvent;
import com.sylefen.saas_reconfiguration.modules.circle.activity.AwardActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataInfoActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.GrassrootsStarActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.SearchDataActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.StudentsInfoActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.UploadDataActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryCelebrityVo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** G1 star home, G2 a student's materials and material search, G3 material detail, G4 upload. */
public class GrassrootsStarJobsTest extends AppTest {

    /**
     * Shared by the home list, the filter, a student's list and the search; each test picks its
     * call by index.
     */
    private static final String LIBRARY = "/front/celebrity/queryLibraryBySearch";

    @Test
    public void starHomeRanksStudentsListsMyMaterialsAndFilters() {
        Setup.signIn();
        GrassrootsStarActivity home = launch(GrassrootsStarActivity.class, null);
        // The ranking request is scoped to organisation 1001.
        assertTrue(requests("/front/celebrity/queryCelebrity").get(0).contains("orgId=1001"));
        ListView students = home.findViewById(R.id.star_students_ls);
        String ranked = Setup.rows(students);
        assertTrue(ranked, ranked.contains("赵六") && ranked.contains("钱七"));
        String mine = requests(LIBRARY).get(0);
        // The first library call lists my own materials: creator 2001, ordered as "my", from page
        // 1.
        assertTrue(mine, mine.contains("creator=2001") && mine.contains("orderBy=my") && mine.contains("page=1"));
        ListView materials = home.findViewById(R.id.my_data_ls);
        assertTrue(Setup.rows(materials).contains("安全生产手册"));

        click(home.findViewById(R.id.ll_type));
        // The type picker is a popup window, reached as the latest popup the application has
        // shown.
        View videos = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rb_type_video);
        click(videos);
        String filtered = requests(LIBRARY).get(1);
        // Choosing videos reloads the list from page 1 with resTypeId 1.
        assertTrue(filtered, filtered.contains("resTypeId=1") && filtered.contains("page=1"));

        // The first data row sits after the header rows, so its position is getHeaderViewsCount();
        // it is the top-ranked student "赵六".
        click(students.getAdapter().getView(students.getHeaderViewsCount(), null, students));
        Intent open = nextStarted();
        assertEquals(StudentsInfoActivity.class.getName(), open.getComponent().getClassName());
        // The student reaches the next screen as the serializable extra "user".
        assertEquals("赵六", ((UserLibraryCelebrityVo) open.getSerializableExtra("user")).getUser().getNickName());
    }

    @Test
    public void studentMaterialsShowSharedOnesAndSearchWithinThem() {
        Setup.signIn();
        UserLibraryCelebrityVo user = JsonUtils.fromJson2("{\"user\":{\"userId\":\"2002\",\"nickName\":\"赵六\"},\"shareCount\":12,\"coinCount\":\"30\",\"appraiseCount\":40}",
                UserLibraryCelebrityVo.class);
        StudentsInfoActivity info = launch(StudentsInfoActivity.class, new Intent().putExtra("user", user));
        String sent = requests(LIBRARY).get(0);
        // Only the student's shared materials are asked for, newest first.
        assertTrue(sent, sent.contains("creator=2002") && sent.contains("isShare=1") && sent.contains("orderBy=new"));
        ListView list = info.findViewById(R.id.lv_data);
        String shown = Setup.rows(list);
        assertTrue(shown, shown.contains("赵六") && shown.contains("安全生产手册") && texts(info).contains("赵六的资料分享"));
        // The right header icon opens search for this student's materials.
        click(info.findViewById(R.id.mHeaderIvRight));
        Intent search = nextStarted();
        assertEquals(SearchDataActivity.class.getName(), search.getComponent().getClassName());

        SearchDataActivity screen = launch(SearchDataActivity.class, search);
        type(screen, R.id.et_keyword, "安全");
        click(screen.findViewById(R.id.btn_search));
        String query = requests(LIBRARY).get(1);
        // The typed keyword arrives percent-encoded, and the search keeps the creator and share
        // filters of the list it came from.
        assertTrue(query, query.contains("search=%E5%AE%89%E5%85%A8") && query.contains("creator=2002") && query.contains("isShare=1"));
        assertTrue(Setup.rows((ListView) screen.findViewById(R.id.lv_data)).contains("安全生产手册"));
    }

    @Test
    public void searchWithoutKeywordSendsNothing() {
        Setup.signIn();
        SearchDataActivity screen = launch(SearchDataActivity.class, new Intent().putExtra("fromWhere", 1));
        click(screen.findViewById(R.id.btn_search));
        assertEquals(screen.getString(R.string.study_studyMap_search), ShadowToast.getTextOfLatestToast());
        // An empty keyword ends in a toast with no library request at all.
        assertTrue(requests(LIBRARY).isEmpty());
    }

    private DataInfoActivity openMaterial() {
        Setup.signIn();
        // The material id is passed as the string "701".
        return launch(DataInfoActivity.class, new Intent().putExtra("libraryId", "701").putExtra("fromWhere", 0));
    }

    /** Taps a picture as a finger would: it shows, with a size. */
    private static void tapIcon(Activity screen, int id) {
        // Guards against clicking a view a finger could not reach: the icon must be shown and have
        // both sizes above zero, and a failure reports width x height.
        View icon = screen.findViewById(id);
        assertTrue(icon.getWidth() + "x" + icon.getHeight(), icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0);
        click(icon);
    }

    @Test
    public void materialDetailShowsItsCommentsAndTakesALikeACollectAndAReward() {
        DataInfoActivity detail = openMaterial();
        // Comments load after the detail, so the test waits for that request before reading the
        // list.
        Setup.await(this, "/front/newBasicCourse/getCommentLs");
        assertTrue(requests("/front/celebrity/getDetailLibraryVo").get(0).contains("libraryId=701"));
        ListView list = detail.findViewById(R.id.lv_comment);
        String shown = Setup.rows(list);
        // The list holds the detail header, author, chapter and like count as well as the
        // comments.
        assertTrue(shown, shown.contains("安全生产手册") && shown.contains("赵六") && shown.contains("第一章 总则") && shown.contains("点赞·3"));
        String comments = requests("/front/newBasicCourse/getCommentLs").get(0);
        // Comments use objType 8 for a material, while collecting below uses objType 5.
        assertTrue(comments, comments.contains("objId=701") && comments.contains("objType=8"));
        assertTrue(shown, shown.contains("讲得很清楚") && shown.contains("评论(2)"));

        tapIcon(detail, R.id.zan);
        assertTrue(requests("/front/celebrity/praise").get(0).contains("libraryId=701"));
        // One like raises the count from 3 to 4 and switches the label.
        assertEquals("已赞·4", ((TextView) detail.findViewById(R.id.zan_num)).getText().toString());
        tapIcon(detail, R.id.zan);
        // A second tap sends no second like request.
        assertEquals(1, requests("/front/celebrity/praise").size());

        tapIcon(detail, R.id.iv_collect);
        String collect = requests("/front/studyCommon/collect").get(0);
        assertTrue(collect, collect.contains("objId=701") && collect.contains("objType=5"));
        assertEquals(detail.getString(R.string.data_collected), ((TextView) detail.findViewById(R.id.colect_text)).getText().toString());

        // The reward icon opens the award screen for the same material, passed as string id "701".
        tapIcon(detail, R.id.iv_award_icon);
        Intent award = nextStarted();
        assertEquals(AwardActivity.class.getName(), award.getComponent().getClassName());
        assertEquals("701", award.getStringExtra("objId"));
    }

    @Test
    public void materialStillConvertingSaysSoAndCloses() throws Exception {
        // A detail with ossState 3 stands for a file still being converted.
        Replies.replace(this, "/front/celebrity/getDetailLibraryVo", "{\"flag\":true,\"result\":{\"libraryId\":701,\"ossState\":3}}");
        DataInfoActivity detail = openMaterial();
        assertEquals("资料转换处理中，请稍后再查看", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // The screen closes before it ever asks for comments.
        assertTrue(requests("/front/newBasicCourse/getCommentLs").isEmpty());
    }

    @Test
    public void uploadSendsThePictureToOssAndCreatesTheMaterial() throws Exception {
        Setup.signIn();
        UploadDataActivity upload = launch(UploadDataActivity.class, new Intent().putExtra("dataType", 1));
        // Upload categories are fetched once on launch; the label grid tapped below comes from
        // them.
        assertEquals(1, requests("/front/celebrity/getClassify").size());
        // Writes a four-byte file named shot.jpg into the cache directory for the upload to send.
        File picture = new File(upload.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Posts the picker's selection event with key "upload_data_file" and the single file path,
        // as the image picker would.
        EventBus.getDefault().post(new ImageSelectEvent("upload_data_file", Collections.singletonList(picture.getPath()), ImageSelectEvent.EventType.TYPE_FIRST));
        type(upload, R.id.edt_title, "安全交底");
        type(upload, R.id.edt_introduction, "班前会");
        // The label "制度" must end up as classify id "L1" in the create body.
        Labels.click(upload, "制度");
        click(upload.findViewById(R.id.mHeaderTvRight));
        // The sign, upload and create steps run in turn, so the test waits for the final create
        // request.
        Setup.await(this, "/front/celebrity/createLibrary");
        assertTrue(requests("/front/ossAuth/signForUploadMaterial").get(0).contains("fileName=shot.jpg"));
        // After signing with the file name, the file itself is sent with POST to the OSS endpoint.
        assertTrue(requests("/oss").get(0).startsWith("POST"));
        String created = requests("/front/celebrity/createLibrary").get(0);
        // The create body carries the title, the URL returned by OSS, the chosen label id and a
        // null smallIcon.
        assertTrue(created, created.contains("\"title\":\"安全交底\"") && created.contains("\"resUrl\":\"https://portal.example/oss/star/2001/a.jpg\"")
                && created.contains("\"classifyIds\":[\"L1\"]") && created.contains("\"smallIcon\":null"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(texts(done.getWindow().getDecorView()).contains("资料上传成功，已上传至你的资料。"));
        // Confirming the success dialog opens the new material, id 702.
        click(done.findViewById(R.id.mTvSureSmall));
        Intent opened = nextStarted();
        assertEquals(DataInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("702", opened.getStringExtra("libraryId"));
    }

    @Test
    public void uploadWithoutAPictureAsksForOne() {
        Setup.signIn();
        UploadDataActivity upload = launch(UploadDataActivity.class, new Intent().putExtra("dataType", 1));
        type(upload, R.id.edt_title, "安全交底");
        click(upload.findViewById(R.id.mHeaderTvRight));
        assertEquals(upload.getString(R.string.please_select_file), ShadowToast.getTextOfLatestToast());
        // Without a picture nothing is signed or uploaded.
        assertTrue(requests("/front/ossAuth").isEmpty());
    }

    /** Taps a label of the upload screen's grid. */
    static final class Labels {
        /**
         * Clicks every grid row whose view contains the label, not only the first; rows are built
         * through getView. AppTest.click is named in full because this class's own click method
         * hides the inherited one by simple name.
         */
        static void click(Activity screen, String label) {
            android.widget.GridView grid = screen.findViewById(R.id.gv_data_label);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View found = find(grid.getAdapter().getView(i, null, grid), label);
                if (found != null) {
                    AppTest.click(found);
                }
            }
        }
    }
}
