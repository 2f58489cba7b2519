package com.sylefen.saas_reconfiguration.modules.study.activity;

import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

final class PassDiscussInfoActivity$1 extends V4_HeaderView.OnHeaderClickListener {
    final PassDiscussInfoActivity activity;

    PassDiscussInfoActivity$1(PassDiscussInfoActivity passdiscussinfoactivity) {
        super();
        activity = passdiscussinfoactivity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }
}
