/*
 * Binds task detail items to list rows, one TaskDetailItemVo per row, reusing recycled row views.
 * Each row shows the object name, a tag when the require level is 1, a grey title once the state
 * is above 1, and a type label chosen from the numeric object type.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskDetailItemVo;

import java.util.List;

public final class TaskDetailAdapter extends BaseListAdapter<TaskDetailItemVo> {
    //构造函数
    public TaskDetailAdapter(Context context, List<TaskDetailItemVo> dataList) {
        super(context, dataList);
    }

    /**
     * 设置新数据
     */
    @Override
    public final void setData(List<TaskDetailItemVo> newList) {
        // The adapter keeps the caller's list reference itself, so later changes the caller makes
        // to that list are what it shows; the refresh starts at once.
        this.dataList = newList;
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is; only a null convertView inflates a new row, using parent
        // for layout parameters without attaching it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_taskdetail_item, parent, false);
        }
        TextView tvTag = ViewHolderUtils.findViewCached(convertView, R.id.tv_tag);
        TextView tvTitle = ViewHolderUtils.findViewCached(convertView, R.id.tv_title);
        TextView tvType = ViewHolderUtils.findViewCached(convertView, R.id.tv_type);

        TaskDetailItemVo bean = getItem(position);
        // A null item binds nothing, so a recycled row keeps whatever its previous item set.
        if (bean != null) {
            // The tag is visible only for require level 1; every other level hides it, which
            // clears it on recycled rows.
            tvTag.setVisibility(bean.getRequireLevel() == 1 ? View.VISIBLE : View.GONE);
            tvTitle.setText(bean.getObjName());
            // States 2 and up grey out the title, while 0 and 1 use the normal text color; both
            // branches set a color, so a recycled row never keeps the old one.
            if (bean.getState() > 1) {
                tvTitle.setTextColor(context.getResources().getColor(R.color.gray));
            } else {
                tvTitle.setTextColor(context.getResources().getColor(R.color.txt_grey_1));
            }
            // Visibility is reset before the switch because the default branch may have hidden
            // this view in an earlier binding of the same row.
            tvType.setVisibility(View.VISIBLE);
            // Codes 1 to 13 each map to one type string, and any other code hides the label.
            // Example: 2 shows the type_exam string, while 0 or 14 shows nothing.
            switch (bean.getObjType()) {
                case 1:
                    tvType.setText(context.getString(R.string.type_course));
                    break;
                case 2:
                    tvType.setText(context.getString(R.string.type_exam));
                    break;
                case 3:
                    tvType.setText(context.getString(R.string.type_exercise));
                    break;
                case 4:
                    tvType.setText(context.getString(R.string.type_research));
                    break;
                case 5:
                    tvType.setText(context.getString(R.string.type_vote));
                    break;
                case 6:
                    tvType.setText(context.getString(R.string.type_evalution));
                    break;
                case 7:
                    tvType.setText(context.getString(R.string.type_contant_package));
                    break;
                case 8:
                    tvType.setText(context.getString(R.string.type_pass));
                    break;
                case 9:
                    tvType.setText(context.getString(R.string.type_circle));
                    break;
                case 10:
                    tvType.setText(context.getString(R.string.type_theme));
                    break;
                case 11:
                    tvType.setText(context.getString(R.string.type_column));
                    break;
                case 12:
                    tvType.setText(context.getString(R.string.type_feedback));
                    break;
                case 13:
                    tvType.setText(context.getString(R.string.type_multiple));
                    break;
                default:
                    tvType.setVisibility(View.GONE);
                    break;
            }
        }
        return convertView;
    }
}
