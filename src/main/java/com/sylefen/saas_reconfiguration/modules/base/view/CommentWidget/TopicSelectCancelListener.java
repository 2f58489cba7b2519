/*
 * Dismisses the widget's course-source menu when its cancel action is clicked; topicDialog is read
 * at click time.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget;

import android.view.View;

final class TopicSelectCancelListener implements View.OnClickListener {

    final CommentInputWidget widget;

    TopicSelectCancelListener(CommentInputWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View v) {
        widget.topicDialog.dismiss();
    }
}
