/*
 * Binds AwesomeUserVo items to rows showing avatar and nickname; tapping a row opens
 * PersonInfoActivity for that user, with the id passed as a string.
 */
package com.sylefen.saas_reconfiguration.modules.circle.adapter;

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
import com.sylefen.saas_reconfiguration.modules.circle.bean.AwesomeUserVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;

import java.util.List;

/**
 * 点赞用户列表
 */
public final class UserListAdapter extends BaseListAdapter<AwesomeUserVo> {
    public UserListAdapter(Context context, List<AwesomeUserVo> dataList) {
        super(context, dataList);
    }

    @Override
    public final void setData(List<AwesomeUserVo> dataList) {
        // Only swaps the list reference; the caller must notify the adapter for rows to refresh.
        this.dataList = dataList;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; a new row is inflated only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_up_user_item2, null);
        }

        // Cached lookups avoid a findViewById on every bind of a recycled row.
        ImageView headImage = (ImageView) ViewHolderUtils.findViewCached(convertView, R.id.iv_head_portrait);
        TextView headName = (TextView) ViewHolderUtils.findViewCached(convertView, R.id.tv_name);

        final AwesomeUserVo item = getItem(position);

        ImageLoader.loadAvatar(headImage, item.getAvatarUrl(), item.getGender());
        headName.setText(item.getNickName());

        // The listener is set again on each bind, so a recycled row opens the user now shown, not
        // the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(context, PersonInfoActivity.class);
                // The id is appended to "" so the extra is stored as a String, for example 42
                // becomes "42".
                intent.putExtra("userId", item.getUserId() + "");
                intent.putExtra("name", item.getNickName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
