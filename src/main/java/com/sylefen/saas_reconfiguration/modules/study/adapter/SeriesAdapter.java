/*
 * Base for adapters that lay out NewTopicalVo items two per row: getCount returns the number of
 * rows, which is half the item count rounded up, and subclasses fill both cells of a row in
 * convert.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;

import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.List;

public abstract class SeriesAdapter extends CommonAdapter<NewTopicalVo> {

    // 每行显示两项
    @Override
    public int getCount() {
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }

        return dataList.size() / 2 + dataList.size() % 2;
    }

    public SeriesAdapter(Context context, List<NewTopicalVo> dataList, int layoutResId) {
        super(context, dataList, layoutResId);
    }
}
