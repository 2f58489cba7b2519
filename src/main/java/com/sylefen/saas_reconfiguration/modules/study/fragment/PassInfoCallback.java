/*
 * Handles the reply to PassFragment's content request. It closes the loading dialog in both cases,
 * parses the JSON into the fragment's passPaper, and shows the content only if the fragment is
 * still attached; a failure shows the error text.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassPaperQuestionsVo;

final class PassInfoCallback extends PagedJsonCallback {
    final PassFragment fragment;

    PassInfoCallback(PassFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSuccess(final String t, final int totalPage, final String retMsg) {
        MessageHelper.dismissLoadingDialog();
        // passPaper is stored even when the fragment is detached, so it is already set if
        // showPassContent runs later.
        fragment.passPaper = JsonUtils.fromJson2(t, PassPaperQuestionsVo.class);
        // Guards against a reply that arrives after the fragment left its activity, when the view
        // lookups in showPassContent would not work.
        if (fragment.isAdded()) {
            fragment.showPassContent();
        }
    }

    @Override public void onFailure(final int errCode, final String errMsg) {
        MessageHelper.dismissLoadingDialog();
        fragment.showToast(errMsg);
    }
}
