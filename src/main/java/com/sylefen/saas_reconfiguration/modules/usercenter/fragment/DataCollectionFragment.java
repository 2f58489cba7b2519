/*
 * Shows a paged list of UserLibraryVo rows in an XListView, ten per request through
 * ApiClient.queryPagedLibrary. Pull-to-refresh resets pageNo to 1 and load-more increments it, and
 * each then calls loadData12. The JsonCallback override receives the rows as a JSONArray, clears
 * libraryItems on page 1, appends the new rows and sets load-more from the page size. A failed
 * request steps pageNo back by one. The override of a() dismisses the dialog, calls stopRefresh
 * and stopLoadMore, and sets the empty-state background.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.LibraryDataAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class DataCollectionFragment extends BaseRequestFragment {

    /**
     * Backing list of the adapter; it is cleared and appended to only in onSuccess.
     */
    private List<UserLibraryVo> libraryItems = new ArrayList<>();

    private XListView listView;
    private LibraryDataAdapter libraryAdapter;

    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_data_collection;
    }

    @Override
    protected final void initViews() {
        listView = (XListView) findView(R.id.list_data_collection);
        libraryAdapter = new LibraryDataAdapter(context, libraryItems);
        listView.setAdapter(libraryAdapter);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                pageNo = 1;
                loadData12();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                loadData12();
            }
        });
    }

    @Override
    protected final void loadData() {
        loadData12();
    }

    @Override
    public final void tryLoadData() {
        super.tryLoadData();
        AppUtils.scrollListToTop(listView);
    }

    private void loadData12() {
        if (pageNo == 1) {
            MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
        }

        ApiClient.queryPagedLibrary(pageNo, pageSize, "", new JsonCallback() {

            @Override
            public void onSuccess(JSONArray jsonArray) {
                super.onSuccess(jsonArray);

                if (pageNo == 1) {
                    libraryItems.clear();
                }

                // The JSONArray is turned back into a string so that JsonUtils can map it to
                // UserLibraryVo objects.
                List<UserLibraryVo> jsonArrayList = JsonUtils.fromJsonArray(
                        jsonArray.toString(), UserLibraryVo[].class);
                int rows = jsonArrayList.size();

                // With pageSize 10, 4 rows turn load-more off and exactly 10 rows turn it on.
                if(rows < pageSize) {
                    listView.setPullLoadEnable(false);
                } else if(rows == pageSize){
                    listView.setPullLoadEnable(true);
                }
                libraryItems.addAll(jsonArrayList);
                libraryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Undoes the increment made in onLoadMore, so the next load-more asks for the same
                // page again; for example, a failed page 3 leaves pageNo at 2.
                pageNo--;
            }

            @Override
            public void a() {
                super.a();
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();

                // The empty-state picture is shown only when page 1 yielded no rows.
                if (pageNo == 1 && AppUtils.isCollectionEmpty(libraryItems)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }
}
