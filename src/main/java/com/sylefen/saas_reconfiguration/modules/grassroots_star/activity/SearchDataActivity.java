/*
 * Searches library items by a typed keyword and shows them in a paged pull-to-refresh list. The
 * intent's fromWhere and userId set both the request scope and the adapter that renders the rows.
 * The search button, the keyboard search action, pull-refresh and load-more each set page and call
 * startSearch. startSearch rejects an empty keyword before searchData sends the request. The
 * shared page and keyword fields carry the query between these calls, and the success callback
 * replaces dataList on page 1 or appends to it on later pages.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImeActionHelper;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.LibraryDataAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.MyDataAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.kymjs.kjframe.ui.BindView;

/**
 * 资料查找
 */

public class SearchDataActivity extends BaseActivity {

    @BindView(id = R.id.et_keyword)
    private EditText keywordInput;
    @BindView(click = true, id = R.id.btn_search)
    private Button searchButton;
    @BindView(click = true, id = R.id.iv_back)
    private ImageButton backButton;
    @BindView(id = R.id.lv_data)
    private XListView dataListView;

    private List<UserLibraryVo> dataList = new ArrayList<>();
    private BaseListAdapter<UserLibraryVo> adapter;

    /**
     * 查询的参数记录区
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Passed as-is to queryAwardPage; readIntent overwrites it, so the -1 default only survives
     * when fromWhere is 1.
     */
    private int searchScope = -1;
    private int sourceType = -1;
    private String keyword = "";
    private String userId = "";
    private String sortOrder = "new";
    private String extraParam = "";

    private int fromWhere;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_search_data);
    }

    @Override
    public void readIntent() {
        super.readIntent();
        // 1 searches the user's own items; any other value, including the default 0 and the 2 sent
        // from StudentsInfoActivity, searches the library scope.
        fromWhere = getIntent().getIntExtra("fromWhere", 0);

        if (fromWhere == 1) {
            // 搜索我的资料
            searchScope = -1;
        } else {
            // 搜索资料馆资料
            searchScope = 1;
        }

        // getStringExtra yields null when the extra is missing, and that null is passed straight
        // on to the request.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    public void initViews() {

        backButton.setOnClickListener(this);
        searchButton.setTextColor(ThemeUtils.getThemeColor());



        dataListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                startSearch();
            }

            @Override
            public void onLoadMore() {
                page++;
                startSearch();
            }
        });
        // Both gestures start off; startSearch turns on refresh, and each result page decides
        // whether load-more is on.
        dataListView.setPullRefreshEnable(false);
        dataListView.setPullLoadEnable(false);

        // The adapter matches the scope chosen in readIntent; only the own-items adapter also
        // receives this activity.
        if (fromWhere != 1) {
            adapter = new LibraryDataAdapter(context, dataList);
        } else {
            adapter = new MyDataAdapter(context, dataList, this);
        }
        dataListView.setAdapter(adapter);

        ImeActionHelper.setSearchAction(keywordInput, new ImeActionHelper.ImeActionCallback() {
            @Override
            public void onAction() {
                page = 1;
                // The keyword is captured only at submit time, so later edits to the box do not
                // change what refresh or load-more query.
                keyword = keywordInput.getText().toString();
                startSearch();
            }
        });

        AppUtils.showKeyboard(keywordInput);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_search:
                page = 1;
                keyword = keywordInput.getText().toString();
                startSearch();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Entry point for user-triggered searches; an empty keyword shows a prompt and sends nothing,
     * leaving page where the caller set it.
     */
    private void startSearch() {
        if (TextUtils.isEmpty(keyword)) {
            MessageHelper.showToast(SearchDataActivity.this, getString(R.string.study_studyMap_search));
            return;
        }
        MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
        dataListView.setPullRefreshEnable(true);
        searchData();
    }

    private void searchData() {
        if (TextUtils.isEmpty(keyword)) {
            MessageHelper.showToast(SearchDataActivity.this, getString(R.string.study_studyMap_search));
            return;
        }
        ApiClient.queryAwardPage(page, pageSize, searchScope, sourceType, keyword, userId, sortOrder, extraParam, new JsonCallback() {
            @Override
            public void onSuccess(JSONArray json) {
                List<UserLibraryVo> list = JsonUtils.fromJsonList(json.toString(), new TypeToken<List<UserLibraryVo>>() {
                }.getType());
                // Page 1 replaces the list and any later page appends, so a refresh drops earlier
                // pages.
                if (page == 1) {
                    dataList.clear();
                }
                // A full page suggests more may exist: with pageSize 10, 10 items turn load-more
                // on and 7 turn it off.
                if (list.size() >= pageSize) {
                    dataListView.setPullLoadEnable(true);
                } else {
                    dataListView.setPullLoadEnable(false);
                }
                dataList.addAll(list);
                adapter.notifyDataSetChanged();

                // The empty-state picture shows only when no item has been loaded at all.
                dataListView.setBackgroundResource(dataList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MessageHelper.dismissLoadingDialog();
                MessageHelper.showToast(SearchDataActivity.this, getString(R.string.getData_error));
                // Undoes the page++ from onLoadMore, so the next load-more asks for the same page
                // again; a failed first page stays at page 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog and stops whichever XListView animation, refresh or
                // load-more, started this request.
                MessageHelper.dismissLoadingDialog();
                dataListView.stopRefresh();
                dataListView.stopLoadMore();
            }
        });
    }

    /**
     * Reruns the last submitted keyword from page 1 without the loading dialog; an empty keyword
     * gets the same prompt and sends no request.
     */
    public void reload() {
        page = 1;
        searchData();
    }
}
