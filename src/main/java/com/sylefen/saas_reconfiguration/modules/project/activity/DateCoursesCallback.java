/*
 * Receives the selected date's courses for ProjectClassActivity: on success it stores them and
 * calls showCourseFilter, which shows the course button and requests the day's event types; on
 * failure it only dismisses loading and toasts, so no event types or events are requested.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassCourseVo;

final class DateCoursesCallback extends PagedJsonCallback {
   final ProjectClassActivity this$0;

   DateCoursesCallback(ProjectClassActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public final void onSuccess(String result, int code, String message) {
      this.this$0.dismissLoading();
      this.this$0.courses = JsonUtils.fromJsonArray(result, ClassCourseVo[].class);
      this.this$0.showCourseFilter();
   }

   @Override
   public final void onFailure(int code, String message) {
      this.this$0.dismissLoading();
      ProjectClassActivity.showErrorToast(this.this$0, message);
   }
}
