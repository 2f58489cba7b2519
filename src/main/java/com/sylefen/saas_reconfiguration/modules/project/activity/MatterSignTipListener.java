/*
 * Handles the two choices of the sign-in tip dialog for rows of ClassMatterActivity's adapter,
 * launching screens through the adapter's activity.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.CaptureActivity;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignTipDialog;

final class MatterSignTipListener
    implements SignTipDialog.SignTipListener
{
    final ClassMatterActivity.MatterAdapter adapter;

    @Override
    public final void onSure()
    {
        // Opens the system Wi-Fi settings screen.
        adapter.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }

    @Override
    public final void onScanSign()
    {
        // Starts the QR scanner screen with fromType 3; the intent's context comes from the
        // adapter, while the launch goes through the adapter's activity.
        adapter.activity.startActivity((new Intent(adapter.context, CaptureActivity.class)).putExtra("fromType", 3));
    }

    MatterSignTipListener(ClassMatterActivity.MatterAdapter matteradapter)
    {
        super();
        adapter = matteradapter;
    }
}
