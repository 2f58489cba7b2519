/*
 * Binds each teacher to a row showing avatar, name, description and comma-separated tags, and
 * opens that teacher's detail screen when the row is tapped. Both the full list and the search
 * screen use this adapter. Only the search screen sets keyword, which each row uses to highlight
 * the name.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;

import java.util.List;

/**
 * 名师列表Adapter
 */
public final class TeacherAdapter extends CommonAdapter {
	
	/** 搜索关键字 */
	public String keyword;

	public TeacherAdapter(Context context, List<TeacherVo> list) {
		super(context, list, R.layout.teacher_activity_item);
	}

	@Override
	protected void convert(CommonAdapter.ViewHolder holder, Object obj, int position) {
		final TeacherVo model = (TeacherVo) obj;
		
		ImageLoader.loadAvatar((ImageView)holder.findView(R.id.mIvAvatar), model.getUserhead(), model.getSex());
		
		TextView mTvName = (TextView) holder.findView(R.id.mTvName);
		mTvName.setText(model.getName());
		AppUtils.highlightText(mTvName, keyword);
		
		((TextView) holder.findView(R.id.mTvIntroduce)).setText(model.getDescription());
		
		FlexboxLayout layout = (FlexboxLayout) holder.findView(R.id.mLayoutTag);
		// Rows are reused, so tags from the teacher bound before are removed before the new ones
		// are added.
		layout.removeAllViews();
		if (!AppUtils.isNullOrEmpty(model.getLabel())) {
			// The -1 limit keeps empty pieces, so a trailing comma produces a blank tag.
			String[] items = model.getLabel().split(",", -1);
			for (String item : items) {
				View view = LayoutInflater.from(context).inflate(R.layout.teacher_list_tag_item, null);
				TextView mTvItem = (TextView)view.findViewById(R.id.mTvItem);
				mTvItem.setText(item);
				layout.addView(view);
			}
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
		
		// A new listener is made on each bind and captures this row's model, so a reused row opens
		// the teacher it now shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TeacherDetailInfoActivity.start(context, model);
			}
		});
	}

}
