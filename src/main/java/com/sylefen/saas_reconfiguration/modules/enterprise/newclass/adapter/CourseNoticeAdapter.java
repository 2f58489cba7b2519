/*
 * Lists course announcements with a title, the time since publishing, and content that can be
 * expanded or collapsed. Each bind resets the content to four lines, and a button shows only for
 * content of 100 characters or more. The button's click handler finds the content view through the
 * row hierarchy and switches its line limit between collapsedLines and expandedLines. The
 * elapsed-time text comes from getDateCount.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.CourseNoticeInfoVo;

import java.util.List;

/**
 * 课程公告Adapter
 */
public final class CourseNoticeAdapter extends BaseAdapter {
    private Context context;
    private List<CourseNoticeInfoVo> noticeList;

    public CourseNoticeAdapter(Context context, List<CourseNoticeInfoVo> noticeList) {
        this.context = context;
        this.noticeList = noticeList;
    }

    /**
     * Equals the 4 used when binding, so a freshly bound row counts as collapsed on its first
     * click.
     */
    public final int collapsedLines = 4;

    public final int expandedLines = 200;

    /**
     * One flag shared by every row; each click recomputes it from that row's current line limit,
     * so its earlier value never matters.
     */
    protected boolean expanded = true;

    @Override
    public final int getCount() {
        return noticeList.size();
    }

    @Override
    public final Object getItem(int position) {
        return noticeList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_announcement_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_announcement);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_announcement2);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_announcent_content);
            holder.expandButton = (ImageButton) convertView.findViewById(R.id.bt_expand);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseNoticeInfoVo vo = noticeList.get(position);
        holder.titleView.setText(vo.getTitle());
        // Every bind sets the limit back to four lines, so a recycled row starts collapsed even if
        // its last item was expanded.
        holder.contentView.setMaxLines(4);

        // The time text is the number from getDateCount followed by the localized "ago" string.
        holder.timeView.setText(new StringBuilder().append(getDateCount(System.currentTimeMillis(), vo.getPublishTime())).append(
                context.getString(R.string.enterprise_courseNotice_ago)).toString());

        if (vo.getContent() != null) {
            String content = vo.getContent();
            // Content shorter than 100 characters hides the button; INVISIBLE keeps its space so
            // the layout does not shift.
            if (content.length() < 100) {
                holder.expandButton.setVisibility(View.INVISIBLE);
            } else {
                holder.expandButton.setVisibility(View.VISIBLE);
            }

            holder.contentView.setText(content);
        }
        // 设置内容展开收起
        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickView) {
                // Goes up two levels from the button to reach a view that contains
                // tv_announcement2, which relies on how the row layout nests.
                View parents = (View) clickView.getParent().getParent();
                // 按本条内容的行数判断展开还是收起
                expanded = ((TextView) parents.findViewById(R.id.tv_announcement2)).getMaxLines() == collapsedLines;
                if (expanded) {
                    clickView.setBackgroundResource(R.drawable.btn_unfold02);
                    expanded = false;
                    TextView announ2 = (TextView) parents.findViewById(R.id.tv_announcement2);
                    announ2.setMaxLines(expandedLines);
                } else {
                    clickView.setBackgroundResource(R.drawable.btn_unfold02_f);
                    expanded = true;
                    TextView announ2 = (TextView) parents.findViewById(R.id.tv_announcement2);
                    announ2.setMaxLines(collapsedLines);
                }
            }
        });
        return convertView;
    }

    /**
     * 计算距离发布时间
     */
    private String getDateCount(long nowtime, long createtime) {
        String second = "";
        long gap;
        if (nowtime > createtime) {
            gap = nowtime - createtime;
        } else {
            gap = createtime - nowtime;
        }
        long day = gap / (24 * 60 * 60 * 1000);
        String days = day + "";
        // Each smaller unit subtracts the larger ones already counted, so it stays within its
        // range, such as hours 0 to 23.
        long hour = (gap / (60 * 60 * 1000) - day * 24);
        String hours = hour + "";
        long min = ((gap / (60 * 1000)) - day * 24 * 60 - hour * 60);
        String mins = min + "";
        long s = (gap / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        String ss = s + "";
        if (day > 0) {
            second = days;
        } else if (hour > 0) {
            second = hours;
        } else if (min > 0) {
            second = mins;
        } else if (s >= 0) {
            second = ss;
        }
        return second;
    }

    /**
     * Holds the row's views between binds and is stored as the view's tag.
     */
    public final class ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public ImageButton expandButton;
    }
}
