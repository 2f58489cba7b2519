/*
 * Opens the special-topic screen from the study tab and checks its two layouts. The first is a
 * series column that pages its topics ten at a time and opens one on tap. The second appears when
 * the column reply is marked CLASS: sub-series listed with their topics, five per page.
 */
package com.sylefen.saas_reconfiguration.modules.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.ThemeActivity;

import org.junit.Test;

/** S4 special-topic columns. */
public class ThemeTest extends StudyTest {

    private static ThemeActivity open() {
        return openFromStudyTab(ThemeActivity.class, "专题");
    }

    @Test
    public void seriesColumnListsTheFirstSeriesTopicsAndOneOpens() {
        enter();
        ThemeActivity activity = open();
        // Only the presence of a reqParam field is checked, not its value.
        assertTrue(requests("/front/newTopical/getClassOrSeriesLs").get(0).contains("reqParam="));
        String sent = requests("/front/newTopical/getSeriesTopicalLs").get(0);
        // The topic request must name series 41 and ask for page 1 of ten.
        assertTrue(sent, sent.contains("seriesId=41") && sent.contains("pageNum=1") && sent.contains("pageSize=10"));
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        // Header, series picker and list texts are joined so one assertion covers the title, the
        // series names and the topics.
        String shown = texts(activity.findViewById(R.id.mV4_HeaderView_Dark)) + texts(activity.findViewById(R.id.mV4_HorizontalPickerView_First)) + listTexts(list);
        assertTrue(shown, shown.contains("专题") && shown.contains("领导力系列") && shown.contains("营销系列")
                && shown.contains("新任经理成长") && shown.contains("团队激励") && shown.contains("绩效面谈"));
        tap(list, "绩效面谈");
        Intent next = nextStarted();
        assertEquals(CourseThemeActivity.class.getName(), next.getComponent().getClassName());
        // The 0 default makes a missing topicalId extra fail; 90 is the id of the tapped topic.
        assertEquals(90L, next.getLongExtra("topicalId", 0));
    }

    @Test
    public void classColumnListsSubSeriesWithTheirTopicsInPagesOfFive() throws Exception {
        // Set before the screen opens, so its first load gets the CLASS reply.
        answer("/front/newTopical/getClassOrSeriesLs", "{\"flag\": true, \"result\": {\"contentFlag\": \"CLASS\", \"contentInfo\": [{\"seriesId\": 41, \"seriesName\": \"领导力系列\"}]}}",
                "/front/newTopical/getSeriesLsWithTopicalPage", "{\"flag\": true, \"result\": [{\"seriesId\": 411, \"seriesName\": \"中层管理\", \"topicals\": [{\"topicalId\": 88, \"topicalName\": \"新任经理成长\"}]}]}");
        enter();
        ThemeActivity activity = open();
        String sent = requests("/front/newTopical/getSeriesLsWithTopicalPage").get(0);
        // seriesParentId=41 is the series from the CLASS reply.
        assertTrue(sent, sent.contains("seriesParentId=41") && sent.contains("pageSize=5"));
        assertEquals(0, requests("/front/newTopical/getSeriesTopicalLs").size());
        String shown = listTexts((ListView) activity.findViewById(R.id.mListView));
        assertTrue(shown, shown.contains("中层管理") && shown.contains("新任经理成长"));
    }
}
