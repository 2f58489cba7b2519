/*
 * Adapts one page of emoji names to a grid. Each cell is a square ImageView whose picture comes
 * from SmileUtils.getEmojiResId, so any name that is not a known emoji shows the delete icon.
 */
package com.sylefen.saas_reconfiguration.modules.circle.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;

import java.util.List;

/**
 * 表情面板一页的格子：每格一个表情名（或删除键），显示其图片
 */
final class EmojiGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names;

    EmojiGridAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids stay meaningful only while this page's name list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are and only new cells get the 32dp square size and
        // centering, so any sizing change must go inside the null branch.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            int size = DensityUtils.dip2px(context, 32);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        imageView.setImageResource(SmileUtils.getEmojiResId(names.get(position)));
        return imageView;
    }
}
