/*
 * Receives the class's marked calendar dates for ProjectClassActivity: on success it stores them
 * and hands off to refreshStates, which draws the calendar and loads courses; on failure it toasts
 * and clears the loading indicator.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;

final class ActiveDatesCallback extends PagedJsonCallback {
   final ProjectClassActivity activity;

   ActiveDatesCallback(ProjectClassActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSuccess(String result, int code, String message) {
      this.activity.stateNames = JsonUtils.fromJsonArray(result, String[].class);
      ProjectClassActivity.refreshStates(this.activity);
   }

   @Override
   public final void onFailure(int code, String message) {
      ProjectClassActivity.showErrorToast(this.activity, message);
      this.activity.finishLoading();
   }
}
