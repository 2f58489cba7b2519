/*
 * Handles a tap on the "All" entry of the label popup by clearing the fragment's label filter and
 * reloading from page 1, then closing the popup.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.star_students;

import android.view.View;

import com.sylefen.manager_cps.R;

final class LabelAllClickListener implements View.OnClickListener {
    final MyDataFragment fragment;

    LabelAllClickListener(MyDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Reloads only when a label is set; tapping All again just closes the popup and resets the
        // tab background.
        if (!this.fragment.labelId.equals("")) {
            this.fragment.labelId = "";
            this.fragment.page = 1;
            this.fragment.reloadData();
            this.fragment.labelText.setText(this.fragment.getString(R.string.data_tab));
        }
        this.fragment.labelPopup.dismiss();
        this.fragment.labelLayout.setBackgroundResource(R.color.v4_sup_ffffff);
    }
}
