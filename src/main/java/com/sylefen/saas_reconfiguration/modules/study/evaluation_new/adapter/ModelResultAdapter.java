/*
 * Binds model-ability results to list rows. Each row shows the name, score and level name, plus an
 * optional previous score, and description and advice blocks hidden when empty. Each row also
 * holds a nested ListView bound to a new ComResultAdapter over that model's comprehensive results.
 * The nested adapter gets the same showLastScore flag, so one switch controls previous scores at
 * both levels.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqComResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqModelResultVo;

import java.util.List;

/**
 * 模型能力适配器
 */
public final class ModelResultAdapter extends BaseListAdapter<CpCpqModelResultVo> {
    /**
     * When false, the previous-score block is hidden here and in every nested comprehensive row.
     */
    private boolean showLastScore = true;

    public ModelResultAdapter(Context context, List<CpCpqModelResultVo> itemDatas, boolean showLastScore) {
        super(context, itemDatas);
        this.showLastScore = showLastScore;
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
            convertView = inflater.inflate(R.layout.act_evaluation_result_new_old_item, null);
        }

        CpCpqModelResultVo itemData = getItem(position);

        ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvTitle)).setText(itemData.getCpqModelName());
        ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvScore1)).setText(itemData.getScore());
        ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvScore3)).setText(itemData.getCpqLevelName());

        View mLayoutScore2 = ViewHolderUtils.findViewCached(convertView, R.id.mLayoutScore2);
        TextView mTvScore2 = ViewHolderUtils.findViewCached(convertView, R.id.mTvScore2);
        String score2 = itemData.getLastScore();

        // Visibility is set in both branches because a recycled row may still hold the other
        // state.
        if (!showLastScore) {
            mLayoutScore2.setVisibility(View.GONE);
        } else {
            mLayoutScore2.setVisibility(View.VISIBLE);
            mTvScore2.setText(score2);
        }

        // 能力说明
        TextView mTvMode = ViewHolderUtils.findViewCached(convertView, R.id.mTvMode);
        String mode = itemData.getCpqModelDesc();
        // A null or empty model description hides the block; otherwise a label line is put above
        // the text.
        if (TextUtils.isEmpty(mode)) {
            mTvMode.setVisibility(View.GONE);
        } else {
            mTvMode.setVisibility(View.VISIBLE);
            mTvMode.setText("能力说明：" + "\n" + mode);
        }

        // 建议说明
        TextView mTvAdvise = ViewHolderUtils.findViewCached(convertView, R.id.mTvAdvise);
        String advise = itemData.getCpqLevelDesc();
        // Same rule for the advice text, which is taken from the level description.
        if (TextUtils.isEmpty(advise)) {
            mTvAdvise.setVisibility(View.GONE);
        } else {
            mTvAdvise.setVisibility(View.VISIBLE);
            mTvAdvise.setText("建议说明：" + "\n" + advise);
        }

        // 二级能力列表
        List<CpCpqComResultVo> levelTwo = itemData.getCpCpqComResultVos();
        ListView mLvLevelTwo = ViewHolderUtils.findViewCached(convertView, R.id.mLvLevelTwo);
        // With a null or empty sub-list the adapter is cleared, so a recycled row does not
        // show the sub-list of an earlier item.
        if (levelTwo != null && !levelTwo.isEmpty()) {
            // A new nested adapter is made on every bind, using this adapter's context and flag.
            mLvLevelTwo.setAdapter(new ComResultAdapter(context, levelTwo, showLastScore));
        } else {
            mLvLevelTwo.setAdapter(null);
        }

        return convertView;
    }

}
