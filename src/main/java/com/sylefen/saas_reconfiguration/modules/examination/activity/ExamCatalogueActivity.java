/*
 * Lists the catalogue titles passed in the "catalog" extra, numbering each row and giving every
 * entry up to the position in "pos" a different text colour. The position is read once in
 * initData, and the adapter checks it for every row it draws.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 考试目录活动页
 */
public class ExamCatalogueActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;
    @BindView(id = R.id.mListView)
    private ListView listView;

    /**
     * Index from the "pos" extra, 0 when absent; rows at or before it use v4_text_999999.
     */
    private int currentPosition;

    @Override
    public final void initLayout() {
        setContentView(R.layout.exam_catelogue_activity);
    }

    @Override
    public final void initData() {
        super.initData();
        final Intent intent = getIntent();
        currentPosition = intent.getIntExtra("pos", 0);
        final ArrayList<String> catalogList = intent.getStringArrayListExtra("catalog");

        headerView.setTitleAndListener("目录", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public final void onLeftClick() {
                finish();
            }
        });

        CatalogueAdapter adapter = new CatalogueAdapter(context, catalogList);
        listView.setAdapter(adapter);
    }

    /**
     * Binds each title string to exam_catelogue_activity_item; convert receives the row's 0-based
     * position.
     */
    private final class CatalogueAdapter extends CommonAdapter {

        public CatalogueAdapter(Context ctx, List<String> mDatas) {
            super(ctx, mDatas, R.layout.exam_catelogue_activity_item);
        }

        @Override
        protected final void convert(ViewHolder holder, Object obj, int pos) {
            String item = (String) obj;
            int num = pos + 1;
            // Numbers below 10 get a leading zero, so pos 0 shows "01. " and pos 11 shows "12. ".
            String tv = num < 10 ? "0" + num : "" + num;

            holder.setText(R.id.mTvIndex, tv + ". ");
            holder.setText(R.id.mTvItem, item);
            // With currentPosition 2, rows 0 to 2 use v4_text_999999 and every later row uses
            // v4_text_444444.
            holder.setTextColor(R.id.mTvItem, ContextCompat.getColor(context, (pos <= currentPosition ? R.color.v4_text_999999 : R.color.v4_text_444444)));

        }

    }

}
