/*
 * Shows topics two per row, grouped under headers for their parent series. For each row it
 * compares the left item's parent series id with the left item of the previous row to decide
 * whether to show a series header. It also compares it with the left item of the next row to
 * decide whether to show trailing space. The header can carry a more view that opens
 * ThemeListActivity for the series, and each topic cell opens CourseThemeActivity for its topic
 * id.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.ThemeListActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.List;

public final class TopicalTypeAdapter extends SeriesAdapter {

    public TopicalTypeAdapter(Context context, List<NewTopicalVo> dataList) {
        super(context, dataList, R.layout.lv_theme_item_in_type);
    }

    @Override
    protected final void convert(ViewHolder holder, NewTopicalVo item, final int position) {

        final int pos = position * 2;
        final NewTopicalVo newTopicalVo = getItem(pos);
        // When this is null, the right cell is hidden further down.
        final NewTopicalVo newTopicalVo1 = getItem(pos + 1);
        View mViewDividerAtFirst = holder.findView(R.id.mViewDividerAtFirst);
        View ll_type = holder.findView(R.id.ll_type);
        View more_view = holder.findView(R.id.more_view);
        TextView tv_type = (TextView) holder.findView(R.id.tv_type);

        // 与上一行同属一个系列时不显示分类标题
        if (position == 0) {
            // The first row always shows its series header, with no divider above it.
            mViewDividerAtFirst.setVisibility(View.GONE);
            ll_type.setVisibility(View.VISIBLE);
            tv_type.setText(newTopicalVo.get_parentSeriesName());
            if (newTopicalVo.is_showMore()) {
                more_view.setVisibility(View.VISIBLE);
            } else {
                more_view.setVisibility(View.GONE);
            }
        } else {
            // pos-2 is the left item of the previous row. Take items A0 and A1 in series 1 and B0,
            // B1 and B2 in series 2: row 1 (B0, B1) compares B0 with A0, finds them different, and
            // shows a divider and a header; row 2 (B2) compares with B0 and hides both.
            final NewTopicalVo newTopicalVo2 = getItem(pos - 2);
            if (newTopicalVo.get_parentSeriesId() == newTopicalVo2.get_parentSeriesId()) {
                mViewDividerAtFirst.setVisibility(View.GONE);
                ll_type.setVisibility(View.GONE);
            } else {
                mViewDividerAtFirst.setVisibility(View.VISIBLE);
                ll_type.setVisibility(View.VISIBLE);
                tv_type.setText(newTopicalVo.get_parentSeriesName());
                if (newTopicalVo.is_showMore()) {
                    more_view.setVisibility(View.VISIBLE);
                } else {
                    more_view.setVisibility(View.GONE);
                }
            }
        }

        // The last row always shows both the end space and the end divider.
        if (position == getCount() - 1) {
            holder.setVisible(R.id.mViewSpaceAtEnd, true);
            holder.setVisible(R.id.mViewDividerAtEnd, true);
        } else {
            // pos+2 is the left item of the next row; in the example, row 0 shows the end space
            // because B0 differs from A0, while row 1 does not because B2 matches B0.
            final NewTopicalVo newTopicalVo2 = getItem(pos + 2);
            holder.setVisible(R.id.mViewSpaceAtEnd,
                    newTopicalVo.get_parentSeriesId() != newTopicalVo2.get_parentSeriesId());
            holder.setVisible(R.id.mViewDividerAtEnd, false);
        }

        // Set on every bind, whether or not the more view is visible, so it always carries the
        // series id and name of this row's left item under "id" and "name".
        more_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ThemeListActivity.class);
                intent.putExtra("id", newTopicalVo.get_parentSeriesId());
                intent.putExtra("name", newTopicalVo.get_parentSeriesName());
                context.startActivity(intent);
            }
        });

        View ll_left = holder.findView(R.id.ll_left);
        ImageView iv_icon_left = (ImageView) holder.findView(R.id.iv_icon_left);
        TextView tv_desc_left = (TextView) holder.findView(R.id.tv_desc_left);

        View ll_right = holder.findView(R.id.ll_right);
        ImageView iv_icon_right = (ImageView) holder.findView(R.id.iv_icon_right);
        TextView tv_desc_right = (TextView) holder.findView(R.id.tv_desc_right);

        // Unlike the other topic adapters, no keyword highlighting is applied here.
        tv_desc_left.setText(newTopicalVo.getTopicalName());

        iv_icon_left.setImageResource(R.drawable.none);
        ImageLoader.loadImage(iv_icon_left, newTopicalVo.getSmallIconUrl());
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseThemeActivity.start(context, newTopicalVo.getTopicalId());
            }
        });

        if (newTopicalVo1 == null) {
            // INVISIBLE keeps the empty cell's space in the layout.
            ll_right.setVisibility(View.INVISIBLE);
        } else {
            ll_right.setVisibility(View.VISIBLE);
            tv_desc_right.setText(newTopicalVo1.getTopicalName());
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
}
