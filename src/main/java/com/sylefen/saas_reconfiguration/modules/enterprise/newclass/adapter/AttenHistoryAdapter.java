/*
 * Fills the rows of a sign-in history list. Each row shows the sign-in name, the class start time,
 * the sign-in time, a signed or unsigned label, and how long after the end time the sign-in
 * happened. Row views are inflated once and reused through a ViewHolder stored in the view's tag.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.AttenHistoryVo;

import java.util.List;

import org.joda.time.DateTime;

/**
 * 我的签到历史
 */
public final class AttenHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the list the adapter reads; count, items and rows all come straight from it, so
     * changes to it show after notifyDataSetChanged.
     */
    private List<AttenHistoryVo> attenHistoryList;

    public AttenHistoryAdapter(Context context, List<AttenHistoryVo> attenHistoryList) {
        this.context = context;
        this.attenHistoryList = attenHistoryList;
    }

    /**
     * Caches the five text views of one row so that recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView titleView;
        public TextView classTimeView;
        public TextView attendTimeView;
        public TextView attendTypeView;
        public TextView lateMinuteView;
    }

    @Override
    public final int getCount() {
        return this.attenHistoryList.size();
    }

    @Override
    public final Object getItem(int position) {
        return attenHistoryList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // views are cached in the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_attenhistory_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.item_tv_title);
            holder.classTimeView = (TextView) convertView.findViewById(R.id.item_tv_classtime);
            holder.attendTimeView = (TextView) convertView.findViewById(R.id.item_tv_attendanceTime);
            holder.attendTypeView = (TextView) convertView.findViewById(R.id.attend_type_tv);
            holder.lateMinuteView = (TextView) convertView.findViewById(R.id.attend_type_late_minite);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AttenHistoryVo vo = attenHistoryList.get(position);
        holder.titleView.setText(vo.getSignDefineName());
        holder.classTimeView.setText(context.getString(R.string.enterprise_attenHistory_classTime) + ":  "
                + TimeUtils.formatDateTime(vo.getStartTime()));
        holder.attendTimeView.setText(TimeUtils.formatDateTime(vo.getSignTime()));
        String signType = vo.getState();
        // A null or empty state leaves the label as it was; "1" shows the signed text, and any
        // other value shows the unsigned text.
        if (!TextUtils.isEmpty(signType)) {
            if ("1".equals(signType)) {
                // 已签
                holder.attendTypeView.setText(context.getString(R.string.classmanager_AttendHistoryAdapter_tv_Sign));
            } else {
                // 未签
                holder.attendTypeView.setText(context.getString(R.string.classmanager_AttendHistoryAdapter_tv_unSign));
            }
        }
        // Lateness is the sign-in time minus the end time, in milliseconds; for example, 10:05
        // minus 10:00 gives 300000, which is above 0, so it is formatted and shown.
        long latMillisecond = vo.getSignTime() - vo.getEndTime();
        if (latMillisecond > 0) {
            holder.lateMinuteView.setText("" + TimeUtils.formatDurationShort(latMillisecond));
            holder.lateMinuteView.setVisibility(View.VISIBLE);
        } else {
            // 迟到分钟
            holder.lateMinuteView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
