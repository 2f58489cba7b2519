/*
 * Tests course search: a keyword search in the first column, a blank keyword, paging when a full
 * page comes back, and pick mode returning the ticked courses. Every search goes through search,
 * which types the keyword and fires the keyboard's search action; the tests then read the recorded
 * POST bodies.
 */
package com.sylefen.saas_reconfiguration.modules.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.SearchCourseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** S2 search courses. */
public class SearchCourseTest extends StudyTest {

    /**
     * Typing alone sends nothing; the editor's search action is what starts the search, and settle
     * lets its reply be handled.
     */
    private static void search(Activity activity, String keyword) {
        EditText input = (EditText) activity.findViewById(R.id.mEdtKeyword);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void keywordSearchInTheFirstColumnListsCoursesAndOpensOne() {
        enter();
        SearchCourseActivity activity = launch(SearchCourseActivity.class, null);
        search(activity, "沟通");
        String sent = requests("/front/search/searchCourseLs").get(0);
        // The search is a POST with a JSON body: keyword, column 31 and the page number as a
        // string.
        assertTrue(sent, sent.startsWith("POST") && sent.contains("\"titleLike\":\"沟通\"") && sent.contains("\"columnId\":31") && sent.contains("\"pageNum\":\"1\""));
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        String shown = listTexts(list);
        assertTrue(shown, shown.contains("视频课") && shown.contains("销售沟通技巧") && shown.contains("沟通中的倾听"));
        // Position 1 of the adapter holds the result count, expected to read 2.
        assertEquals("2", ((android.widget.TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.mTvSearchResultSize)).getText().toString());
        click(row(list, "沟通中的倾听"));
        Intent next = nextStarted();
        assertEquals(CourseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(502L, next.getLongExtra("courseId", 0));
    }

    @Test
    public void emptyKeywordAsksForOneAndSearchesNothing() {
        enter();
        SearchCourseActivity activity = launch(SearchCourseActivity.class, null);
        // A keyword of spaces alone counts as empty: a prompt is shown and no search is sent.
        search(activity, "  ");
        assertEquals("请输入关键字", toast());
        assertEquals(0, requests("/front/search/searchCourseLs").size());
    }

    @Test
    public void aFullPageOffersMoreAndAsksForPageTwo() throws Exception {
        // Builds ten courses with ids 601 to 610, so i = 1 gives {"courseId": 601, "title":
        // "课程1"}, with a comma before each one after the first.
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"courseId\": ").append(600 + i).append(", \"title\": \"课程").append(i).append("\"}");
        }
        // A page of ten results with a total of 25 leaves more to load.
        answer("/front/search/searchCourseLs", "{\"flag\": true, \"result\": [" + page + "], \"size\": 25}");
        enter();
        SearchCourseActivity activity = launch(SearchCourseActivity.class, null);
        search(activity, "课程");
        // Clicking the list's last view must ask for the next page.
        loadMore((ListView) activity.findViewById(R.id.mListView));
        assertEquals(2, requests("/front/search/searchCourseLs").size());
        // The second request asks for page 2, again as a string.
        assertTrue(requests("/front/search/searchCourseLs").get(1).contains("\"pageNum\":\"2\""));
    }

    @Test
    public void pickModeReturnsTheTickedCourses() {
        enter();
        Intent intent = new Intent().putExtra("pick_mode", true).putExtra("pick_course_vo", new CoursePickUtilsVo(null));
        SearchCourseActivity activity = launch(SearchCourseActivity.class, intent);
        search(activity, "沟通");
        // In pick mode tapping a row ticks the course instead of opening it.
        click(row((ListView) activity.findViewById(R.id.mListView), "销售沟通技巧"));
        // Done finishes with OK and the picked-courses holder as its result.
        click(activity.findViewById(R.id.mTvDone));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        CoursePickUtilsVo picked = (CoursePickUtilsVo) shadow.getResultIntent().getSerializableExtra("pick_course_vo");
        // Exactly one course ticked, with id 501.
        assertEquals(1, picked.getCheckedCourseList().size());
        assertEquals(501L, picked.getCheckedCourseList().get(0).getCourseId());
    }
}
