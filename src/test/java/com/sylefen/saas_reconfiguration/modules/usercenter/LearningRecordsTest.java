/*
 * Robolectric tests for the user-center history screens, run against stubbed server answers. The
 * learned-courses screen is checked for paging parameters, its empty picture, grouping by day,
 * records without course details, and failure toasts. The statistics screen is checked for its
 * default all-years query and a year picked from a popup. The rankings screen is checked for the
 * user's own place, the top colleagues, switching department, and loading a second page without
 * asking for the user's rank again.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.HadLearnCourseActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.RankActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.StudyStatisticalActivity;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** U4 learned courses, U5 yearly study statistics, U6 rankings by department. */
public class LearningRecordsTest extends UserCenterTest {

    /**
     * Returns the most recent popup shown in the app, which is how the year and department pickers
     * are reached.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void learnedCoursesShowTheCountAndTheEmptyPicture() {
        HadLearnCourseActivity history = launch(HadLearnCourseActivity.class, null);
        until(() -> shown(history).contains("共学习课程"));
        // The first request asks for page 1 in pages of 10; the default stub has no records, so
        // the count is zero.
        assertTrue(requests("/front/personalCenter/myStudyHistoryByDay").get(0).contains("page=1&pageSize=10"));
        assertTrue(shown(history).contains("共学习课程：0门"));
        ListView list = history.findViewById(R.id.mListView);
        // With no records, the list's background must be the empty-state drawable.
        assertEquals(R.drawable.v4_pic_default_img_null_date, shadowOf(list.getBackground()).getCreatedFromResId());
    }

    @Test
    public void learnedCoursesAreDatedByDayAndOpenTheCourse() throws Exception {
        // Day 1 of the current year, or day 2 when today is day 1, so this record always falls on
        // a different day from the one read now. For example, on 15 March it is 1 January; on 1
        // January it is 2 January.
        DateTime earlier = new DateTime().withDayOfYear(new DateTime().getDayOfYear() == 1 ? 2 : 1);
        answer("/front/personalCenter/myStudyHistoryByDay", "{\"flag\":true,\"size\":2,\"result\":["
                + "{\"courseId\":101,\"readTime\":" + System.currentTimeMillis() + ",\"courseVo\":{\"title\":\"安全生产第一课\"}},"
                + "{\"courseId\":102,\"readTime\":" + earlier.getMillis() + ",\"courseVo\":{\"title\":\"沟通技巧\"}}]}");
        HadLearnCourseActivity history = launch(HadLearnCourseActivity.class, null);
        until(() -> shown(history).contains("沟通技巧"));
        String shown = shown(history);
        // The expected text places the other day's date, formatted yyyy.MM.dd, between the two
        // titles, so each day gets its own header.
        assertTrue(shown, shown.contains("共学习课程：2门") && shown.contains("安全生产第一课 | " + earlier.toString("yyyy.MM.dd") + " | 沟通技巧"));
        ListView list = history.findViewById(R.id.mListView);
        // The row is found by its text, not by position, because date header rows shift the course
        // indexes.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shown(row(list, i)).contains("沟通技巧")) {
                row(list, i).performClick();
            }
        }
        Intent course = nextStarted();
        assertEquals(CourseInfoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(102L, course.getLongExtra("courseId", 0));
    }

    @Test
    public void learnedCourseWithoutCourseDetailsIsListedAndOpensTheCourse() throws Exception {
        answer("/front/personalCenter/myStudyHistoryByDay", "{\"flag\":true,\"size\":2,\"result\":["
                + "{\"courseId\":101,\"readTime\":" + System.currentTimeMillis() + ",\"courseVo\":{\"title\":\"安全生产第一课\"}},"
                + "{\"courseId\":103,\"readTime\":" + System.currentTimeMillis() + "}]}");
        HadLearnCourseActivity history = launch(HadLearnCourseActivity.class, null);
        until(() -> shown(history).contains("安全生产第一课"));
        ListView list = history.findViewById(R.id.mListView);
        assertTrue(shown(history), shown(history).contains("共学习课程：2门") && shown(history).contains("安全生产第一课"));
        // Both records are read now and share one day, so index 2 is expected to be the record
        // without course details, after one header row and the first course.
        row(list, 2).performClick();
        assertEquals(103L, nextStarted().getLongExtra("courseId", 0));
    }

    @Test
    public void learnedCoursesFailureShowsTheServerMessage() throws Exception {
        answer("/front/personalCenter/myStudyHistoryByDay", "{\"flag\":false,\"msg\":\"服务繁忙\"}");
        launch(HadLearnCourseActivity.class, null);
        // until() waits for the toast; the assert afterwards reports a clear failure if it never
        // appears.
        until(() -> "服务繁忙".equals(toast()));
        assertEquals("服务繁忙", toast());
    }

    @Test
    public void statisticsShowAllYearsThenAChosenYear() {
        StudyStatisticalActivity stats = launch(StudyStatisticalActivity.class, null);
        until(() -> shown(stats).contains("安全生产证书"));
        String shown = shown(stats);
        assertTrue(shown, shown.contains("张三") && shown.contains("80%") && shown.contains("全部学习统计"));
        // The first certificate request covers every year.
        assertTrue(requests("/front/personalCenter/myCertificate").get(0).contains("queryYear=all"));

        click(stats.findViewById(R.id.mTvChoose));
        ViewGroup years = popup().getContentView().findViewById(R.id.mLayoutContainer);
        // The third entry in the year popup is expected to be 2023. Choosing it triggers a second
        // request to both endpoints.
        click(years.getChildAt(2));
        until(() -> requests("/front/personalCenter/myCertificate").size() == 2);
        assertTrue(requests("/front/personalCenter/myStudyStatistics").get(1).contains("queryYear=2023"));
        assertTrue(requests("/front/personalCenter/myCertificate").get(1).contains("queryYear=2023"));
        assertTrue(shown(stats).contains("2023"));
    }

    @Test
    public void rankingsShowMyPlaceAndTheTopThenFollowTheChosenDepartment() {
        RankActivity rank = launch(RankActivity.class, new Intent().putExtra("title", "学习排行"));
        // split gives four pieces when the name appears three times with text after the last one.
        // For example, "a王四b王四c王四d" splits into a, b, c, d.
        until(() -> shown(rank).split("王四").length == 4);
        List<String> mine = requests("/front/personalCenter/myRanking");
        // The user's own rank is requested three times on the first load.
        assertEquals(3, mine.size());
        // By default the rank requests use range 003 and department 301.
        assertTrue(mine.toString(), mine.toString().contains("range=003&deptId=301"));
        String shown = shown(rank);
        assertTrue(shown, shown.contains("我超越 38 位同事") && shown.contains("300积分") && shown.contains("王一")
                && shown.contains("700积分") && shown.contains("王四"));

        click(rank.findViewById(R.id.mHeaderIvRight));
        ListView departments = popup().getContentView().findViewById(R.id.mLvFilter);
        shadowOf(departments).performItemClick(1);
        // The first load makes three chart requests, so a total of six means the department pick
        // made three more. The last of them must ask page 1 for department 302.
        until(() -> requests("/front/personalCenter/rankingChart").size() == 6);
        List<String> charts = requests("/front/personalCenter/rankingChart");
        assertTrue(charts.toString(), charts.get(5).contains("deptId=302&page=1"));
    }

    @Test
    public void unrankedUserShowsNoneAndATopColleagueOpensTheirPage() throws Exception {
        // Rank number 0 stands for an unranked user, so the screen shows a placeholder instead of
        // a place.
        answer("/front/personalCenter/myRanking", "{\"flag\":true,\"result\":{\"rankNo\":0,\"rankingCount\":50}}");
        RankActivity rank = launch(RankActivity.class, new Intent().putExtra("title", "学习排行"));
        until(() -> shown(rank).contains("王一"));
        assertTrue(shown(rank).contains("暂无"));
        click(rank.findViewById(R.id.mIvAvatar1));
        Intent person = nextStarted();
        // The colleague's id and name come from the default ranking stub.
        assertEquals("2101", person.getStringExtra("userId"));
        assertEquals("王一", person.getStringExtra("name"));
    }

    @Test
    public void aFullRankingPageOffersMoreAndLoadMoreAsksPageTwoOnly() throws Exception {
        // Exactly ten entries fill a page, which is what makes the list offer a "more" row.
        StringBuilder page = new StringBuilder("{\"flag\":true,\"result\":[");
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"userId\":").append(2200 + i).append(",\"realName\":\"同事").append(i).append("\"}");
        }
        answer("/front/personalCenter/rankingChart", page.append("]}").toString());
        RankActivity rank = launch(RankActivity.class, new Intent().putExtra("title", "学习排行"));
        ListView list = rank.findViewById(R.id.mListView);
        until(() -> shown(list).contains("同事10"));
        assertTrue(shown(list).contains("查看更多"));
        // The "more" row is the last adapter item.
        row(list, list.getAdapter().getCount() - 1).performClick();
        until(() -> requests("/front/personalCenter/rankingChart").size() == 4);
        // Loading more asks only for page 2 with the same range and department, adding one chart
        // request to the three from the first load.
        assertTrue(requests("/front/personalCenter/rankingChart").get(3).contains("range=003&deptId=301&page=2"));
        // Loading more must not ask for the user's rank again, so the count stays at three.
        assertEquals(3, requests("/front/personalCenter/myRanking").size());
        // The stub answers page 2 with the same ten entries, so the name "同事10" appears twice and
        // splits the text into three pieces.
        until(() -> shown(list).split("同事10").length == 3);
        // No stubbed id (2201 to 2210) or name contains "17", so it can only come from row
        // positions continuing past the first ten.
        assertTrue(shown(list).contains("17"));
    }
}
