/*
 * Shows a list of options from the intent and lets the user tick any number of them. The chosen
 * options are posted to EventBus with the caller's id when the right header button is pressed. The
 * intent extras are read in initData before initViews builds the adapter. Each tap edits
 * selectedList and then rebuilds the row states, and the adapter redraws from those states. A row
 * is marked "0" or "1" by whether its option text appears in selectedList.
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

/**
 * 多项选择
 */

public class MultipleChooserActivity extends BaseActivity {

    @BindView(id = R.id.normal_head)
    private V4_HeaderView headerView;

    @BindView(id = R.id.lv_items)
    private ListView listView;

    private MultipleChooserAdapter adapter;
    private String targetId;
    private ArrayList<String> optionList;//列表项目
    /**
     * Both the intent and taps edit this same list object, and it is the object posted on confirm.
     * New picks are appended, so they appear after the options the caller passed in.
     */
    private ArrayList<String> selectedList;//选中的项目
    /**
     * buildItemStates clears and refills this list in place, so this field and the adapter's
     * dataList keep pointing at one list object.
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
        // Both optionList and selectedList must be in the intent; if either is null, the for-each
        // loops in buildItemStates throw NullPointerException.
        itemList = buildItemStates();
    }

    /**设置列表项的状态，0表示未被选中，1表示被选中*/
    private ArrayList buildItemStates() {
        // Refilling the existing list instead of making a new one keeps the list handed to the
        // adapter in initViews current.
        itemList.clear();
        for (String option : optionList) {
            String[] itemState = new String[]{option, "0"};
            // Matching uses equals. For example, options [A, B, C] with selected [B] give
            // [[A,"0"],[B,"1"],[C,"0"]]. An option that is listed twice shows as ticked on both
            // rows.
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
                "多项选择",
                "确定",
                new V4_HeaderView.OnHeaderClickListener() {
                    @Override
                    public final void onLeftClick() {
                        finish();
                    }

                    @Override
                    public final void onRightClick() {
                        super.onRightClick();
                        // The caller's id travels with the list so a receiver can tell which field
                        // this choice belongs to.
                        EventBus.getDefault().post(new SelectionEvent(targetId, selectedList));
                        finish();
                    }
                }
        );
        adapter = new MultipleChooserAdapter(context, itemList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The option is looked up by position in optionList, which lines up with itemList
                // row for row because itemList is built in the same order.
                String option = optionList.get(position);
                if (selectedList.contains(option)) {
                    // remove(Object) drops only the first equal entry.
                    selectedList.remove(option);
                } else {
                    selectedList.add(option);
                }
                adapter.setData(buildItemStates());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**多项选择项适配器*/
    private final class MultipleChooserAdapter extends BaseListAdapter<String[]> {

        public MultipleChooserAdapter(Context context, List<String[]> list) {
            super(context, list);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_multiple_chooser_item, parent, false);
            }
            TextView tvOption = (TextView) ViewHolderUtils.findViewCached(convertView, R.id.tv_value);
            ImageView ivSelected = (ImageView) ViewHolderUtils.findViewCached(convertView, R.id.is_selected);
            tvOption.setText(dataList.get(position)[0]);
            // buildItemStates only produces "0" or "1", so the default branch leaves the icon as
            // it is.
            switch (dataList.get(position)[1]) {
                case "0":
                    ivSelected.setImageResource(R.drawable.icon_data_noselect);
                    break;
                case "1":
                    ivSelected.setImageResource(R.drawable.icon_data_select);
                    break;
                default:
                    break;
            }
            return convertView;
        }

        @Override
        public final void setData(List<String[]> list) {
            // Here this is the same list object the adapter already holds, so the call mainly
            // serves to trigger notifyDataSetChanged.
            dataList = list;
            notifyDataSetChanged();
        }

    }

}
