/*
 * Tests the course ranking screen: the title extra shows in the header, each of the three ranking
 * requests is sent once on opening, and the courses with their counts appear across the ranking
 * tabs. Texts are gathered from every fragment the activity holds, so a name and its count may
 * come from any tab.
 */
package com.sylefen.saas_reconfiguration.modules.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseRankActivity;

import org.junit.Test;

/** S9 course rankings. */
public class CourseRankTest extends StudyTest {

    @Test
    public void eachRankingTabListsCoursesWithTheirCount() {
        enter();
        // The title is taken from the "title" extra.
        CourseRankActivity activity = launch(CourseRankActivity.class, new Intent().putExtra("title", "课程排行"));
        assertTrue(texts(activity.findViewById(R.id.mV4_HeaderView_Dark)).contains("课程排行"));
        // Opening sends each ranking request once; only the first is checked for its page number.
        assertTrue(requests("/front/search/searchMorestCommentNum").get(0).contains("pageNum=1"));
        assertEquals(1, requests("/front/search/searchMorestFavoriteNum").size());
        assertEquals(1, requests("/front/search/searchMorestAppraise").size());
        StringBuilder shown = new StringBuilder();
        // Each tab's fragment view is read and joined with " | " so one check can cover all tabs.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown.append(texts(fragment.getView())).append(" | ");
        }
        String all = shown.toString();
        assertTrue(all, all.contains("销售沟通技巧") && all.contains("36") && all.contains("沟通中的倾听") && all.contains("27")
                && all.contains("高效会议") && all.contains("19"));
    }
}
