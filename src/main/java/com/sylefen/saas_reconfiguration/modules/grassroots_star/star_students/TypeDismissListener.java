/*
 * Runs whenever the type popup closes, whatever closed it, turning the type arrow back up and
 * setting the type text back to the grey colour.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.star_students;

import android.widget.PopupWindow;

import com.sylefen.manager_cps.R;

final class TypeDismissListener implements PopupWindow.OnDismissListener {
    final MyDataFragment fragment;

    TypeDismissListener(MyDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        this.fragment.typeIcon.startAnimation(this.fragment.rotateUpAnim);
        this.fragment.typeText.setTextColor(this.fragment.getResources().getColor(R.color.txt_grey_1));
    }
}
