/*
 * Runs whenever the label popup closes, whatever closed it, turning the label arrow back up and
 * setting the label text back to the grey colour.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.star_students;

import android.widget.PopupWindow;

import com.sylefen.manager_cps.R;

final class LabelDismissListener implements PopupWindow.OnDismissListener {
    final MyDataFragment fragment;

    LabelDismissListener(MyDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        this.fragment.labelIcon.startAnimation(this.fragment.rotateUpAnim);
        this.fragment.labelText.setTextColor(this.fragment.getResources().getColor(R.color.txt_grey_1));
    }
}
