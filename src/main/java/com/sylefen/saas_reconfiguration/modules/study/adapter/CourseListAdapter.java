/*
 * Binds a list of topics into a two-column list: each row of the list view shows two consecutive
 * items of the data list, so getCount halves the item count and convert maps the row position to
 * an item index by doubling it. Each cell shows the topic icon, the topic name with any keyword
 * highlighted, and the teacher's name and avatar. Tapping a cell opens CourseThemeActivity for
 * that topic's id. An odd-length list leaves the last row's right cell invisible.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.List;

public final class CourseListAdapter extends CommonAdapter {

    /**
     * Search term to highlight in topic names; it is read on each bind, so changing it only
     * affects rows bound afterwards.
     */
    public String keyword;

    // 每行显示两项
    @Override
    public final int getCount() {
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        // Rounds up: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows, and 4 items give 2 rows.
        return dataList.size() / 2 + dataList.size() % 2;
    }

    public CourseListAdapter(Context context, List<NewTopicalVo> dataList) {
        super(context, dataList, R.layout.act_series_item);
    }

    @Override
    protected final void convert(ViewHolder holder, Object item, final int position) {
        // The item argument is not used; the row's left item is at index position*2 and its right
        // item at position*2+1, so row 2 shows items 4 and 5.
        final int pos = position*2;
        final NewTopicalVo newTopicalVo = (NewTopicalVo) getItem(pos);

        View ll_left = holder.findView(R.id.ll_left);
        ImageView iv_icon_left = (ImageView) holder.findView(R.id.iv_icon_left);
        TextView tv_desc_left = (TextView) holder.findView(R.id.tv_desc_left);
        TextView tv_name_left = (TextView) holder.findView(R.id.tv_name_left);
        ImageView iv_avatar_left = (ImageView) holder.findView(R.id.iv_avatar_left);

        View ll_right = holder.findView(R.id.ll_right);
        ImageView iv_icon_right = (ImageView) holder.findView(R.id.iv_icon_right);
        TextView tv_desc_right = (TextView) holder.findView(R.id.tv_desc_right);
        TextView tv_name_right = (TextView) holder.findView(R.id.tv_name_right);
        ImageView iv_avatar_right = (ImageView) holder.findView(R.id.iv_avatar_right);

        // Only the last row shows the trailing space view.
        holder.setVisible(R.id.mViewSpaceAtEnd, position >= getCount() - 1);

        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseThemeActivity.start(context, newTopicalVo.getTopicalId());
            }
        });

        // Resets any image a reused row view still holds before the loader is handed the new URL.
        iv_icon_left.setImageResource(R.drawable.none);
        ImageLoader.loadImage(iv_icon_left, newTopicalVo.getSmallIconUrl());

        tv_desc_left.setText(newTopicalVo.getTopicalName());
        // Runs after setText because it receives only the view and the keyword, so it works on
        // whatever text the view holds at that moment.
        AppUtils.highlightText(tv_desc_left, keyword);
        tv_name_left.setText(newTopicalVo.getTeacherName());
        iv_avatar_left.setImageResource(R.drawable.none);

        // With no teacher name the avatar stays on the placeholder; otherwise it is loaded from
        // the teacher's head image and sex.
        if (TextUtils.isEmpty(newTopicalVo.getTeacherName())) {
            iv_avatar_left.setImageResource(R.drawable.none);
        } else {
            ImageLoader.loadAvatar(iv_avatar_left, newTopicalVo.getTeacherHead(), newTopicalVo.getTeacherSex());
        }

        // With 5 items, row 2 has pos 4, and pos+1 = 5 reaches the size, so the right cell is
        // hidden; INVISIBLE keeps its layout space, and the early return leaves that cell's views
        // and listener as they were.
        if(pos+1 >= dataList.size()){
            ll_right.setVisibility(View.INVISIBLE);
            return;
        }

        final NewTopicalVo newTopicalVo1 = (NewTopicalVo) getItem(pos+1);
        ll_right.setVisibility(View.VISIBLE);
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseThemeActivity.start(context, newTopicalVo1.getTopicalId());
            }
        });

        iv_icon_right.setImageResource(R.drawable.none);
        ImageLoader.loadImage(iv_icon_right, newTopicalVo1.getSmallIconUrl());

        tv_desc_right.setText(newTopicalVo1.getTopicalName());
        AppUtils.highlightText(tv_desc_right, keyword);
        tv_name_right.setText(newTopicalVo1.getTeacherName());
        iv_avatar_right.setImageResource(R.drawable.none);

        if (TextUtils.isEmpty(newTopicalVo1.getTeacherName())) {
            iv_avatar_right.setImageResource(R.drawable.none);
        } else {
            ImageLoader.loadAvatar(iv_avatar_right, newTopicalVo1.getTeacherHead(), newTopicalVo1.getTeacherSex());
        }
    }
}
