/*
 * Binds model-ability results as recommendation rows showing a name, a score and a type tag. The
 * tag depends on getCpqLevelIsCompulsory: value 1 and value 2 each show their own text and
 * background, and any other value hides the tag.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqModelResultVo;

import java.util.List;

/**
 * 推荐课程适配器
 */
public final class RecommendCourseAdapter extends BaseListAdapter<CpCpqModelResultVo> {

    public RecommendCourseAdapter(Context context, List<CpCpqModelResultVo> itemDatas) {
        super(context, itemDatas);
    }

    /**
     * Leaves the rows unchanged; the data comes from the list passed to the constructor.
     */
    @Override
    public final void setData(List<CpCpqModelResultVo> datas) {
        // 实现它是为覆写而覆写它
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused, and only a new row is inflated, without a parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.act_evaluation_recommend_course_item, null);
        }

        CpCpqModelResultVo itemData = getItem(position);

        ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvName)).setText(itemData.getCpqModelName());
        ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvScore)).setText(itemData.getScore());

        // 类型
        TextView mTvTypeTag = ViewHolderUtils.findViewCached(convertView, R.id.mTvTypeTag);
        // Each branch sets visibility because rows are recycled. For example, a value-0 item bound
        // into a row last used for a value-1 item would otherwise keep showing the 必修 tag.
        if (itemData.getCpqLevelIsCompulsory() == 1) {
            // 必修
            mTvTypeTag.setText("必修");
            mTvTypeTag.setVisibility(View.VISIBLE);
            mTvTypeTag.setBackgroundResource(R.drawable.dra_v2_act_evaluation_result_required);

        } else if (itemData.getCpqLevelIsCompulsory() == 2) {
            // 选修
            mTvTypeTag.setText("选修");
            mTvTypeTag.setVisibility(View.VISIBLE);
            mTvTypeTag.setBackgroundResource(R.drawable.dra_v2_act_evaluation_result_required_no);

        } else {
            mTvTypeTag.setVisibility(View.GONE);
        }

        return convertView;
    }

}
