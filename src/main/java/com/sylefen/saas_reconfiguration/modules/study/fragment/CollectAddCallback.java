/*
 * Handles the server reply to a collect request from PassFragment. Both outcomes close the loading
 * dialog. A success records the course as collected and switches the icon and label to the
 * collected state, and a failure shows the error text as a toast.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

final class CollectAddCallback extends PagedJsonCallback {
    final PassFragment fragment;

    CollectAddCallback(PassFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSuccess(final String t, final int totalPage, final String retMsg) {
        MessageHelper.dismissLoadingDialog();
        // The flag is set before the check, so the branch below reads the new collected state and
        // the icon and label follow it.
        fragment.course.setHasFavrited(true);
        if (!fragment.course.isHasFavrited()) {
            // 未收藏
            fragment.collectIcon.setSelected(false);
            fragment.collectText.setText(fragment.getString(R.string.study_courseinfo_collect));
        } else {
            //已收藏
            fragment.collectIcon.setSelected(true);
            fragment.collectText.setText(fragment.getString(R.string.study_courseinfo_collected));
        }
    }

    @Override public void onFailure(final int errCode, final String errMsg) {
        MessageHelper.dismissLoadingDialog();
        fragment.showToast(errMsg);
    }
}
