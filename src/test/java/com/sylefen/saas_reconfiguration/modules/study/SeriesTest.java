/*
 * Tests the course series screen, opened from the home study tab: the series it lists, the newest
 * topics of the first series with their teachers, and the layout used when there is no series. A
 * series request is sent, then the newest topics for the first series id, and a tapped topic opens
 * the topic screen.
 */
package com.sylefen.saas_reconfiguration.modules.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.SeriesActivity;

import org.junit.Test;

/** S5 course series. */
public class SeriesTest extends StudyTest {

    private static SeriesActivity open() {
        return openFromStudyTab(SeriesActivity.class, "系列课");
    }

    @Test
    public void firstSeriesListsItsTopicsWithTeachersAndOneOpens() {
        enter();
        SeriesActivity activity = open();
        // Opening sends the suggested-topics request for column type 2, then the series request
        // for the same type.
        assertTrue(requests("/front/newTopical/getSuggestTopicalLs").get(0).contains("topicalColumnType=2"));
        String sent = requests("/front/newTopical/getClassOrSeriesLs").get(0);
        assertTrue(sent, sent.contains("topicalColumnType=2") && sent.contains("reqParam="));
        sent = requests("/front/newTopical/getNewestColumns").get(0);
        // Newest topics are asked for by the first series' id, 41, page 1.
        assertTrue(sent, sent.contains("seriesParentId=41") && sent.contains("pageNum=1"));
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        String shown = listTexts(list);
        assertTrue(shown, shown.contains("领导力系列") && shown.contains("新任经理成长") && shown.contains("王老师") && shown.contains("李老师"));
        // Tapping a topic starts the topic screen with that topic's id.
        tap(list, "团队激励");
        Intent next = nextStarted();
        assertEquals(CourseThemeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(89L, next.getLongExtra("topicalId", 0));
    }

    @Test
    public void withoutSeriesTheNewestTopicsShowUnderASubtitle() throws Exception {
        // A series reply with an empty content list leaves the screen with no series.
        answer("/front/newTopical/getClassOrSeriesLs", "{\"flag\": true, \"result\": {\"contentFlag\": \"SERIES\", \"contentInfo\": []}}");
        enter();
        SeriesActivity activity = open();
        String sent = requests("/front/newTopical/getNewestColumns").get(0);
        // Without a series the newest topics are asked for with no series parent id.
        assertFalse(sent, sent.contains("seriesParentId"));
        // The view at position 1 is the header; with no series its subtitle shows and the first
        // picker is hidden.
        View header = ((ListView) activity.findViewById(R.id.mListView)).getAdapter().getView(1, null, null);
        assertEquals(View.VISIBLE, header.findViewById(R.id.mTvSubTitle).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.mV4_HorizontalPickerView_First).getVisibility());
    }
}
