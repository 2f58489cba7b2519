/*
 * Lists the user's resource files page by page, filtered by keyword and id, and returns the file
 * the user picks. initViews builds a pull-to-refresh list whose adapter shares resourceList and
 * the submit button. The adapter holds the current selection in selectedPosition, selectedId and
 * selectedIcon. loadData and the list's refresh and load-more callbacks all go through
 * loadResources, which asks for page pageIndex of size pageSize. Submitting takes resourceList at
 * the adapter's selectedPosition, puts it under "selectResource" with RESULT_OK, and finishes the
 * host activity.
 */
package com.sylefen.saas_reconfiguration.modules.live.courselibrary;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.live.adapter.LiveResourceAdapter;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveResourceVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 【上传文件】-【从文件库中选择】
 */
public final class LiveResourceFragment extends BaseRequestFragment implements OnClickListener {

    private XListView listView;
    private RelativeLayout emptyLayout;
    private Button submitButton;
    private LiveResourceAdapter adapter;

    /**
     * One-based page number. Refresh resets it to 1, load-more raises it before the request, and a
     * failed request lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Sent unchanged with every query. The empty default is used when the no-argument constructor
     * runs.
     */
    private String keyword = "";

    private long id = 0;

    /**
     * This is the same list instance the adapter displays. Clearing it or appending to it here
     * changes what the adapter shows once notifyDataSetChanged runs.
     */
    private List<LiveResourceVo> resourceList = new ArrayList<>();

    public LiveResourceFragment() {
    }

    public LiveResourceFragment(String keyWord, long id) {
        this.keyword = keyWord;
        this.id = id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_live_upload_file;
    }

    @Override
    protected void initViews() {
        listView = (XListView) findView(R.id.mResourceXListView);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh replaces the list from page 1. The old selection is cleared and submit
                // is disabled, because the old position could point at a different item
                // afterwards.
                pageIndex = 1;

                // 刷新时清除当前选择
                adapter.selectedId = 0L;
                adapter.selectedIcon = null;
                adapter.selectedPosition = -1;
                adapter.submitButton.setEnabled(false);

                loadResources();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request. If the request fails, onFailure steps
                // it back.
                pageIndex++;

                loadResources();
            }
        });

        emptyLayout = (RelativeLayout) findView(R.id.mFileListNull);

        submitButton = (Button) findView(R.id.mSubmit);
        submitButton.setOnClickListener(this);
        // Submit starts disabled. The same button is handed to the adapter, which keeps it as
        // submitButton.
        submitButton.setEnabled(false);

        adapter = new LiveResourceAdapter(context, resourceList, submitButton);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        loadResources();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSubmit:
                // A negative position means nothing is selected. Refresh sets it to -1.
                if (adapter.selectedPosition < 0) {
                    MessageHelper.showToast(context, "请先选择文件");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("selectResource", resourceList.get(adapter.selectedPosition));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    private void loadResources() {
        MessageHelper.showLoadingDialog(context, context.getString(R.string.loading_tips));

        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONArray responseArray) {
                super.onSuccess(responseArray);
                // Page 1 replaces the list, and later pages are appended to it.
                if (pageIndex == 1)
                    resourceList.clear();
                if (responseArray != null && responseArray.length() > 0) {
                    List<LiveResourceVo> list = JsonUtils.fromJsonArray(responseArray.toString(), LiveResourceVo[].class);
                    // A short page marks the end. For example, 7 items with pageSize 10 turns
                    // load-more off. Exactly 10 keeps it on, and the next, empty page turns it off
                    // in the else branch.
                    if (list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else
                        listView.setPullLoadEnable(true);
                    resourceList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setPullLoadEnable(false);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int responseCode, String message) {
                super.onFailure(responseCode, message);
                MessageHelper.showToast(context, message);
                // Undoes the increment or reset so a later load-more asks for the failed page
                // again.
                pageIndex--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MessageHelper.dismissLoadingDialog();
                // Both indicators are stopped, because either refresh or load-more may have
                // started this request.
                listView.stopRefresh();
                listView.stopLoadMore();

                // The empty view is shown only when page 1 has no items. When a later page adds
                // nothing, the existing list stays visible.
                if (pageIndex == 1 && resourceList.size() <= 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        };

        ApiClient.queryMyResourceList(pageIndex, pageSize, keyword, id, callback);
    }
}
