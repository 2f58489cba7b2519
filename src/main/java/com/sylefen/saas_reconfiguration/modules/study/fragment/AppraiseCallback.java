/*
 * Handles the server reply to a like request sent from PassFragment. Both outcomes close the
 * loading dialog. A non-empty reply is shown as the new like count and marks the course and the
 * like icon as liked, and a failure shows the error text as a toast.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

final class AppraiseCallback extends PagedJsonCallback {
    final PassFragment fragment;

    AppraiseCallback(PassFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSuccess(final String t, final int totalPage, final String retMsg) {
        MessageHelper.dismissLoadingDialog();
        final String appraiseNum = t;
        // A null or empty reply changes nothing, so the course stays unliked and another press on
        // the like area sends a new request.
        if (!AppUtils.isNullOrEmpty(appraiseNum)) {
            // 增加点赞数量显示
            fragment.zanCountText.setText("" + appraiseNum);
            fragment.course.setHasAppraised(true);
            fragment.zanIcon.setSelected(true);
        }
    }

    @Override public void onFailure(final int errCode, final String errMsg) {
        MessageHelper.dismissLoadingDialog();
        fragment.showToast(errMsg);
    }
}
