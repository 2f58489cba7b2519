/*
 * Lets the user pick how many options a voter may select, from 1 up to the "count" extra, starting
 * from the "current" extra. Tapping a row sets selectedCount to position + 1 and redraws the list
 * so the check mark moves. The confirm button returns that number as "check" with RESULT_OK, while
 * the back button finishes without setting a result.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class PostVoteChooseTypeActivity extends BaseActivity {

    @BindView(id = R.id.normal_header)
    private V4_HeaderView header;
    @BindView(id = R.id.list_view)
    private ListView listView;

    private TypeAdapter adapter;
    private List<Integer> choiceCounts = new ArrayList<>();
    private int selectedCount;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_post_vote_choose_type);
    }

    @Override
    public void initData() {
        // Defaults are 1 and 2; the current value is clamped to the choice count, so current 5
        // with count 3 becomes 3.
        selectedCount = getIntent().getIntExtra("current", 1);
        int size = getIntent().getIntExtra("count", 2);
        if (selectedCount > size) {
            selectedCount = size;
        }
        choiceCounts.clear();
        // Holds 1..size, so the row at position p stands for p + 1 options.
        for (int i = 1; i <= size; i++) {
            choiceCounts.add(i);
        }
    }

    @Override
    public void initViews() {
        header.setTitleWithRightText("投票类型", "确定", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                final Intent data = new Intent();
                data.putExtra("check", selectedCount);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

        adapter = new TypeAdapter(context, choiceCounts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map directly to counts, so the check state lives only in selectedCount, and
                // redrawing updates the marks.
                selectedCount = position + 1;
                adapter.notifyDataSetChanged();
            }
        });
    }

    private final class TypeAdapter extends CommonAdapter {
        public TypeAdapter(Context context, List<Integer> datas) {
            super(context, datas, R.layout.act_post_vote_choose_type_item);
        }

        @Override
        protected final void convert(ViewHolder vh, Object item, int position) {
            final TextView title = (TextView) vh.findView(R.id.tv_item);
            final ImageView check = (ImageView) vh.findView(R.id.iv_check);

            // Row 0 is single choice, other rows show the multi-choice label with position + 1,
            // and only the row matching selectedCount shows its check mark.
            if (position == 0) {
                title.setText(getString(R.string.post_vote_choice_type_single));
            } else {
                title.setText(getString(R.string.post_vote_choice_type_multi, position + 1));
            }

            check.setVisibility(position + 1 == selectedCount ? View.VISIBLE : View.GONE);
        }
    }
}
