/*
 * Shows circles as a horizontal RecyclerView strip inside a given LinearLayout and tracks which
 * one is selected. The constructor inflates the picker layout, adds it to the parent and attaches
 * an adapter that reads the shared circles list. addCircles appends data, may move the selection
 * and then refreshes the strip. Tapping an item changes selectedIndex, calls the optional listener
 * and redraws, so the mask and text colour follow the selection.
 */
package com.sylefen.saas_reconfiguration.modules.circle.profile;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子选择
 * 
 * 
 */
public final class CirclePicker {

	/**
	 * The adapter reads this same list, so every change to it must be followed by a
	 * notifyDataSetChanged call.
	 */
	List<MyCircleVo> circles = new ArrayList<MyCircleVo>();
	/**
	 * Starts at 0, so the first circle counts as selected as soon as the list holds any item.
	 */
	int selectedIndex = 0;

	LayoutInflater inflater;
	Context context;
	CircleAdapter adapter;
	public OnSelectedListener listener;

	public CirclePicker(Context context, LinearLayout parent) {
		this(context, parent, new ArrayList<MyCircleVo>());
	}

	/**
	 * The list passed in is copied into circles with addAll, so later changes to that list are not
	 * seen here.
	 */
	private CirclePicker(Context context, LinearLayout parent, List<MyCircleVo> group) {
		circles.addAll(group);
		inflater = LayoutInflater.from(context);
		this.selectedIndex = 0;
		this.context = context;

		View viewAll = inflater.inflate(R.layout.circle_picker, null);
		RecyclerView recyclerView = (RecyclerView) viewAll.findViewById(R.id.recycle_view);
		// The picker adds itself to the parent as soon as it is built; the caller never adds the
		// view.
		parent.addView(viewAll);

		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		this.adapter = new CircleAdapter();
		recyclerView.setAdapter(this.adapter);
	}

	/**
	 * Returns null while the list is empty, because index 0 is not below a size of 0.
	 */
	public MyCircleVo getSelected() {
		return circles != null && this.selectedIndex < circles.size() ? circles.get(this.selectedIndex) : null;
	}

	/**
	 * A default circle is looked up across the whole list, older items included. The first item
	 * whose groupId matches becomes selected. For example, with 2 existing circles and a match at
	 * the third new one, selectedIndex becomes 4. If nothing matches, the earlier selection stays.
	 */
	public void addCircles(List<MyCircleVo> circles, String defaultCircleId) {
		this.circles.addAll(circles);

		if (!TextUtils.isEmpty(defaultCircleId)) {
			int total = this.circles.size();
			for (int i = 0; i < total; i++) {
				if (defaultCircleId.equals(this.circles.get(i).getGroupId())) {
					this.selectedIndex = i;
					break;
				}
			}
		}

		adapter.notifyDataSetChanged();
	}

	final class CircleViewHolder extends RecyclerView.ViewHolder {
		public ImageView iconView;
		public ImageView maskView;
		public TextView nameView;

		public CircleViewHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
			maskView = (ImageView) itemView.findViewById(R.id.iv_mask);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}

	final class CircleAdapter extends RecyclerView.Adapter {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View viewItemAll = inflater.inflate(R.layout.circle_picker_item, null);
			CircleViewHolder holder = new CircleViewHolder(viewItemAll);
			return holder;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holderItem, int position) {
			final CircleViewHolder holder = (CircleViewHolder) holderItem;
			MyCircleVo vo = circles.get(position);

			ImageLoader.loadImageWithPlaceholder((ImageView) ViewHolderUtils.findViewCached(holder.iconView, R.id.iv_icon), vo.getIconURL(), R.drawable.pic_load_ing, R.drawable.circle_defaultpic);
			holder.nameView.setText(vo.getName());

			// The selected item gets a visible mask and the darker text colour; all other items
			// hide the mask and use the lighter colour.
			if (position == selectedIndex) {
				holder.maskView.setVisibility(View.VISIBLE);
				holder.nameView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.v4_text_444444));
			} else {
				holder.maskView.setVisibility(View.GONE);
				holder.nameView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.v4_text_999999));
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the holder's current position instead of the bound position, because
					// the holder can be reused for another row.
					int newSel = holder.getAdapterPosition();

					// Tapping the item that is already selected does nothing at all; the listener
					// is not called.
					if (selectedIndex != newSel) {
						selectedIndex = newSel;
						if (listener != null) {
							circles.get(newSel);
							// The listener is called after selectedIndex changes, so
							// getSelected() inside it returns the new circle.
							listener.onSelected();
						}

						// Rebinds every row so that the old item and the new one both update their
						// mask and colour.
						adapter.notifyDataSetChanged();
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return circles.size();
		}
	}

	public interface OnSelectedListener {
		void onSelected();
	}
}
