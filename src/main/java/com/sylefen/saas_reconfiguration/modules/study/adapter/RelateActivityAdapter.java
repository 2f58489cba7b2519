/*
 * Lists the activities related to a course, taken from an ObjectRelateActivityVo. Each row gets a
 * type label, the activity name and attended or unattended styling. Rows reuse their views through
 * a ViewHolder kept in the view tag. A tap opens the activity's detail screen, passing along the
 * type and id of the object the list belongs to.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoOfObjectVo;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ObjectRelateActivityVo;
import com.sylefen.saas_reconfiguration.modules.activitys.utils.ActivityNavigator;

public final class RelateActivityAdapter extends BaseAdapter {
    Context context;
    /**
     * Public and read at tap time, so replacing it changes both what getCount reports and the
     * enter object used on later taps.
     */
    public ObjectRelateActivityVo relateActivity;

    public RelateActivityAdapter(Context context, ObjectRelateActivityVo relateActivity) {
        this.context = context;
        this.relateActivity = relateActivity;
    }

    @Override
    public final int getCount() {
        // Gives 0 when AppUtils.isCollectionEmpty reports the activity list empty; otherwise gives
        // the list size.
        return AppUtils.isCollectionEmpty(relateActivity.getObjActVoLs()) ? 0 : relateActivity
                .getObjActVoLs().size();
    }

    @Override
    public final Object getItem(int position) {
        return getActivityInfo(position);
    }

    private ActivityInfoOfObjectVo getActivityInfo(int position) {
        return relateActivity.getObjActVoLs().get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The row is inflated and its views looked up only once; the holder kept in the tag lets
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lv_course_activity_item, null);
            holder.activityRow = (LinearLayout) convertView.findViewById(R.id.rl_activity);
            holder.label = (TextView) convertView.findViewById(R.id.tv_label);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ActivityInfoOfObjectVo vo = getActivityInfo(position);

        // A switch on a String throws NullPointerException for a null type; an unrecognized code
        // gets an empty label, so a recycled row never keeps an old one.
        switch (vo.getActivityType()) {
            case "KC":
                holder.label.setText(context.getString(R.string.enterprise_courseExpandable_curriculum));
                break;
            case "KS":
                holder.label.setText(context.getString(R.string.enterprise_courseExpandable_exam));
                break;
            case "LX":
                holder.label.setText(context.getString(R.string.enterprise_courseExpandable_exercises));
                break;
            case "DY":
                holder.label.setText(context.getString(R.string.enterprise_courseExpandable_research));
                break;
            case "TP":
                holder.label.setText(context.getString(R.string.enterprise_courseExpandable_vote));
                break;
            case "CP":
                holder.label.setText(context.getString(R.string.evaluation));
                break;
            case "CJ":
                holder.label.setText(context.getString(R.string.course_activity_cj));
                break;
            case "GG":
                holder.label.setText(context.getString(R.string.course_activity_gg));
                break;
            case "LINK":
                holder.label.setText(context.getString(R.string.course_activity_lj));
                break;
            default:
                holder.label.setText("");
                break;
        }
        // A nonzero attend time marks the activity as attended and gives the plain head with grey
        // 999999 text; 0 gives the active head with darker 666666 text.
        if (vo.getAttendTime() != 0) {
            holder.label.setBackgroundResource(R.drawable.v4_course_activitys_item_head);
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
        } else {
            holder.label.setBackgroundResource(R.drawable.v4_course_activitys_item_head_active);
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.v4_text_666666));
        }
        holder.content.setText(vo.getActivityName());
        /**
         * 跳转不同的的活动界面
         */

        holder.activityRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is set on every bind so it captures this row's activity; the enter
                // object's type and id are read from relateActivity when the tap happens.
                ActivityNavigator.openActivityDetail(context, vo.getActivityId(), relateActivity
                        .getEnterObjType(), relateActivity.getEnterObjId());
            }
        });
        return convertView;
    }

    /**
     * Caches a row's clickable container, type label and content text, so a recycled row can be
     * rebound.
     */
    private final class ViewHolder {
        LinearLayout activityRow;
        TextView label;
        TextView content;
    }
}
