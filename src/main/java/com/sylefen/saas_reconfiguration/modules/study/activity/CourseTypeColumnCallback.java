/*
 * Handles one page of courses for CourseTypeActivity, writing into its courseItems, pageIndex,
 * adapter and list. Page 1 replaces the shown courses, and later pages append to them. Whether it
 * succeeds or fails, it ends the loading dialog and both list animations, and sets the empty-data
 * background whenever courseItems is empty.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.List;

final class CourseTypeColumnCallback extends PagedJsonCallback {
    final CourseTypeActivity activity;

    CourseTypeColumnCallback(CourseTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response, int totalSize, String params) {
        List<CourseItemBean> list = JsonUtils.fromJsonArray(response, CourseItemBean[].class);

        // Clears only when the request was for page 1, which both a tab pick and a pull-down ask
        // for.
        if (activity.pageIndex == 1) {
            activity.courseItems.clear();
        }
        // A page of 10 or more counts as full: the next page is allowed and pageIndex moves on. A
        // shorter page turns load-more off and leaves pageIndex where it is.
        if (list.size() >= 10) {
            activity.pageIndex += 1;
            activity.listView.setPullLoadEnable(true);
        } else {
            activity.listView.setPullLoadEnable(false);
        }
        activity.courseItems.addAll(list);
        activity.courseAdapter.notifyDataSetChanged();

        MessageHelper.dismissLoadingDialog();
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        // Shows the empty-data image behind an empty list, or no image once the list holds
        // courses.
        activity.listView.setBackgroundResource(activity.courseItems.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);

    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        MessageHelper.showToast(activity, errorMessage);
        MessageHelper.dismissLoadingDialog();
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.listView.setBackgroundResource(activity.courseItems.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }
}
