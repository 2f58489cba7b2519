/*
 * Lays out series items two per list row, taking them from the data list by doubled row index, and
 * opens the course theme screen for a tapped item. getCount halves the item count and rounds up.
 * convert hides the right half of the last row when the count is odd.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.List;

/**
 * 专栏列表Adapter，每行显示两项
 */
public final class TeacherSeriesAdapter extends CommonAdapter {
	
	public TeacherSeriesAdapter(Context context, List<NewTopicalVo> list) {
		super(context, list, R.layout.frg_teacher_series_standard_item);
	}

	@Override
	protected void convert(CommonAdapter.ViewHolder holder, final Object obj, int position) {
		// Row 2 shows items 4 and 5. The row's own obj argument is not used.
		final int pos = position * 2;
		
        final NewTopicalVo model1 = (NewTopicalVo) getItem(pos);
        
        final View leftLayout = holder.findView(R.id.ll_left);
        final ImageView leftImg = (ImageView) holder.findView(R.id.iv_icon_left);
        final TextView leftText = (TextView) holder.findView(R.id.tv_desc_left);
        
        final View rightLayout = holder.findView(R.id.ll_right);
        final ImageView rightImg = (ImageView) holder.findView(R.id.iv_icon_right);
        final TextView rightText = (TextView) holder.findView(R.id.tv_desc_right);
        
        leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CourseThemeActivity.start(context, model1.getTopicalId());
			}
		});
        
        // Clearing the image first keeps a reused row from showing the previous item's icon while
        // the new one loads.
        leftImg.setImageResource(R.drawable.none);
        ImageLoader.loadImage(leftImg, model1.getSmallIconUrl());
        leftText.setText(model1.getTopicalName());
        
        // The closing divider shows only under the last row.
        holder.setVisible(R.id.mViewDividerAtEnd, position == getCount() - 1);
        // With 5 items, row 2 has pos 4 and pos + 1 = 5, so the right half is hidden. INVISIBLE
        // keeps the space that half takes up.
        if (pos + 1 >= dataList.size()) { // 数量为奇数时最后一行右侧为空
        	rightLayout.setVisibility(View.INVISIBLE);
        	return;
        }
        final NewTopicalVo model2 = (NewTopicalVo) getItem(pos + 1);
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CourseThemeActivity.start(context, model2.getTopicalId());
			}
		});
        rightImg.setImageResource(R.drawable.none);
        ImageLoader.loadImage(rightImg, model2.getSmallIconUrl());
        rightText.setText(model2.getTopicalName());
	}

	@Override
	public int getCount() {
		if (dataList == null || dataList.isEmpty()) {
			return 0;
		}
		// Rounds up: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows, and 4 items give 2.
		return dataList.size() / 2 + dataList.size() % 2;
	}

}
