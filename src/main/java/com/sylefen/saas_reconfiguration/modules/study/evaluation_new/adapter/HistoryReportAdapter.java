/*
 * Binds past evaluation reports to list rows. Each row shows the level name with a label, the join
 * time and the score. The rows come from the list passed to the constructor.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpqHistoryReportVo;

import java.util.List;

import org.joda.time.DateTime;

/**
 * 历史报告适配器
 */
public final class HistoryReportAdapter extends BaseListAdapter<CpqHistoryReportVo> {

    public HistoryReportAdapter(Context context, List<CpqHistoryReportVo> itemDatas) {
        super(context, itemDatas);
    }

    /**
     * Leaves the rows unchanged; the data comes from the list passed to the constructor.
     */
    @Override
    public final void setData(List<CpqHistoryReportVo> datas) {
        // 实现它是为覆写而覆写它
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused, and only a new row is inflated, without a parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.act_historical_report_item, null);
        }

        // The join time is wrapped in a Joda-Time DateTime in the default time zone and shown as
        // year-month-day hour:minute.
        CpqHistoryReportVo itemData = getItem(position);

        ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvTitle)).setText("等级：" + itemData.getLevelItemName());
        ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvTime)).setText(new DateTime(itemData.getJoinTime()).toString("yyyy-MM-dd HH:mm"));
        ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvScore)).setText(itemData.getScore());

        return convertView;
    }

}
