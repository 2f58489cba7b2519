/*
 * Pull-to-refresh and load-more callbacks for the list in ClassMatterActivity; both change the
 * activity's pageNo and then call loadMatters, which reads it.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;

final class MatterRefreshListener
    implements XListView.XListViewListener
{
    final ClassMatterActivity activity;

    @Override
    public final void onRefresh()
    {
        ClassMatterActivity.resetPageNo(activity);
        activity.loadMatters();
    }

    @Override
    public final void onLoadMore()
    {
        // Increment before loading so loadMatters requests the next page.
        activity.pageNo++;
        activity.loadMatters();
    }

    MatterRefreshListener(ClassMatterActivity classmatteractivity)
    {
        super();
        activity = classmatteractivity;
    }
}
