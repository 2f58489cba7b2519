/*
 * Binds comprehensive-ability results to list rows. Each row shows the result's name, its score
 * and, optionally, the previous score. Description and advice blocks are hidden when their text is
 * empty. The rows come from the list passed to the constructor, and ModelResultAdapter uses this
 * adapter for the nested list inside each model row.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqComResultVo;

import java.util.List;

/**
 * 综合能力适配器
 */
public final class ComResultAdapter extends BaseListAdapter<CpCpqComResultVo> {
    /**
     * When false, the previous-score block is hidden in every row; it is fixed by the constructor.
     */
    private boolean showLastScore = true;

    public ComResultAdapter(Context context, List<CpCpqComResultVo> itemDatas, boolean showLastScore) {
        super(context, itemDatas);
        this.showLastScore = showLastScore;
    }

    /**
     * Leaves the rows unchanged; the data comes from the list passed to the constructor.
     */
    @Override
    public final void setData(List<CpCpqComResultVo> datas) {
        // 实现它是为覆写而覆写它
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is, and only a new row is inflated, without a parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.act_evaluation_result_new_old_item_item, null);
        }

        CpCpqComResultVo itemData = getItem(position);

        ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvLevelTag)).setText(itemData.getCpqComName());
        ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvScoreThis)).setText(itemData.getScore());

        View mLayoutScoreLast = ViewHolderUtils.findViewCached(convertView, R.id.mLayoutScoreLast);
        String lastScore = itemData.getLastScore();
        // Visibility is set in both branches because a recycled row may still hold the other
        // state.
        if (!showLastScore) {
            mLayoutScoreLast.setVisibility(View.GONE);
        } else {
            mLayoutScoreLast.setVisibility(View.VISIBLE);
            ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvScoreLast)).setText(lastScore);
        }

        // 能力说明
        TextView mTvDesc = ViewHolderUtils.findViewCached(convertView, R.id.mTvDesc);
        String mode = itemData.getCpqComDesc();
        // A null or empty description hides the block; otherwise a label line is put above the
        // text.
        if (TextUtils.isEmpty(mode)) {
            mTvDesc.setVisibility(View.GONE);
        } else {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText("能力说明：" + "\n" + mode);
        }

        // 建议说明
        TextView mTvAdvise = ViewHolderUtils.findViewCached(convertView, R.id.mTvAdvise);
        String advise = itemData.getCpqLevelDesc();
        // Same rule for the advice text: empty hides it, and non-empty gets a label line on top.
        if (TextUtils.isEmpty(advise)) {
            mTvAdvise.setVisibility(View.GONE);
        } else {
            mTvAdvise.setVisibility(View.VISIBLE);
            mTvAdvise.setText("建议说明：" + "\n" + advise);
        }
        return convertView;
    }

}
