/*
 * Header callback for ClassMatterActivity that closes the activity when the header's left button
 * is tapped; it keeps a reference to the activity it was built for.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

final class MatterHeaderListener extends V4_HeaderView.OnHeaderClickListener
{
    final ClassMatterActivity activity;

    @Override
    public final void onLeftClick()
    {
        activity.finish();
    }

    MatterHeaderListener(ClassMatterActivity classmatteractivity)
    {
        super();
        activity = classmatteractivity;
    }
}
