/*
 * Switches the comment list from type 2 back to type 1 when clicked. It shows a loading dialog,
 * empties the list, returns to page 1 and reloads. A click while type 1 is already showing does
 * nothing, so repeated clicks do not fetch again.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

final class SecondCommentTabClickListener implements View.OnClickListener {
    final CourseInfoActivity activity;

    SecondCommentTabClickListener(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.mCommentType == 2) {
            MessageHelper.showLoadingDialog(this.activity, this.activity.getString(R.string.xlistview_header_hint_loading));
            // The list and page are reset before the type changes, so loadComments starts the new
            // type from an empty first page.
            this.activity.mCommentList.clear();
            this.activity.mCommentPage = 1;
            this.activity.mCommentType = 1;
            this.activity.loadComments();
        }
    }
}
