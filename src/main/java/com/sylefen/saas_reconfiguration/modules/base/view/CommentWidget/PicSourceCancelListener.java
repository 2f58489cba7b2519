/*
 * Dismisses the widget's picture-source menu when its cancel action is clicked; picDialog is read
 * at click time, so the menu must exist by then.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget;

import android.view.View;

final class PicSourceCancelListener implements android.view.View.OnClickListener {

    final CommentInputWidget widget;

    PicSourceCancelListener(CommentInputWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View v) {
        widget.picDialog.dismiss();
    }
}
