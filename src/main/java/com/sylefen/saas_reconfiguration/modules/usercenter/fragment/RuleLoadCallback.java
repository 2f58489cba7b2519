/*
 * Handles the points-rule response for IntegralRuleFragment. On success it parses arg0 into
 * IntegralEventVo items, appends them to the fragment's events and refreshes the adapter; on
 * failure it shows the message. Both paths close the loading dialog, stop the list indicators and
 * show the empty-state image when the adapter holds nothing.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.IntegralEventVo;

import java.util.List;

final class RuleLoadCallback extends PagedJsonCallback {

    /**
     * Fragment whose events, adapter and listView this callback updates.
     */
    final IntegralRuleFragment p;

    RuleLoadCallback(IntegralRuleFragment fragment) {
        p = fragment;
    }

    @Override
    public void onSuccess(String arg0, int arg1, String arg2) {
        List<IntegralEventVo> data = JsonUtils.fromJsonArray(arg0, IntegralEventVo[].class);

        // Appends to what events already holds; nothing here clears it first.
        p.events.addAll(data);
        p.adapter.notifyDataSetChanged();
        MessageHelper.dismissLoadingDialog();
        p.listView.stopRefresh();
        p.listView.stopLoadMore();

        p.listView.setBackgroundResource(p.adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }

    @Override
    public void onFailure(int arg0, String arg1) {
        p.showToast(arg1);
        MessageHelper.dismissLoadingDialog();
        p.listView.stopRefresh();
        p.listView.stopLoadMore();

        p.listView.setBackgroundResource(p.adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }

}
