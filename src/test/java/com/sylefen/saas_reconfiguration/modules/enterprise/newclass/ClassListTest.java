/*
 * Opens ClassActivity with canned replies for the my-class and open-class lists and checks what is
 * shown, which screen a tapped class opens, unread notice markers, paging and refusals; search is
 * driven on ClassSearchActivity. Each list is requested once on launch, and a later page or a
 * refusal touches only its own list.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassIntroductionActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassSearchActivity;
import com.sylefen.saas_reconfiguration.modules.project.ClassAppTest;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassActivity;

import com.google.gson.Gson;
import com.sylefen.saas_reconfiguration.Replies;
import com.sylefen.saas_reconfiguration.JPush.bean.MyNoticeMessageVo;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;

/** N1 class list (my / all), unread class notices, search. */
public class ClassListTest extends ClassAppTest {

    @Test
    public void listsMyAndOpenClassesOpensThemAndSearches() throws Exception {
        long begin = System.currentTimeMillis();
        // The canned reply's fixed literal is replaced with the current milliseconds so the date
        // range asserted below matches the day the test runs.
        reply("/front/classDefine/myClassList", Replies.data("/front/classDefine/myClassList").replace("1700000000000", String.valueOf(begin)));
        ClassActivity screen = launch(ClassActivity.class, new Intent().putExtra("title", "培训班"));
        String shown = texts(screen);
        assertTrue(shown, shown.contains("培训班 | 我的班级 | 所有班级"));
        assertTrue(shown, shown.contains("新员工培训班") && shown.contains("销售项目班") && shown.contains("管理进阶班")
                && shown.contains(new DateTime(begin).toString("yyyy.MM.dd - ")));
        // My classes start at page=1 with pageSize=10 and state=0, while open classes are fetched
        // once on launch.
        assertTrue(requests("/front/classDefine/myClassList").get(0).contains("userId=2001&orgId=1001&state=0&page=1&pageSize=10"));
        assertEquals(1, requests("/front/classDefine/allowJoinClassList").size());

        // 管理进阶班 opens its introduction with classid "12" as a string, while 销售项目班 opens
        // ProjectClassActivity with classId 21 as a long.
        tap(screen, "管理进阶班");
        Intent intro = nextStarted();
        assertEquals(ClassIntroductionActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("12", intro.getStringExtra("classid"));
        tap(screen, "销售项目班");
        Intent project = nextStarted();
        assertEquals(ProjectClassActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(21L, project.getLongExtra("classId", 0));

        click(screen.findViewById(R.id.mHeaderIvRight));
        assertEquals(ClassSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The search screen is launched by hand, with no intent extras, once its start has been
        // seen.
        ClassSearchActivity search = launch(ClassSearchActivity.class, null);
        EditText keyword = (EditText) search.findViewById(R.id.mEdtKeyword);
        keyword.setText("管理");
        // The search fires on the keyboard's search action and asks for page=1.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertTrue(requests("/front/classDefine/searchClassList").get(0).contains("searchName=%E7%AE%A1%E7%90%86&page=1"));
        assertTrue(shown(search), shown(search).contains("管理进阶班"));
    }


    @Test
    public void anUnreadClassNoticeMarksItsClassUntilOpened() {
        // A stored notice with route CLASS_LIST and itemUuid "11" marks one class row with a red
        // point; other rows stay without one.
        MyNoticeMessageVo notice = new Gson().fromJson("{\"uuid\":\"n-1\",\"itemUuid\":\"11\",\"msgRouteCode\":\"CLASS_LIST\",\"userId\":\"2001\",\"expireTime\":4102444800000}", MyNoticeMessageVo.class);
        DbUtils2.getLiteOrm().save(notice);
        ClassActivity screen = launch(ClassActivity.class, new Intent().putExtra("title", "培训班"));
        assertEquals(View.VISIBLE, row(screen, "新员工培训班").findViewById(R.id.mIvRedPoint).getVisibility());
        assertEquals(View.GONE, row(screen, "管理进阶班").findViewById(R.id.mIvRedPoint).getVisibility());
        // Opening the marked class reports the notice's uuid n-1 as read by POST, hides the point
        // and leaves no CLASS_LIST notice stored.
        tap(screen, "新员工培训班");
        String report = requests("/message-front/v1/messageInbox/reportMessageReaded").get(0);
        assertTrue(report, report.startsWith("POST") && report.contains("n-1"));
        assertEquals(View.GONE, row(screen, "新员工培训班").findViewById(R.id.mIvRedPoint).getVisibility());
        assertTrue(DbUtils2.queryNoticesByRoute("CLASS_LIST").isEmpty());
    }

    @Test
    public void aFullPageOffersMoreAndLoadsPageTwo() throws Exception {
        StringBuilder page = new StringBuilder();
        // Ten rows, classIds 101 to 110, against a size of 12: one page of 10 is full and 2
        // remain, so 查看更多 is offered and asks for page=2.
        for (int i = 1; i <= 10; i++) {
            page.append(i == 1 ? "" : ",").append("{\"classId\":").append(100 + i).append(",\"className\":\"班级").append(i).append("\",\"classType\":1}");
        }
        reply("/front/classDefine/myClassList", "{\"flag\":true,\"size\":12,\"result\":[" + page + "]}");
        ClassActivity screen = launch(ClassActivity.class, null);
        tap(screen, "查看更多");
        List<String> sent = requests("/front/classDefine/myClassList");
        assertEquals(2, sent.size());
        assertTrue(sent.get(1), sent.get(1).contains("page=2"));
        // Loading more does not fetch the open-class list again.
        assertEquals(1, requests("/front/classDefine/allowJoinClassList").size());
    }

    @Test
    public void aRefusedListShowsTheServerMessageAndTheEmptyState() throws Exception {
        // Only the open-class list is refused: its message is toasted and its classes are absent,
        // while my classes still show.
        reply("/front/classDefine/allowJoinClassList", "{\"flag\":false,\"msg\":\"班级服务维护中\"}");
        ClassActivity screen = launch(ClassActivity.class, null);
        assertEquals("班级服务维护中", toast());
        assertFalse(shown(screen).contains("管理进阶班"));
        assertTrue(shown(screen).contains("新员工培训班"));
    }
}
