/*
 * Binds UserLibraryVo items to lv_personal_data_item rows with title, relative publish time, type
 * label and view, appraise and coin counts, without an icon or author. Tapping a row opens
 * DataInfoActivity with the row's library id and no fromWhere extra.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseLabelStyler;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataInfoActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;

import java.util.List;

/**
 * 类描述：个人数据列表适配器
 */
public final class PersonalDataAdapter extends BaseListAdapter<UserLibraryVo> {

    public PersonalDataAdapter(Context context, List<UserLibraryVo> list) {
        super(context, list);
    }

    @Override
    public void setData(List<UserLibraryVo> data) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            // Only a null view is inflated; recycled rows are rebound, and the null parent means
            // the layout root's params are ignored.
            view = LayoutInflater.from(context).inflate(R.layout.lv_personal_data_item, null);
        }

        TextView title = ViewHolderUtils.findViewCached(view, R.id.item_title);
        TextView tvTime = ViewHolderUtils.findViewCached(view, R.id.tv_time);
        TextView tvComments = ViewHolderUtils.findViewCached(view, R.id.tv_comments);
        TextView tvBrowse = ViewHolderUtils.findViewCached(view, R.id.tv_browse);
        TextView tvUp = ViewHolderUtils.findViewCached(view, R.id.tv_up);
        TextView tvAward = ViewHolderUtils.findViewCached(view, R.id.tv_award);

        // Rows come from the inherited dataList, whose contents are those supplied at
        // construction.
        selectedItem = dataList.get(i);

        title.setText(selectedItem.getTitle());
        tvTime.setText(TimeUtils.formatTimeAgo(selectedItem.getPubTime()));
        // CourseLabelStyler formats the type label on the comments view from the resource type
        // name, rather than setText.
        CourseLabelStyler.style(context, tvComments, selectedItem.getResTypeName());
        tvBrowse.setText(AppUtils.formatCount(selectedItem.getViewNum(), 1));
        tvUp.setText(AppUtils.formatCount(selectedItem.getAppraiseNum(), 1));
        tvAward.setText(AppUtils.formatCount(selectedItem.getCoinNum(), 1));

        // A new listener per bind keeps a recycled row tied to its current position.
        view.setOnClickListener(new PersonalDataClickListener(i));
        return view;
    }

    private final class PersonalDataClickListener implements View.OnClickListener {
        private int position;

        public PersonalDataClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, DataInfoActivity.class);
            // The item is read by position when clicked; concatenation makes the id a String
            // extra, and unlike the other adapters no fromWhere is added.
            intent.putExtra("libraryId", "" + dataList.get(position).getLibraryId());
            context.startActivity(intent);
        }
    }

}
