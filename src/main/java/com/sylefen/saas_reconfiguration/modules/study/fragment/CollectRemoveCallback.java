/*
 * Handles the server reply to an uncollect request from PassFragment. Both outcomes close the
 * loading dialog. A success records the course as not collected and switches the icon and label
 * back to the collect state, and a failure shows the error text as a toast.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

final class CollectRemoveCallback extends PagedJsonCallback {
    final PassFragment fragment;

    CollectRemoveCallback(PassFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSuccess(final String t, final int totalPage, final String retMsg) {
        MessageHelper.dismissLoadingDialog();
        // The flag is cleared before the check, so the branch below reads the new state and the
        // icon and label follow it.
        fragment.course.setHasFavrited(false);
        if (fragment.course.isHasFavrited()) {
            //已收藏
            fragment.collectIcon.setSelected(true);
            fragment.collectText.setText(fragment.getString(R.string.study_courseinfo_collected));
        } else {
            // 未收藏
            fragment.collectIcon.setSelected(false);
            fragment.collectText.setText(fragment.getString(R.string.study_courseinfo_collect));
        }
    }

    @Override public void onFailure(final int errCode, final String errMsg) {
        MessageHelper.dismissLoadingDialog();
        fragment.showToast(errMsg);
    }
}
