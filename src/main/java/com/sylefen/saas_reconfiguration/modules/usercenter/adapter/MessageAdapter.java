/*
 * Binds a list of NewsVo items to system-message rows, reusing each row's ViewHolder through the
 * view tag. The list is kept by reference, not copied, so changes to it show up after
 * notifyDataSetChanged.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.NewsVo;

import java.util.List;

import org.joda.time.DateTime;

public final class MessageAdapter extends BaseAdapter {

    private Context context;
    private List<NewsVo> list;

    public MessageAdapter(Context context, List<NewsVo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public final int getCount() {
        return list.size();
    }

    @Override
    public final Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int positionInt, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its child views looked up only once; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_system_message_item, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_system);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_system);
            holder.announcementView = (TextView) convertView.findViewById(R.id.tv_announcement);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsVo item = list.get(positionInt);
        // A null or empty url hides the icon; otherwise the image is loaded into it.
        if (item.getUrl() == null || item.getUrl().equals("")) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            // a recycled row may have hidden the icon before
            holder.iconView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.iconView, item.getUrl());
        }
        holder.titleView.setText(item.getTitle());
        // Every row shows the same string resource here, not text from the item.
        holder.announcementView.setText(context.getString(R.string.userCenter_sysMsg_upcoming));
        // The publish time is wrapped in a Joda DateTime and printed as year-month-day with
        // 24-hour time to the second, in the default time zone.
        holder.timeView.setText(new DateTime(item.getPublishTime()).toString("yyyy-MM-dd HH:mm:ss"));

        return convertView;
    }

    final class ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView announcementView;
        TextView timeView;
    }
}
