/*
 * Actions of the tip dialog that signIn shows when an event needs WiFi sign-in but the current
 * BSSID matches none of its MAC addresses: open the system WiFi settings, or open the QR scanner
 * to sign in instead.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.CaptureActivity;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignTipDialog;

final class EventSignTipListener implements SignTipDialog.SignTipListener {
   final ProjectClassActivity activity;

   EventSignTipListener(ProjectClassActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSure() {
      this.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
   }

   @Override
   public final void onScanSign() {
      this.activity.startActivity((new Intent(this.activity.context, CaptureActivity.class)).putExtra("fromType", 3));
   }
}
