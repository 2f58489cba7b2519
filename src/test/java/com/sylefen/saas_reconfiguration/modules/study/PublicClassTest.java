/*
 * Tests the public classes screen: its first category's courses, then the header's right icon,
 * which opens the all-courses screen for one category. That opened intent is launched too, to
 * check the all-courses screen loads the same category.
 */
package com.sylefen.saas_reconfiguration.modules.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.study.activity.AllCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.PublicClassActivity;

import org.junit.Test;

/** S8 public classes by competency, and its opening of S1 for one category. */
public class PublicClassTest extends StudyTest {

    @Test
    public void firstCategoryListsItsCoursesAndTheFilterOpensThatCategory() {
        enter();
        PublicClassActivity activity = launch(PublicClassActivity.class, null);
        String sent = requests("/front/search/getCompyClassCourseLs").get(0);
        // Courses are asked for by category id 11, page 1.
        assertTrue(sent, sent.contains("compyClassId=11") && sent.contains("pageNum=1"));
        String shown = texts(activity.findViewById(R.id.mV4_HeaderView_Dark)) + texts(activity.findViewById(R.id.mHorizontalPickerViewSecond))
                + listTexts((ListView) activity.findViewById(R.id.mListView));
        assertTrue(shown, shown.contains("公开课") && shown.contains("管理能力") && shown.contains("销售能力") && shown.contains("领导者的自我修炼"));
        // The right icon of the dark header starts the all-courses screen.
        click(activity.findViewById(R.id.mV4_HeaderView_Dark).findViewById(R.id.mHeaderIvRight));
        Intent next = nextStarted();
        assertEquals(AllCourseActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is launched as is, so any extras it carries reach the all-courses
        // screen.
        AllCourseActivity category = launch(AllCourseActivity.class, next);
        // The all-courses screen asks for the category list once.
        assertEquals(1, requests("/front/search/getCompetencyClassLs").size());
        assertTrue(requests("/front/search/getCompetencyLsByCompyClassId").get(0).contains("compyClassId=11"));
        shown = texts(category);
        assertTrue(shown, shown.contains("管理能力") && shown.contains("领导力"));
    }
}
