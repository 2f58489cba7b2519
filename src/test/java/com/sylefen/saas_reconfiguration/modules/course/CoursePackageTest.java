/*
 * Opens CoursePackageInfoActivity for course 101 and checks the calls it makes on load, the
 * chapter list, the comment tab with its two sort orders, collecting, and opening a course from a
 * chapter. rows builds every chapter row by binding each adapter position into a fresh holder, so
 * tests click on rows they built themselves rather than on laid-out children.
 */
package com.sylefen.saas_reconfiguration.modules.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.CoursePackageInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** CO2 course package: the detail, its chapters with the first chapter's courses, comments, remark and collect. */
public class CoursePackageTest extends CourseScreens {

    private static CoursePackageInfoActivity open() {
        return launch(CoursePackageInfoActivity.class, new Intent().putExtra("courseId", 101L));
    }

    /**
     * Binding by hand yields one view per adapter item whether or not the RecyclerView has laid
     * them out; each call makes new views.
     */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<View>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(row.itemView);
        }
        return rows;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void packageShowsItsChaptersCommentsAndRemarkAndOpensACourseOfAChapter() {
        CoursePackageInfoActivity page = open();
        assertTrue(requests("/front/basicCourse/getCourseDetail.action").get(0).contains("courseId=101"));
        assertTrue(texts(page), texts(page).contains("安全生产第一课") && texts(page).contains("请在一周内学完"));
        // On load the chapters are paged from pageNum=1, and only the first chapter, section 41,
        // has its courses fetched, three per page.
        assertTrue(requests("/front/basicCourse/getCourseSectionInfo").get(0).contains("courseId=101&userId=2001&orgId=1001&pageNum=1"));
        assertTrue(requests("/front/basicCourse/getSectionCourses").get(0).contains("sectionId=41&pageNum=1&pageSize=3"));
        List<View> chapters = rows((RecyclerView) page.findViewById(R.id.mRecyclerView));
        assertEquals(2, chapters.size());
        assertTrue(texts(chapters.get(0)).contains("第一章 认识风险 | (2) | 风险识别 | 隐患排查"));
        assertTrue(texts(chapters.get(1)).startsWith("第二章 应急处置"));
        // The comments tab loads comments before any sort tap; the two taps then add requests with
        // commentType=1 for 最新 and 2 for 最热, in that order.
        tap(page.getWindow().getDecorView(), "评论");
        String comments = scrolled(page.findViewById(R.id.mLvCourseComment));
        assertTrue(comments, comments.contains("讲得很清楚") && comments.contains("有收获"));
        assertTrue(texts(page).contains("课程评论(2)"));
        tap(page.getWindow().getDecorView(), "最新");
        tap(page.getWindow().getDecorView(), "最热");
        List<String> sorted = requests("/front/newBasicCourse/getCommentLs");
        assertTrue(sorted.toString(), sorted.get(1).contains("commentType=1") && sorted.get(2).contains("commentType=2"));

        // 隐患排查 is the second of the first chapter's two courses, so CourseInfoActivity gets
        // courseId 103, sectionId 41, courseIndex 2 and courseCount 2.
        clickText(chapters.get(0), "隐患排查");
        Intent course = nextStarted();
        assertEquals(CourseInfoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(103L, course.getLongExtra("courseId", 0));
        assertEquals(41L, course.getLongExtra("sectionId", 0));
        assertEquals(2, course.getIntExtra("courseIndex", 0));
        assertEquals(2, course.getIntExtra("courseCount", 0));
    }

    @Test
    public void collectingThePackageMarksItCollected() {
        CoursePackageInfoActivity page = open();
        tap(page.getWindow().getDecorView(), "收藏");
        // Collecting sends the package id 101 with objType 3 and flips the label to 已收藏.
        assertTrue(requests("/front/studyCommon/collect").get(0).contains("objId=101&objType=3"));
        assertEquals("已收藏", ((TextView) page.findViewById(R.id.colect_text)).getText().toString());
        assertEquals("收藏成功", toast());
    }

    @Test
    public void aSecondChapterOpensItsCoursesOnTap() throws Exception {
        CoursePackageInfoActivity page = open();
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        // Rows are rebuilt here; tapping the second chapter makes the second getSectionCourses
        // request, for section 42.
        clickText(rows(list).get(1), "第二章 应急处置");
        assertTrue(requests("/front/basicCourse/getSectionCourses").get(1).contains("sectionId=42"));
    }
}
