/*
 * Handles a sign-in result for one home-screen row. Success shows a success dialog and sets that
 * row's finish flag to 2, which bindEventRow renders as "已签到"; failure shows a failure dialog
 * whose retry goes through ProjectClassActivity.retrySignIn with the same row and whose scan
 * action opens the QR scanner.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.CaptureActivity;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassEventRefVo;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignFailDialog;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignSuccessDialog;

final class EventSignCallback extends PagedJsonCallback {
   final ProjectClassActivity activity;
   final int position;
   /**
    * The event object id sent with the sign-in request, kept for retries.
    */
   final long refId;

   EventSignCallback(ProjectClassActivity activity, int position, long refId) {
      this.activity = activity;
      this.position = position;
      this.refId = refId;
   }

   @Override
   public final void onSuccess(String result, int code, String message) {
      this.activity.dismissLoading();
      (new SignSuccessDialog(this.activity.context)).show();
      // The list may have been cleared or reloaded since the request went out, so the flag is set
      // only while position is still in range.
      if(this.position >= 0 && this.position < this.activity.eventRefs.size()) {
         ((ClassEventRefVo)this.activity.eventRefs.get(this.position)).setFinishFlag(2);
         this.activity.eventAdapter.notifyDataSetChanged();
      }

   }

   @Override
   public final void onFailure(int code, String message) {
      this.activity.dismissLoading();
      (new SignFailDialog(this.activity.context, message, new SignFailDialog.SignFailListener() {
         @Override
         public final void onRetry() {
            ProjectClassActivity.retrySignIn(EventSignCallback.this.activity, EventSignCallback.this.refId, EventSignCallback.this.position);
         }

         @Override
         public final void onScanSign() {
            EventSignCallback.this.activity.startActivity((new Intent(EventSignCallback.this.activity.context, CaptureActivity.class)).putExtra("fromType", 3));
         }
      })).show();
   }
}
