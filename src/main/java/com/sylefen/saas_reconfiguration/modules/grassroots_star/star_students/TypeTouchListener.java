/*
 * Closes the type popup when a touch reaches the popup's root view rather than a child, restoring
 * the arrow and the grey text.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.star_students;

import android.view.MotionEvent;
import android.view.View;

import com.sylefen.manager_cps.R;

final class TypeTouchListener implements View.OnTouchListener {
    final MyDataFragment fragment;

    TypeTouchListener(MyDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.fragment.typePopup != null) {
            this.fragment.typeIcon.startAnimation(this.fragment.rotateUpAnim);
            this.fragment.typePopup.dismiss();
            this.fragment.typeText.setTextColor(this.fragment.getResources().getColor(R.color.txt_grey_1));
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
