/*
 * Robolectric tests walk the class statistics screens: study statistics, the sign-in calendar, one
 * sign's users and the monthly summary. Each test checks the query strings sent per server path
 * and the joined texts shown. Dates in the expected strings are built from new DateTime(), so the
 * checks follow the device clock rather than a fixed day. Two tests stub replies first, then check
 * which page and date the sign-in list asks for after paging, picking a day or pulling to refresh.
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassStatisticalActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassStatisticalListActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.MoreSignInPersonStatisticalActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.SignInClassStatisticalInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.SignInStatisticalActivity;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;

/** P6 class statistics: study statistics and sign-in statistics (calendar, per-sign users, monthly). */
public class ClassStatisticalTest extends ClassAppTest {

    /**
     * One statistics list screen stays open throughout, and each entry tapped on it starts the
     * next screen, which is launched from nextStarted().
     */
    @Test
    public void studyAndSignInStatisticsDownToEachSignAndMonth() {
        ClassStatisticalListActivity list = launch(ClassStatisticalListActivity.class, new Intent().putExtra("classId", 21L));
        tap(list, "学习统计");
        ClassStatisticalActivity study = launch(ClassStatisticalActivity.class, nextStarted());
        assertTrue(requests("/front/classLesson/classStudyStatistics").get(0).contains("classId=21"));
        String shown = texts(study);
        assertTrue(shown, shown.contains("班级 | 个人") && shown.contains("66") && shown.contains("75"));
        assertTrue(shown, shown.contains("拜访计划 | 25% | 50%") && shown.contains("100") && shown.contains("客户回访"));

        // 签到统计 is tapped on the same list. The sign-in screen's first detail request uses today's
        // date in yyyyMMdd form, and page 1.
        tap(list, "签到统计");
        SignInStatisticalActivity signs = launch(SignInStatisticalActivity.class, nextStarted());
        assertTrue(requests("/front/classSign/userSignDetail").get(0).contains("classId=21&dateStr=" + new DateTime().toString("yyyyMMdd") + "&page=1"));
        shown = texts(signs);
        assertTrue(shown, shown.contains(new DateTime().toString("yyyy年MM月")) && shown.contains("上午签到") && shown.contains("20 | 15 | 2 | 3") && shown.contains("75%"));

        // Tapping a sign on pager page 1 opens its users. The joined requests must include
        // signState 0 and 3 for signId 91, so the users screen loads its lists per state.
        tap(page(signs, R.id.mViewPager, 1), "上午签到");
        Intent oneSign = nextStarted();
        assertEquals(SignInClassStatisticalInfoActivity.class.getName(), oneSign.getComponent().getClassName());
        SignInClassStatisticalInfoActivity users = launch(SignInClassStatisticalInfoActivity.class, oneSign);
        String asked = String.join("\n", requests("/front/classSign/classSignUser"));
        assertTrue(asked, asked.contains("signId=91&signState=0") && asked.contains("signId=91&signState=3"));
        assertTrue(shown(users), shown(users).contains("总览 | 已签 | 迟到 | 未签") && shown(users).contains("李四"));

        // 更多 opens the monthly view, which asks by month (yyyyMM) and shows a count such as 2次.
        tap(signs, "更多");
        MoreSignInPersonStatisticalActivity month = launch(MoreSignInPersonStatisticalActivity.class, nextStarted());
        assertTrue(requests("/front/classSign/userSignDateMore").get(0).contains("classId=21&monthStr=" + new DateTime().toString("yyyyMM")));
        assertTrue(shown(month), shown(month).contains(new DateTime().toString("yyyy年MM月")) && shown(month).contains("2次"));
    }

    @Test
    public void anotherDateAfterMoreSignsLoadsItsFirstPage() throws Exception {
        // Ten identical rows are joined by commas, with no comma before the first, so the result
        // array in the stubbed reply is valid JSON.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"signName\":\"上午签到\",\"signState\":1,\"signTime\":1767232800000}");
        }
        reply("/front/classSign/userSignDetail", "{\"flag\":true,\"size\":2,\"result\":[" + rows + "]}");
        SignInStatisticalActivity signs = launch(SignInStatisticalActivity.class, new Intent().putExtra("classId", 21L));
        // 查看更多 asks for the following page, so the second detail request carries page=2.
        tap(page(signs, R.id.mViewPager, 0), "查看更多");
        List<String> asked = requests("/front/classSign/userSignDetail");
        assertTrue(String.join("\n", asked), asked.get(1).contains("&page=2&"));

        // Picking day 28 starts over: the third request is for that date at page 1, not page 3.
        tap(page(signs, R.id.mViewPager, 0), "28");
        asked = requests("/front/classSign/userSignDetail");
        assertTrue(String.join("\n", asked), asked.get(2).contains("28&page=1&"));
    }

    @Test
    public void aPullAfterTheSignDatesFailedLoadsTodaysSigns() throws Exception {
        // A null reply makes the sign-dates request fail before any pull.
        reply("/front/classSign/userSignDate", null);
        SignInStatisticalActivity signs = launch(SignInStatisticalActivity.class, new Intent().putExtra("classId", 21L));
        XListView list = (XListView) page(signs, R.id.mViewPager, 0).findViewById(R.id.mListView);
        // Down at y 1, a move to y 400 and up make a 399-pixel downward drag on the list. That
        // drag starts a pull refresh here.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1f, 400f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 400f, 0));
        settle();
        assertTrue(requests("/front/classSign/userSignDetail").get(0).contains("classId=21&dateStr=" + new DateTime().toString("yyyyMMdd") + "&page=1"));
        // A false pullRefreshing after settle shows the refresh was ended rather than left
        // running.
        assertFalse(list.pullRefreshing);
    }
}
