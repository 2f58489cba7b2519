/*
 * Tests the more-recommended-topics screen: its first page request, its header title, the total
 * count shown above the list, and a tapped topic opening the topic screen with its id.
 */
package com.sylefen.saas_reconfiguration.modules.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.MoreRecommendActivity;

import org.junit.Test;

/** S7 more recommended topics. */
public class MoreRecommendTest extends StudyTest {

    @Test
    public void recommendedTopicsShowWithTheServersTotalAndOneOpens() {
        enter();
        MoreRecommendActivity activity = launch(MoreRecommendActivity.class, null);
        assertTrue(requests("/front/newTopical/getMoreSuggestTopicalLs").get(0).contains("pageNum=1"));
        assertTrue(texts(activity.findViewById(R.id.mV4_HeaderView_Dark)).contains("推荐栏目主题"));
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        // The view at adapter position 1 holds the result count, which must read 12; a null
        // convert view makes the adapter build it fresh.
        assertEquals("12", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.mTvSearchResultSize)).getText().toString());
        String shown = listTexts(list);
        assertTrue(shown, shown.contains("新任经理成长") && shown.contains("团队激励"));
        // Tapping a topic starts the topic screen for that topic's id.
        tap(list, "团队激励");
        Intent next = nextStarted();
        assertEquals(CourseThemeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(89L, next.getLongExtra("topicalId", 0));
    }
}
