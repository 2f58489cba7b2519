/*
 * Shows a list of strings, one inflated row each. Each row also carries a title taken from a
 * CompanyPrefs lookup, which is the same for every row.
 */
package com.sylefen.saas_reconfiguration.modules.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;

import java.util.List;

public final class StringListAdapter extends BaseAdapter {
	private List<?> items;
	private Context context;

	public StringListAdapter(Context context, List<?> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no rows are recycled.
		convertView = LayoutInflater.from(context).inflate(R.layout.lv_ds_detail_item, null);
		TextView tv_size = (TextView) convertView.findViewById(R.id.item_size);
		TextView tv_ds_title = (TextView) convertView.findViewById(R.id.item_ds_title);
		// Items must be Strings; any other type fails this cast.
		tv_size.setText((String) items.get(position));
		// The lookup uses no position, so every row gets the same title text.
		tv_ds_title.setText("" + CompanyPrefs.getString("", ""));
		return convertView;
	}
}
