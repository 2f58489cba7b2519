/*
 * Handles a sign-in result for one row of ClassMatterActivity's list, addressing the row through
 * the adapter's data list. Success shows a success dialog, sets that row's finish flag to 2 and
 * refreshes; failure shows a failure dialog whose actions go to MatterSignFailListener, which can
 * retry with the stored position and id.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassEventRefVo;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignFailDialog;
import com.sylefen.saas_reconfiguration.modules.project.dialog.SignSuccessDialog;

final class MatterAdapterCallback extends PagedJsonCallback
{
    final ClassMatterActivity.MatterAdapter adapter;
    final int position;
    /**
     * Event object id of the row, reused on retry.
     */
    final long id;

    @Override
    public final void onSuccess(String s, int i, String s1)
    {
        adapter.activity.dismissLoading();
        (new SignSuccessDialog(adapter.context)).show();
        ((ClassEventRefVo)adapter.dataList.get(position)).setFinishFlag(2);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(int i, String s)
    {
        adapter.activity.dismissLoading();
        (new SignFailDialog(adapter.activity.context, s, new MatterSignFailListener(this))).show();
    }

    MatterAdapterCallback(ClassMatterActivity.MatterAdapter matteradapter, int i, long l1)
    {
        super();
        adapter = matteradapter;
        position = i;
        id = l1;
    }
}
