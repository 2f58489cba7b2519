/*
 * Handles the points-level response for IntegralRankFragment. On success it parses arg0 into
 * IntegralRankVo items, appends them to the fragment's ranks and refreshes the adapter; on failure
 * it shows the message. Both paths close the loading dialog, stop the list indicators and show the
 * empty-state image when the adapter holds nothing.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.IntegralRankVo;

import java.util.List;

final class RankLoadCallback extends PagedJsonCallback {

    /**
     * Fragment whose ranks, adapter and listView this callback updates.
     */
    final IntegralRankFragment p;

    RankLoadCallback(IntegralRankFragment fragment) {
        p = fragment;
    }

    @Override
    public void onSuccess(String arg0, int arg1, String arg2) {
        List<IntegralRankVo> data = JsonUtils.fromJsonArray(arg0, IntegralRankVo[].class);

        // Appends to what ranks already holds; nothing here clears it first.
        p.ranks.addAll(data);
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
