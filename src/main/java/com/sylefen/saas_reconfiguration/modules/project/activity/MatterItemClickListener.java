/*
 * Handles taps on the event-type picker of ClassMatterActivity by switching the activity's
 * selected event type and reloading its list from the first page. It reads and writes
 * eventDefineId and forceReload directly on the activity.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import com.sylefen.saas_reconfiguration.modules.project.bean.ClassEventDefineVo;
import com.sylefen.saas_reconfiguration.v4.view.HorizontalPickerView;

final class MatterItemClickListener
    implements HorizontalPickerView.OnItemClickListener
{
    final ClassMatterActivity activity;

    @Override
    public final void onItemClick(int i)
    {
        // Reload only when another event type is picked or a reload is forced
        if(activity.eventDefineId != ((ClassEventDefineVo)activity.eventDefineList.get(i)).getEventDefineId() || activity.forceReload)
        {
            // Clear the flag first so a single forced reload does not repeat on later taps of the
            // same item.
            activity.forceReload = false;
            activity.eventDefineId = ((ClassEventDefineVo)activity.eventDefineList.get(i)).getEventDefineId();
            ClassMatterActivity.resetPageNo(activity);
            activity.loadMatters();
        }
    }

    MatterItemClickListener(ClassMatterActivity classmatteractivity)
    {
        super();
        activity = classmatteractivity;
    }
}
