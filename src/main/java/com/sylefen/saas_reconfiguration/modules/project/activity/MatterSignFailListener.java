/*
 * Each retry gets a fresh MatterAdapterCallback with the same adapter, position and id, so a
 * second failure opens this dialog again.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.CaptureActivity;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassEventRefVo;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignFailDialog;

import java.util.List;

/**
 * Sign-in failure dialog actions for a matter row: retry the same sign-in, or open the scanner.
 */
final class MatterSignFailListener implements SignFailDialog.SignFailListener {
    final MatterAdapterCallback callback;

    MatterSignFailListener(MatterAdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onRetry() {
        ClassMatterActivity activity = callback.adapter.activity;
        activity.showLoading();
        MatterAdapterCallback retry = new MatterAdapterCallback(callback.adapter, callback.position, callback.id);
        List<ClassEventRefVo> refs = callback.adapter.dataList;
        // WiFi sign-in is retried only while the row at that position is still the same event and
        // still requires WiFi; otherwise a plain class sign-in is sent.
        if (callback.position < refs.size() && refs.get(callback.position).getEventObjId() == callback.id
                && refs.get(callback.position).getWifiFlag() == 1) {
            // The current BSSID is sent as is; the MAC list match that signIn does is not repeated
            // here.
            ApiClient.signInByWifi(activity.classId, callback.id, AppUtils.getWifiBssid(), retry);
        } else {
            ApiClient.signInClass(activity.classId, callback.id, retry);
        }
    }

    @Override
    public final void onScanSign() {
        // fromType 3 matches the scan entries in the home screen's sign dialogs.
        callback.adapter.activity.startActivity(new Intent(callback.adapter.context, CaptureActivity.class).putExtra("fromType", 3));
    }
}
