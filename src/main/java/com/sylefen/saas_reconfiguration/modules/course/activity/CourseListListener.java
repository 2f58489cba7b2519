/*
 * Drives pull-to-refresh and load-more for the course screen's list. Refresh resets the comment
 * page to 1, fetches the course details again through a new CourseInfoCallback and reloads the
 * comments. Load-more advances the comment page by one and loads that page.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;

final class CourseListListener implements XListView.XListViewListener {
    final CourseInfoActivity activity;

    CourseListListener(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onRefresh() {
        // The page is reset before loadComments so the refresh requests the first page.
        this.activity.mCommentPage = 1;
        ApiClient.queryCourseDetail(this.activity.mCourseId, new CourseInfoCallback(this.activity));
        this.activity.loadComments();
    }

    @Override
    public final void onLoadMore() {
        // The page is incremented before loading, so load-more fetches the next unseen page, for
        // example page 3 after pages 1 and 2.
        this.activity.mCommentPage++;
        this.activity.loadComments();
    }
}
