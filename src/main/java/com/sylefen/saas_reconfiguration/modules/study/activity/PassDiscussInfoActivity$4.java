package com.sylefen.saas_reconfiguration.modules.study.activity;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;

final class PassDiscussInfoActivity$4 implements XListView.XListViewListener {
    final PassDiscussInfoActivity activity;

    PassDiscussInfoActivity$4(PassDiscussInfoActivity passdiscussinfoactivity) {
        activity = passdiscussinfoactivity;
    }

    @Override
    public final void onRefresh() {
        activity.page = 1;
        MessageHelper.showLoadingDialog(activity.context, activity.getString(R.string.xlistview_header_hint_loading));
        activity.loadComments();
    }

    @Override
    public final void onLoadMore() {
        activity.page++;
        activity.loadComments();
    }
}
