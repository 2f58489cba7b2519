/*
 * Reacts to the calendar in ProjectClassActivity: picking a different day resets every date-bound
 * filter and reloads from courses downward, while paging months only relabels the header.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.project.view.CalendarView;

import org.joda.time.DateTime;

final class CalendarDateListener implements CalendarView.DateChangeListener {
   final ProjectClassActivity activity;

   CalendarDateListener(ProjectClassActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDateSelected(DateTime time) {
      // Same-day taps are ignored, whatever the time of day.
      if(!TimeUtils.isSameDay(this.activity.selectedDate.getMillis(), time.getMillis())) {
         this.activity.selectedDate = time;
         this.activity.selectedEventDefineId = -1L;
         this.activity.courses = null;
         // Type, course and lists are reset before loading because courses, event types and events
         // all belong to the old date.
         ProjectClassActivity.resetFilters(this.activity);
         this.activity.selectedCourseId = -1L;
         this.activity.courseFilterText.setText("全部");
         this.activity.showLoading();
         this.activity.loadCourses();
      }

   }

   @Override
   public final void onMonthChanged(DateTime time) {
      this.activity.yearText.setText(time.toString("yyyy年MM月"));
   }
}
