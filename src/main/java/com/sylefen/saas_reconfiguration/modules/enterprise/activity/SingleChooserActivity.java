/*
 * Shows a list of options from the intent and lets the user pick exactly one. The pick is posted
 * to EventBus with the caller's id when the right header button is pressed. The intent extras are
 * read in initData before initViews builds the adapter. Each tap replaces the whole selection and
 * rebuilds the "0"/"1" state of every row. The adapter shows the check icon only on rows marked
 * "1".
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.elements.SelectionEvent;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class SingleChooserActivity extends BaseActivity {

    @BindView(id = R.id.normal_head)
    private V4_HeaderView headerView;

    @BindView(id = R.id.lv_items)
    private ListView listView;

    private SingleChooserAdapter adapter;
    private String targetId;
    private ArrayList<String> optionList;//列表项目
    /**
     * A tap reduces this to one entry, but the list from the intent may hold several. Until the
     * first tap, every matching row shows as selected, and all of them are posted if the user
     * confirms right away.
     */
    private ArrayList<String> selectedList;//选中的项目
    /**
     * buildItemStates clears and refills this list in place, so the adapter keeps the same list
     * object it was built with.
     */
    private ArrayList<String[]> itemList = new ArrayList<String[]>();//列表项目的状态，0表示未被选中，1表示被选中

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_single_chooser);
    }

    @Override
    public final void initData() {
        super.initData();
        targetId = getIntent().getStringExtra("id");
        optionList = getIntent().getStringArrayListExtra("optionList");
        selectedList = getIntent().getStringArrayListExtra("selectedList");
        // Both list extras must be present; a null list makes the for-each loops in
        // buildItemStates throw NullPointerException.
        itemList = buildItemStates();
    }

    /**设置列表项的状态，0表示未被选中，1表示被选中*/
    private ArrayList buildItemStates() {
        itemList.clear();
        for (String option : optionList) {
            String[] itemState = new String[]{option, "0"};
            // For example, options [A, B, C] with selected [C] give [[A,"0"],[B,"0"],[C,"1"]].
            for (String selected : selectedList) {
                if (option.equals(selected)) {
                    itemState[1] = "1";
                }
            }
            itemList.add(itemState);
        }
        return itemList;
    }

    @Override
    public final void initViews() {
        headerView.setTitleWithRightText(
                "单项选择",
                "确定",
                new V4_HeaderView.OnHeaderClickListener() {
                    @Override
                    public final void onLeftClick() {
                        finish();
                    }

                    @Override
                    public final void onRightClick() {
                        super.onRightClick();
                        // selectedList is posted as it stands. If the user never tapped a row, the
                        // caller gets back the list it passed in.
                        EventBus.getDefault().post(new SelectionEvent(targetId, selectedList));
                        finish();
                    }
                }
        );
        adapter = new SingleChooserAdapter(context, itemList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing before adding is what keeps the selection to a single option. Tapping
                // the row that is already selected leaves it selected.
                selectedList.clear();
                selectedList.add(optionList.get(position));
                adapter.setData(buildItemStates());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**单项选择项适配器*/
    private final class SingleChooserAdapter extends BaseListAdapter<String[]> {

        public SingleChooserAdapter(Context context, List<String[]> list) {
            super(context, list);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_single_chooser_item, parent, false);
            }
            TextView tvOption = (TextView) ViewHolderUtils.findViewCached(convertView, R.id.tv_value);
            ImageView ivSelected = (ImageView) ViewHolderUtils.findViewCached(convertView, R.id.is_selected);
            tvOption.setText(dataList.get(position)[0]);
            // Unselected rows use GONE rather than an unselected icon. A recycled row view is
            // reset on every bind, so a stale check mark does not carry over.
            ivSelected.setVisibility("1".equals(dataList.get(position)[1]) ? View.VISIBLE : View.GONE);
            return convertView;
        }

        @Override
        public final void setData(List<String[]> list) {
            dataList = list;
            notifyDataSetChanged();
        }

    }

}
