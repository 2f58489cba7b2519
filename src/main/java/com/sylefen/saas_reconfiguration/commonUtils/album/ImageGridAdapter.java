package com.sylefen.saas_reconfiguration.commonUtils.album;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.PhotoBundle;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;

/**
 * 相册文件夹列表：每行显示首张图片、文件夹名和图片数，当前选中的文件夹高亮。
 */
public final class ImageGridAdapter extends BaseListAdapter<PhotoBundle> {

    /** 当前选中的文件夹 */
    public int selectedIndex;

    public ImageGridAdapter(Context context) {
        super(context, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            int size = DensityUtils.dip2px(context, 60);
            int padding = DensityUtils.dip2px(context, 8);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.cover = new ImageView(context);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.cover, new LinearLayout.LayoutParams(size, size));
            holder.label = new TextView(context);
            holder.label.setPadding(padding, 0, padding, 0);
            row.addView(holder.label);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhotoBundle bundle = getItem(position);
        if (bundle.getCount() > 0) {
            ImageLoader.loadImage(holder.cover, bundle.paths.get(0));
        }
        holder.label.setText(bundle.label + "（" + bundle.getCount() + "）");
        convertView.setBackgroundColor(position == selectedIndex ? Color.parseColor("#e6e6e6") : Color.WHITE);
        return convertView;
    }

    static final class ViewHolder {
        ImageView cover;
        TextView label;
    }
}
