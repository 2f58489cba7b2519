/*
 * Handles taps on the home screen's event-type picker by switching selectedEventDefineId and
 * reloading the day's events.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import com.sylefen.saas_reconfiguration.modules.project.bean.ClassEventDefineVo;
import com.sylefen.saas_reconfiguration.v4.view.HorizontalPickerView;

final class EventDefineClickListener implements HorizontalPickerView.OnItemClickListener {
   final ProjectClassActivity activity;

   EventDefineClickListener(ProjectClassActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(int position) {
      // Position indexes eventDefines, built in the same order as the picker items; tapping the
      // current type does nothing.
      if(this.activity.selectedEventDefineId != ((ClassEventDefineVo)this.activity.eventDefines.get(position)).getEventDefineId()) {
         this.activity.showLoading();
         this.activity.selectedEventDefineId = ((ClassEventDefineVo)this.activity.eventDefines.get(position)).getEventDefineId();
         // Old rows are cleared first so none linger under the new type.
         ProjectClassActivity.reloadEventRefs(this.activity);
         this.activity.loadEvents();
      }

   }
}
