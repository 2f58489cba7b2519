/*
 * List adapter for attachment resources in which the selection is held as a single id, selectedId,
 * with the selected row's check icon and position cached beside it. getView shows the check on the
 * row whose id matches and gives each row its own click listener. That listener toggles the
 * selection, hides the previously cached icon, and enables the submit button only while something
 * is selected. The selection fields are public so the owning screen can read them.
 */
package com.sylefen.saas_reconfiguration.modules.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveResourceVo;

import java.util.List;

/**
 * 类描述 : 附件资源的适配器
 */

public final class LiveResourceAdapter extends BaseListAdapter<LiveResourceVo> {

    /**
     * 0 means no selection, and is the value ItemClickListener resets to on deselect.
     */
    public long selectedId = 0;
    public int selectedPosition = -1;
    /**
     * Lets a new selection hide the old check icon directly, without redrawing the list; because
     * rows are recycled, getView refreshes it whenever the selected row is bound.
     */
    public ImageView selectedIcon;
    public Button submitButton;

    public LiveResourceAdapter(Context context, List<LiveResourceVo> list,Button submitButton) {
        super(context, list);
        this.submitButton = submitButton;
    }

    @Override
    public final void setData(List<LiveResourceVo> list) {
        // Only the reference is replaced; nothing here notifies the list, so the caller must
        // trigger a refresh.
        dataList = list;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_live_resource_item, null);
        }
        ImageView resourceIcon = (ImageView) ViewHolderUtils.findViewCached(convertView, R.id.mResourceIcon);
        TextView resourceName = (TextView) ViewHolderUtils.findViewCached(convertView, R.id.mResourceName);
        TextView resourceSize = (TextView) ViewHolderUtils.findViewCached(convertView, R.id.mResourceSize);
        ImageView resourceSelect = (ImageView) ViewHolderUtils.findViewCached(convertView, R.id.mSelectTrue);

        LiveResourceVo itemVo = getItem(position);

        // Binding the selected row also refreshes selectedIcon and selectedPosition, keeping the
        // cache pointed at the view that currently shows that item.
        if (selectedId == itemVo.getId()) {
            resourceSelect.setVisibility(View.VISIBLE);
            selectedIcon = resourceSelect;
            selectedPosition = position;
        } else {
            resourceSelect.setVisibility(View.INVISIBLE);
        }

        // Only format 4 gets an icon here; for other formats the icon keeps whatever image the
        // layout or the recycled view already had.
        switch (itemVo.getFileFormat()) {
            case 4:
                resourceIcon.setImageResource(R.drawable.live_file_icon_ppt);
                break;
            default:
                break;
        }
        resourceName.setText(itemVo.getOriginalName());
        resourceSize.setText(AppUtils.formatFileSize(itemVo.getSize()));
        // A fresh listener is attached on every bind, capturing this position and this row's check
        // icon so the click acts on the row as currently bound.
        convertView.setOnClickListener(new ItemClickListener(position, resourceSelect));
        return convertView;
    }

    private final class ItemClickListener implements View.OnClickListener {

        int position;
        ImageView icon;

        public ItemClickListener(int position, ImageView icon) {
            this.position = position;
            this.icon = icon;
        }

        @Override
        public final void onClick(View view) {
            LiveResourceVo itemVo = getItem(position);
            // For example, with selectedId 7, tapping the row with id 7 clears the selection and
            // disables the button, while tapping id 9 hides the id-7 icon, selects 9 and enables
            // the button.
            if (selectedId == itemVo.getId()) {//选中的项再次被点击,则不选

                icon.setVisibility(View.INVISIBLE);
                selectedId = 0;
                selectedIcon = null;
                selectedPosition = -1;
                submitButton.setEnabled(false);
            } else {
                if (selectedIcon != null) {
                    selectedIcon.setVisibility(View.INVISIBLE);
                }
                icon.setVisibility(View.VISIBLE);
                selectedId = itemVo.getId();
                selectedIcon = icon;
                selectedPosition = position;
                submitButton.setEnabled(true);
            }
        }
    }
}
