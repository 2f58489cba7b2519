/*
 * Handles a tap on one label entry in the label popup: it makes that label's id the fragment's
 * filter, reloads from page 1 and shows the label's name on the tab.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.star_students;

import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryClassifyVo;

final class LabelItemClickListener implements View.OnClickListener {
    final MyDataFragment fragment;
    /**
     * The label this button stands for, bound once when MyDataFragment builds the popup.
     */
    final UserLibraryClassifyVo vo;

    LabelItemClickListener(MyDataFragment fragment, UserLibraryClassifyVo vo) {
        this.fragment = fragment;
        this.vo = vo;
    }

    @Override
    public final void onClick(View v) {
        // If this label is already the filter, nothing reloads and the popup just closes.
        if (!this.fragment.labelId.equals(this.vo.getId())) {
            this.fragment.labelId = this.vo.getId();
            this.fragment.page = 1;
            this.fragment.reloadData();
            this.fragment.labelText.setText(this.vo.getName());
        }
        this.fragment.labelPopup.dismiss();
        this.fragment.labelLayout.setBackgroundResource(R.color.v4_sup_ffffff);
    }
}
