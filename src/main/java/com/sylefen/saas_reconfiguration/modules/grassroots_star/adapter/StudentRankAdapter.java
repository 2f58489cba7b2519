/*
 * Shows a ranking of UserLibraryCelebrityVo entries, one lv_star_students_item row each, with a
 * rank badge, avatar, nickname and share count. The first three positions use medal drawables and
 * later ones a numeric rank. Tapping a row opens StudentsInfoActivity with the whole entry passed
 * as a Serializable extra.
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
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.StudentsInfoActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryCelebrityVo;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：明星学员排行榜适配器
 */
public final class StudentRankAdapter extends BaseListAdapter<UserLibraryCelebrityVo> {


    public StudentRankAdapter(Context context, List<UserLibraryCelebrityVo> list) {
        super(context, list);
    }

    @Override
    public void setData(List<UserLibraryCelebrityVo> data) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            // Only a null view is inflated; recycled rows are rebound, and the null parent drops
            // the layout root's params.
            view = LayoutInflater.from(context).inflate(R.layout.lv_star_students_item, null);
        }

        ImageView imageRank = ViewHolderUtils.findViewCached(view, R.id.iv_rank);
        TextView tvRank = ViewHolderUtils.findViewCached(view, R.id.tv_rank);
        ImageView imageUserIcon = ViewHolderUtils.findViewCached(view, R.id.iv_user_icon);
        TextView tvUserName = ViewHolderUtils.findViewCached(view, R.id.tv_user_name);
        TextView tvDataNum = ViewHolderUtils.findViewCached(view, R.id.tv_data_num);

        selectedItem = dataList.get(i);
        // Rank comes from list position, not from the data: position 3 shows "4", while positions
        // 0, 1 and 2 show rank_level1, rank_level2 and rank_level3.
        if (i > 2) {
            tvRank.setText("" + (i + 1));
            // Both views' visibility is set in each branch because a recycled row may have shown
            // the other kind of badge.
            tvRank.setVisibility(View.VISIBLE);
            imageRank.setVisibility(View.GONE);
        } else {
            tvRank.setVisibility(View.GONE);
            imageRank.setVisibility(View.VISIBLE);
            imageRank.setImageResource(i == 0 ? R.drawable.rank_level1 : (i == 1 ? R.drawable.rank_level2 : R.drawable.rank_level3));
        }

        // When getUser() returns null, the avatar, name and count views are left untouched, but
        // the rank badge and click listener are still set.
        if (selectedItem.getUser() != null) {
            ImageLoader.loadAvatar(imageUserIcon, selectedItem.getUser().getAvasterURL(), selectedItem.getUser().getSex());
            tvUserName.setText(selectedItem.getUser().getNickName());
            // The formatted share count is inserted into the data_num string resource as its
            // format argument.
            tvDataNum.setText(context.getString(R.string.data_num, AppUtils.formatCount(selectedItem.getShareCount(), 1)));
        }

        // A new listener per bind keeps a recycled row pointing at its current position.
        view.setOnClickListener(new StudentClickListener(i));
        return view;
    }

    private final class StudentClickListener implements View.OnClickListener {
        private int position;

        public StudentClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, StudentsInfoActivity.class);
            // The entry is read at click time and cast to Serializable; a non-Serializable item
            // would throw ClassCastException here.
            intent.putExtra("user", (Serializable) dataList.get(position));
            context.startActivity(intent);
        }
    }

}
