/*
 * Base for list adapters that keep a data list, a LayoutInflater built from the context, and an
 * optional selected item. Count and item lookup read the current list, and the row view is left to
 * subclasses.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据与选中项，行视图由子类的 getView 创建。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Context context;
    public List<T> dataList;
    public LayoutInflater inflater;
    /**
     * This class never reads or writes it; subclasses own its meaning.
     */
    public T selectedItem;

    public BaseListAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference; the list view refreshes after the caller calls
     * notifyDataSetChanged.
     */
    public void setData(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, so an adapter built with null shows an empty list.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        // Assumes 0 <= position < getCount(); with a null list the list view asks for no items.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items move.
        return position;
    }
}
