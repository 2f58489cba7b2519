/*
 * Runs whenever the share popup closes, whatever closed it, turning the share arrow back up and
 * setting the share text back to the grey colour.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.star_students;

import android.widget.PopupWindow;

import com.sylefen.manager_cps.R;

final class ShareDismissListener implements PopupWindow.OnDismissListener {
    final MyDataFragment fragment;

    ShareDismissListener(MyDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        this.fragment.shareIcon.startAnimation(this.fragment.rotateUpAnim);
        this.fragment.shareText.setTextColor(this.fragment.getResources().getColor(R.color.txt_grey_1));
    }
}
