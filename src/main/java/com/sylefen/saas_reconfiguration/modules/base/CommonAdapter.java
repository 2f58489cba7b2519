/*
 * List adapter that inflates one layoutId per row and reuses rows through a ViewHolder stored in
 * the row view's tag. getView creates or recovers the holder, then convert fills it; by default
 * convert calls bindItem and then bindView. The holder caches the child views it finds by id, and
 * its setters fetch a view through that cache before changing it.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 通用列表适配器：每行用 layoutId 的布局，由子类在 convert 中填充。
 */
public class CommonAdapter<T> extends BaseAdapter {

    public Context context;
    public List<T> dataList;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> dataList, int layoutId) {
        this.context = context;
        this.dataList = dataList;
        this.layoutId = layoutId;
    }

    /** 填充一行；子类也以 bindItem、bindView 为名覆写 */
    protected void convert(ViewHolder holder, T item, int position) {
        // A subclass that overrides convert replaces both calls unless it calls super.convert.
        bindItem(holder, item, position);
        bindView(holder, item, position);
    }

    /**
     * Both hooks take Object for the item, so overrides get the item uncast.
     */
    protected void bindItem(ViewHolder holder, Object item, int position) {
    }

    protected void bindView(ViewHolder holder, Object item, int position) {
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates layoutId into parent without attaching it and stores its holder as
        // the tag. A recycled row gets its holder back from the tag, so each row view owns exactly
        // one holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // convert runs for new and recycled rows alike, so it must set every view it touches,
        // visibility included, or old values show through.
        convert(holder, getItem(position), position);
        return convertView;
    }

    /**
     * Holds one row view and caches its children by id.
     */
    public static class ViewHolder {
        public final View itemView;
        public final View convertView;
        /**
         * Each id is found by findViewById once per row and then served from this cache.
         */
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            // itemView and convertView are the same row view under two names.
            this.convertView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            View view = views.get(id);
            // A stored null reads the same as a missing entry, so an id absent from the row is
            // searched for again on every call.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        /**
         * Alias of findView.
         */
        public <V extends View> V getView(int id) {
            return findView(id);
        }

        public void setText(int id, CharSequence text) {
            ((TextView) findView(id)).setText(text);
        }

        /**
         * The methods ending in 2 only delegate to the versions without the suffix.
         */
        public void setText2(int id, CharSequence text) {
            setText(id, text);
        }

        public void setTextColor(int id, int color) {
            ((TextView) findView(id)).setTextColor(color);
        }

        public void setTextColor2(int id, int color) {
            setTextColor(id, color);
        }

        public void setImageResource2(int id, int resId) {
            ((ImageView) findView(id)).setImageResource(resId);
        }

        public void setVisible(int id, boolean visible) {
            // false means GONE, so a hidden view takes no space in the row.
            findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
