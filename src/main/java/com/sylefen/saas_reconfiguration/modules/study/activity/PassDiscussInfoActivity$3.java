package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.view.View;

final class PassDiscussInfoActivity$3 implements android.view.View.OnClickListener {
    final PassDiscussInfoActivity activity;

    PassDiscussInfoActivity$3(PassDiscussInfoActivity passdiscussinfoactivity) {
        activity = passdiscussinfoactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.replyTo = null;
    }
}
