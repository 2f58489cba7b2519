package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.study.bean.StartPassVo;

final class PassActivity$4 extends PagedJsonCallback {
    final PassActivity activity;

    PassActivity$4(PassActivity passactivity) {
        super();
        activity = passactivity;
    }

    @Override
    public final void onSuccess(String target, int totalPages, String items) {
        PassActivity.dismissLoading();
        StartPassVo startPassVo = JsonUtils.fromJson2(target, StartPassVo.class);
        if (startPassVo == null) {
            MessageHelper.showToast(activity, "");
        } else {
            Intent intent = new Intent(activity.context, StartPassActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("passTwo", activity.passTwo);
            bundle.putInt("fromWhere", activity.fromWhere);
            bundle.putLong("taskId",activity.taskId);
            bundle.putLong("taskItemId",activity.taskItemId);
            bundle.putInt("taskState",activity.taskState);
            bundle.putInt("position", activity.position);
            bundle.putSerializable("startPassVo", startPassVo);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onFailure(int errorNo, String strMsg) {
        PassActivity.dismissLoading();
        MessageHelper.showToast(activity, strMsg);
    }
}
