/*
 * Binds each UserLibraryVo in the inherited dataList to an lv_data_item row showing icon, title,
 * creator nickname, relative publish time, type label and view, appraise and coin counts. getView
 * fills one row per position and attaches a click listener that opens DataInfoActivity for that
 * row's library id, with fromWhere set to 0.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseLabelStyler;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataInfoActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;

import java.util.List;

/**
 * 类描述：数据列表适配器
 */
public final class LibraryDataAdapter extends BaseListAdapter<UserLibraryVo> {

	public LibraryDataAdapter(Context context, List<UserLibraryVo> list) {
		super(context, list);
	}

	@Override
	public void setData(List<UserLibraryVo> data) {
		// Keeps the caller's list reference rather than copying it, so the rows follow whatever
		// that list holds.
		dataList = data;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// A recycled row is reused as it is and only a null view is inflated; with a null parent
		// the layout root's own layout params are ignored.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.lv_data_item, null);
		}

		ImageView imageIcon = ViewHolderUtils.findViewCached(view, R.id.iv_icon_left);
		TextView title = ViewHolderUtils.findViewCached(view,R.id.item_title);
		TextView username = ViewHolderUtils.findViewCached(view, R.id.tv_username);
		TextView tvTime = ViewHolderUtils.findViewCached(view, R.id.tv_time);
		TextView tvComments = ViewHolderUtils.findViewCached(view, R.id.tv_comments);
		TextView tvBrowse = ViewHolderUtils.findViewCached(view, R.id.tv_browse);
		TextView tvUp = ViewHolderUtils.findViewCached(view, R.id.tv_up);
		TextView tvAward = ViewHolderUtils.findViewCached(view, R.id.tv_award);

		// Stored in the inherited selectedItem field, which after each call holds the last row
		// bound, not the row the user taps.
		selectedItem = dataList.get(i);

		ImageLoader.loadImage(imageIcon, selectedItem.getSmallIcon());

		title.setText(selectedItem.getTitle());
		// getCreator() must be non-null for every item, or binding throws a NullPointerException.
		username.setText(selectedItem.getCreator().getNickName());
		tvTime.setText(TimeUtils.formatTimeAgo(selectedItem.getPubTime()));
		CourseLabelStyler.style(context, tvComments, selectedItem.getResTypeName());
		tvBrowse.setText(AppUtils.formatCount(selectedItem.getViewNum(), 1));
		tvUp.setText(AppUtils.formatCount(selectedItem.getAppraiseNum(), 1));
		tvAward.setText(AppUtils.formatCount(selectedItem.getCoinNum(), 1));

		// A fresh listener is attached on every bind so a recycled row always carries its current
		// position.
		view.setOnClickListener(new DataClickListener(i));
		return view;
	}

	private final class DataClickListener implements View.OnClickListener {
		private int position;

		public DataClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, DataInfoActivity.class);
			// The item is looked up again by position at click time, and string concatenation
			// turns the id into a String extra whatever its type.
			intent.putExtra("libraryId", ""+dataList.get(position).getLibraryId());
			intent.putExtra("fromWhere",0);
			context.startActivity(intent);
		}
	}

}
