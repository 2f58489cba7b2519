/*
 * Renders each string as a new centred TextView, 50dp tall with text size 16, and colours each row
 * from textColors by position. Rows without a usable colour fall back to the blue text colour
 * resource.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;

import java.util.List;

final class SimpleTextAdapter extends BaseListAdapter<String> {
	public int[] textColors = new int[0];

	public SimpleTextAdapter(Context context, List<String> dataList) {
		super(context, dataList);
	}

	@Override
	public final View getView(int position, View view, ViewGroup container) {
		// The recycled view argument is ignored, so a fresh TextView is created for every row.
		TextView textView = new TextView(context);
		conFigTextView(textView);
		textView.setText(getItem(position));
		textView.setTextSize(16);

		// A zero entry or a position past the array's end uses the default colour. For example,
		// with colours {red, 0}, row 0 is red while rows 1 and 2 are blue.
		if (position < textColors.length && textColors[position] != 0)
			textView.setTextColor(textColors[position]);
		else
			textView.setTextColor(context.getResources().getColor(R.color.txt_blue));

		return textView;
	}

	private void conFigTextView(TextView textView) {
		textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 50.0F)));
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.normal_list_item_selector);
	}
	
	@Override
	public final void setData(List<String> list) {
		// The list reference itself is replaced, not copied, and notifyDataSetChanged redraws the
		// rows from the new data.
		this.dataList = list;
		notifyDataSetChanged();
	}

}
