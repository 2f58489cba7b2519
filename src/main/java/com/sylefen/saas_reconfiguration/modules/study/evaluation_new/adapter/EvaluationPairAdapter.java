/*
 * Lays out evaluations two per list row: row p shows item 2p on the left and item 2p+1 on the
 * right. Each half has an image, name, tag, joined-user count and a tested badge. Tapping either
 * half opens EvaluationDetailActivity with that item's id as the cpId extra.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationDetailActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqVo;

import java.util.List;

public final class EvaluationPairAdapter extends BaseListAdapter<CpCpqVo> {

	public EvaluationPairAdapter(Context context, List<CpCpqVo> dataList) {
		super(context, dataList);
	}

	@Override
	public void setData(List<CpCpqVo> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		if(dataList != null && !dataList.isEmpty()) {
			// The row count is the item count halved and rounded up: 5 items give 2 + 1 = 3 rows,
			// and the last row holds one item.
			return (dataList.size() / 2) + (dataList.size() % 2);
		}else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.act_evaluation_new_item, null);
		}
		// getItem is called with a list index, not the row position. Row 2 reads items 4 and 5.
		final CpCpqVo leftItme =  getItem(position * 2);
		// Each bind replaces the listener, so a recycled row opens the item it currently shows.
		ViewHolderUtils.findViewCached(convertView, R.id.ll_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EvaluationDetailActivity.class);
				intent.putExtra("cpId", leftItme.getId());
				context.startActivity(intent);
			}
		});
		ImageLoader.loadImage(((ImageView) ViewHolderUtils.findViewCached(convertView, R.id.iv_icon_left)), leftItme.getImgUrl());
		((TextView) ViewHolderUtils.findViewCached(convertView, R.id.tv_desc_left)).setText(leftItme.getName());
		((TextView) ViewHolderUtils.findViewCached(convertView, R.id.tv_tag_left)).setText(leftItme.getCourseTagName());
		((TextView) ViewHolderUtils.findViewCached(convertView, R.id.tv_join_left)).setText(leftItme.getJoinedUserCount() + "");
		// The tested badge shows when the user's join count is above zero.
		ViewHolderUtils.findViewCached(convertView, R.id.mTvTestedLeft).setVisibility(leftItme.getUserJoinNum() > 0 ? View.VISIBLE : View.GONE);

		// With an odd count the last row has no right item. INVISIBLE, unlike GONE, keeps the
		// right half's space in the row.
		if(position * 2 + 1 >= dataList.size()) {
			ViewHolderUtils.findViewCached(convertView, R.id.ll_right).setVisibility(View.INVISIBLE);
		}else {
			final CpCpqVo rightItme = getItem(position * 2 + 1);
			// Made visible again because a recycled view may come from a last row where the right
			// half was hidden.
			ViewHolderUtils.findViewCached(convertView, R.id.ll_right).setVisibility(View.VISIBLE);
			ViewHolderUtils.findViewCached(convertView, R.id.ll_right).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, EvaluationDetailActivity.class);
					intent.putExtra("cpId", rightItme.getId());
					context.startActivity(intent);
				}
			});
			ImageLoader.loadImage(((ImageView) ViewHolderUtils.findViewCached(convertView, R.id.iv_icon_right)), rightItme.getImgUrl());
			((TextView) ViewHolderUtils.findViewCached(convertView, R.id.tv_desc_right)).setText(rightItme.getName());
			((TextView) ViewHolderUtils.findViewCached(convertView, R.id.tv_tag_right)).setText(rightItme.getCourseTagName());
			((TextView) ViewHolderUtils.findViewCached(convertView, R.id.tv_join_right)).setText(rightItme.getJoinedUserCount() + "");
			ViewHolderUtils.findViewCached(convertView, R.id.mTvTestedRight).setVisibility(rightItme.getUserJoinNum() > 0 ? View.VISIBLE : View.GONE);
		}

		return convertView;
	}
}
