/*
 * Lists the topicals under one parent series passed in the intent, ten per page. initData reads
 * the parent id and name, sets the header title and wires refresh and load more to loadTopicals
 * before starting the first load. loadTopicals shares pageIndex and topicals with those callbacks
 * and resets the list indicators on success and on failure.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.text.TextUtils;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.adapter.TopicalAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ThemeListActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;
    @BindView(id = R.id.mListView)
    private XListView listView;
    private TopicalAdapter adapter;
    private List<NewTopicalVo> topicals;

    private int pageIndex = 1;

    /**
     * Read from the "id" extra; it is 0 when the extra is absent.
     */
    private long parentId = 0;

    @Override
    public void initLayout() {
        setContentView(R.layout.theme_list_activity);
    }

    @Override
    public void initData() {
        parentId = getIntent().getLongExtra("id", 0);
        String parentName = getIntent().getStringExtra("name");
        // A missing name gives an empty title.
        headerView.setTitleAndListener(TextUtils.isEmpty(parentName) ? "" : parentName, new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, while load more reuses the current pageIndex.
                pageIndex = 1;
                loadTopicals();
            }

            @Override
            public void onLoadMore() {
                loadTopicals();
            }
        });
        listView.setPullLoadEnable(false);
        topicals = new ArrayList<NewTopicalVo>();
        adapter = new TopicalAdapter(this, topicals);
        listView.setAdapter(adapter);
        showLoading();
        loadTopicals();
    }

    private void loadTopicals() {
        // Requests page pageIndex with a page size of 10 and "1" as the type argument.
        ApiClient.querySeriesPageByType(parentId + "", "1", pageIndex, 10, new PagedJsonCallback() {
            @Override
            public void onSuccess(String resultData, int dataCount, String desc) {
                List<NewTopicalVo> newTopicals = JsonUtils.fromJsonArray(resultData, NewTopicalVo[].class);
                // Page 1 replaces the list; later pages append.
                if (pageIndex == 1) {
                    topicals.clear();
                }
                // Only an exactly full page advances pageIndex and enables load more. For example,
                // 10 rows make the next call ask for page 2, while 4 rows end paging.
                if (newTopicals.size() == 10) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                topicals.addAll(newTopicals);
                adapter.notifyDataSetChanged();
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(topicals.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Failure leaves pageIndex unchanged, so the next load more retries the same page.
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(topicals.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                MessageHelper.showToast(ThemeListActivity.this, strMsg);
            }
        });
    }
}
