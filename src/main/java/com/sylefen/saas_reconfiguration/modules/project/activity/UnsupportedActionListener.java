/*
 * Click listener that ignores which view was tapped and shows a fixed toast, meaning the operation
 * is not supported yet, on the activity reached through the stored handler.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.view.View;

final class UnsupportedActionListener implements View.OnClickListener {
   final ProjectClassActivity.ActionHandler handler;

   UnsupportedActionListener(ProjectClassActivity.ActionHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void onClick(View view) {
      ProjectClassActivity.showToast(this.handler.activity, "暂不支持该操作");
   }
}
