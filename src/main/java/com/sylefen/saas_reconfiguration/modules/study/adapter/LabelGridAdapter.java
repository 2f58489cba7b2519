package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves a fixed list of ready-made views to a grid, one view per position.
 */
public final class LabelGridAdapter extends BaseAdapter {

    private List<View> views = new ArrayList<View>();

    public LabelGridAdapter(List<View> views) {
        // The caller's list replaces the empty default and is kept by reference.
        this.views = views;
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final Object getItem(int position) {
        return getViewAt(position);
    }

    private View getViewAt(int position) {
        return views.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The convert view is ignored, so each position always returns its own prebuilt view
        // instance.
        return getViewAt(position);
    }
}
