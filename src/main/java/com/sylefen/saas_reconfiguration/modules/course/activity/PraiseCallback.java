/*
 * Handles the reply to a like on the course. Success always shows a toast. When the body is
 * non-empty it is taken as the new like count, and the count text, like icon and mCourse's
 * appraised flag are all set to liked. A failure shows the error message.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

final class PraiseCallback extends PagedJsonCallback {
    final CourseInfoActivity activity;

    PraiseCallback(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onSuccess(String json, int statusCode, String errorMsg) {
        MessageHelper.showToast(this.activity, "点赞成功！");
        if (!AppUtils.isNullOrEmpty(json)) {
            // The body is shown after the liked prefix as it is, so a body of "12" gives "已赞·12".
            this.activity.mZanNumText.setText("已赞·" + json);
            this.activity.mZanNumText.setSelected(true);
            // An empty body leaves the course flag and icons unchanged, even though the success
            // toast was already shown.
            this.activity.mCourse.setHasAppraised(true);
            this.activity.mZanImage.setSelected(true);
        }
    }

    @Override
    public final void onFailure(int statusCode, String errorMsg) {
        MessageHelper.showToast(this.activity, errorMsg);
    }
}
