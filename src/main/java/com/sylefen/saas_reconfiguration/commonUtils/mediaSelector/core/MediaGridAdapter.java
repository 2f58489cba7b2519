/*
 * Grid adapter that shows image paths as square thumbnails, each with a check box, and reports
 * thumbnail taps to an OnItemCheckListener. It only draws state: whether a box is ticked comes
 * from checkedPaths, and the listener decides how a tap changes that list. Data is replaced with
 * setData, which the caller must follow with notifyDataSetChanged.
 */
package com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类说明：自定义适配器
 * 
 *
 */
public final class MediaGridAdapter extends BaseListAdapter<String>
{
	
    /** 图片显示模式(多选) */
    private int mode = 0;
    
    /**
     * Gives three cells across the screen; e.g. a 1080 px wide screen gives 360 px cells.
     */
    private int itemSize = DensityUtils.getScreenWidth(context) / 3;

    OnItemCheckListener listener;
    /**
     * Paths drawn as ticked; GalleryActivity assigns its selection list here so both share one
     * list.
     */
    ArrayList<String> checkedPaths = new ArrayList<String>();

    public MediaGridAdapter(Context context) {
        super(context, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Log.d("getview", String.valueOf(position));
        ViewHolder holder;
        String path = getItem(position);
        // Inflates and sizes a cell only once per view; recycled views reuse the holder stored in
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.current_pic_grid_item, null);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imgs_item_image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.imgs_item_checkBox);
            ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            holder.thumbnail.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Sets the box in both cases, since a recycled view may still show another path's state.
        if(checkedPaths.contains(path))
        {
            holder.checkBox.setChecked(true);
        }
        else
        {
            holder.checkBox.setChecked(false);
        }
        
        ImageLoader.loadImage(holder.thumbnail, path);
        // A new listener on every bind ties a recycled view to its current position and box.
        holder.thumbnail.setOnClickListener(new ItemClickListener(
                position, holder.checkBox));
        
        // Mode 1 hides the box for single selection.
        if(mode == 1) // 单选
        {
            holder.checkBox.setVisibility(View.GONE);
        }
        
        return convertView;
    }

    final class ViewHolder 
    {
        ImageView thumbnail; // 图片缩略图
        CheckBox checkBox; // 多选的选择框
    }

    @Override
    public void setData(List<String> dataList) 
    {
        // Replaces the list without notifying; callers call notifyDataSetChanged themselves.
        this.dataList = dataList;
    }

    final class ItemClickListener implements View.OnClickListener
    {
        int position;
        CheckBox checkBox;

        public ItemClickListener(int position, CheckBox checkBox) 
        { // 单击缩略图
            this.position = position;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) 
        {
            // Taps are ignored until both data and a listener are set.
            if (dataList != null && listener != null) 
            {
                listener.onItemChecked(position, checkBox);
            }
        }

    }

    public interface OnItemCheckListener 
    {
        /**
         * Item选中回调
         * 
         * @param position
         *            索引
         * @param checkBox
         *            选框
         */
        void onItemChecked(int position, CheckBox checkBox);
    }

}
