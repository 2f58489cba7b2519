/*
 * Shows a paged list of recommended topics under a header row that gives the server's total count.
 * initView sets the title from the intent, or a default, then loads page 1. loadTopicalList serves
 * the first load, pull-down and pull-up, sharing pageIndex and topicalList with the adapter. A
 * successful response either replaces or extends the list, depending on pageIndex.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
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

public class MoreRecommendActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;
    @BindView(id = R.id.mListView)
    private XListView listView;
    private List<NewTopicalVo> topicalList;
    private TopicalAdapter topicalAdapter;
    private View resultContainer;
    private TextView resultCountText;
    /**
     * Page to request next; a pull-down resets it to 1, and a successful page of 10 or more
     * advances it.
     */
    private int pageIndex = 1;

    @Override
    public void setContentLayout() {

        setContentView(R.layout.more_recommend_activity);
    }

    @Override
    public void initView() {
        super.initView();
        // 推荐栏目主题的标题
        String title = getIntent().getStringExtra("title");
        // Falls back to the default recommendation title when no title extra was passed.
        if (AppUtils.isNullOrEmpty(title)) {
            title = "推荐栏目主题";
        }

        headerView.setTitleAndListener(title, new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                AppUtils.scrollListToTop(listView);
            }
        });

        // Header row showing the result count; it is added as a non-selectable list header and
        // made visible by the first successful response.
        View headView = getLayoutInflater().inflate(R.layout.search_result_head, null);
        resultContainer = headView.findViewById(R.id.mLayoutSearchResult);
        resultCountText = (TextView) headView.findViewById(R.id.mTvSearchResultSize);
        listView.addHeaderView(headView, null, false);
        topicalList = new ArrayList<>();
        topicalAdapter = new TopicalAdapter(this, topicalList);
        listView.setAdapter(topicalAdapter);

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadTopicalList();
            }

            @Override
            public void onLoadMore() {
                loadTopicalList();
            }
        });

        showLoading();

        loadTopicalList();
    }

    private void loadTopicalList() {
        // Sends the current pageIndex; whether the result replaces or extends topicalList depends
        // on pageIndex, since page 1 clears the list first.
        ApiClient.queryPagedByNum(pageIndex, new PagedJsonCallback() {
            @Override
            public void onSuccess(String items, int totalNum, String params) {
                List<NewTopicalVo> list = JsonUtils.fromJsonArray(items, NewTopicalVo[].class);
                resultContainer.setVisibility(View.VISIBLE);
                // Shows the total number the server reports, not the size of this page.
                resultCountText.setText(String.valueOf(totalNum));

                if (pageIndex == 1) {
                    topicalList.clear();
                }
                // A page of 10 or more enables load-more and moves pageIndex on; a shorter one
                // disables load-more and leaves pageIndex unchanged.
                if (list.size() >= 10) {
                    pageIndex += 1;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                topicalList.addAll(list);
                topicalAdapter.notifyDataSetChanged();

                // Ends the loading dialog and both list animations whichever pull started the
                // request; the background shows the empty-data image while the list is empty.
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(topicalList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                MessageHelper.showToast(MoreRecommendActivity.this, errorMessage);
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // On failure the toast shows the server's message, and the list keeps whatever it
                // held before.
                listView.setBackgroundResource(topicalList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }
}
