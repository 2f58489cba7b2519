/*
 * Shows topics two per row on top of SeriesAdapter's row count. Each cell shows the topic icon and
 * the topic name with the search keyword highlighted, and tapping it opens CourseThemeActivity for
 * that topic's id. Row position p covers items 2p and 2p+1. When the list has an odd length, the
 * last row's right cell is made invisible.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.List;

public final class TopicalAdapter extends SeriesAdapter {

    /**
     * Search term to highlight in topic names, read each time a row is bound.
     */
    public String keyword;

    public TopicalAdapter(Context context, List<NewTopicalVo> dataList) {
        super(context, dataList, R.layout.lv_theme_item_in_series);
    }

    @Override
    protected final void convert(ViewHolder holder, NewTopicalVo item, final int position) {
        // The item argument is ignored; for 3 items, row 1 gives pos 2, so its left cell shows
        // item 2.
        final int pos = position * 2;
        final NewTopicalVo newTopicalVo = getItem(pos);
        final NewTopicalVo newTopicalVo1;

        View ll_left = holder.findView(R.id.ll_left);
        ImageView iv_icon_left = (ImageView) holder.findView(R.id.iv_icon_left);
        TextView tv_desc_left = (TextView) holder.findView(R.id.tv_desc_left);
        View ll_right = holder.findView(R.id.ll_right);
        ImageView iv_icon_right = (ImageView) holder.findView(R.id.iv_icon_right);
        TextView tv_desc_right = (TextView) holder.findView(R.id.tv_desc_right);

        // The end divider is shown only on the last row.
        holder.setVisible(R.id.mViewDividerAtEnd, position >= getCount() - 1);

        tv_desc_left.setText(newTopicalVo.getTopicalName());
        AppUtils.highlightText(tv_desc_left, keyword);

        iv_icon_left.setImageResource(R.drawable.none);
        ImageLoader.loadImage(iv_icon_left, newTopicalVo.getSmallIconUrl());
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseThemeActivity.start(context, newTopicalVo.getTopicalId());
            }
        });

        // In the 3-item example pos+1 = 3 equals the size, so the right cell is hidden with its
        // space kept, and nothing else on it is updated.
        if(pos+1 >= dataList.size()){
            ll_right.setVisibility(View.INVISIBLE);
            return;
        }
        newTopicalVo1 = getItem(pos + 1);
        ll_right.setVisibility(View.VISIBLE);
        tv_desc_right.setText(newTopicalVo1.getTopicalName());
        // Applied after setText, since the highlighter gets only the view and the keyword.
        AppUtils.highlightText(tv_desc_right, keyword);
        iv_icon_right.setImageResource(R.drawable.none);
        ImageLoader.loadImage(iv_icon_right, newTopicalVo1.getSmallIconUrl());
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseThemeActivity.start(context, newTopicalVo1.getTopicalId());
            }
        });
    }

}
