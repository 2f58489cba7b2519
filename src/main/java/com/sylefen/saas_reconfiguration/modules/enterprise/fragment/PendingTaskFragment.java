/*
 * Shows the paged list of pending tasks with the same cache-then-network flow as the completed
 * list, but under the cache key "daiban_task_cache" and fetched with ApiClient.queryCompanyTasks.
 * The expiry chosen in initViews stays in place for later loads because loadFromCache never
 * changes it, and a failed request rolls page back and shows a network-error toast. Stopping the
 * spinners and choosing the empty-state background live in finishRefresh, which both the cache
 * path and the request's a() override call. addTasks accepts an empty batch and turns load-more
 * off for it.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.fragment;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ObjectCache;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.ToDoTaskVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.task.ToDoTaskAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.b.l;

/**
 * 类说明：待办任务
 */
public final class PendingTaskFragment extends BaseRequestFragment {

    private XListView listView;

    private int page = 1;
    private int pageSize = 10;

    private List<ToDoTaskVo> tasks = new ArrayList<>();
    private ToDoTaskAdapter adapter;

    private long cacheExpiry = 60000L;
    @Override
    protected int getLayoutId() {
        return R.layout.frg_enterprise_todofragment;
    }

    @Override
    protected void initViews() {
        listView = (XListView) findView(R.id.new_task_listview);

        if (!AppUtils.isNetworkAvailable()) {
            cacheExpiry = Integer.MAX_VALUE;
        }
        else{
            // Online, the expiry starts at 0 instead of the 60000 field default; offline it is
            // Integer.MAX_VALUE. Only onRefresh changes it afterwards, back to 0.
            cacheExpiry = 0;
        }
        adapter = new ToDoTaskAdapter(getActivity(), tasks);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                cacheExpiry = 0;
                loadFromCache();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadFromNetwork();
            }
        });
    }

    @Override
    protected void loadData() {
        page = 1;
        loadFromCache();
    }

    @Override
    public void tryLoadData() {
        super.tryLoadData();
        AppUtils.scrollListToTop(listView);
    }

    /**
     * Reads the cached first page with the current expiry; a non-empty hit goes through addTasks,
     * which clears the list first when page is 1, and a miss falls through to the network.
     */
    public void loadFromCache() {
        List<ToDoTaskVo> tasks = ObjectCache.load("daiban_task_cache", cacheExpiry);
        if (!AppUtils.isCollectionEmpty(tasks)) {
            addTasks(tasks);
            finishRefresh();
        } else {
            loadFromNetwork();
        }
    }

    private void loadFromNetwork() {
        ApiClient.queryCompanyTasks(pageSize, page, new l() {

            @Override
            public void b(String t) {
                super.b(t);
                JSONObject jo = JsonUtils.parseJsonObject(t);

                MessageHelper.dismissLoadingDialog();

                JSONArray ja = jo.optJSONArray("result");

                if (null != ja) {
                    List<ToDoTaskVo> list = JsonUtils.fromJsonArray(ja.toString(), ToDoTaskVo[].class);
                    // Only page 1 is written to the cache.
                    if (page == 1) {
                        ObjectCache.save(list, "daiban_task_cache");
                    }

                    addTasks(list);
                }
            }

            @Override
            public void b(int code, String message) {
                super.b(code, message);

                // Undoes the increment made by onLoadMore so the next load-more asks for the same
                // page again; after a failed page-1 load page drops to 0.
                page--;
                // getString needs the fragment attached to an activity, hence the isAdded check
                // before the toast.
                if (isAdded()) {
                    MessageHelper.showToast(context, getString(R.string.netWork_error));
                }
            }

            @Override
            public void a() {
                super.a();
                // On the network path the spinners are stopped only here; the other two overrides
                // leave them running.
                MessageHelper.dismissLoadingDialog();
                finishRefresh();
            }
        });
    }

    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();

        // Empty-state image only for page 1 with an empty list; later pages keep the plain
        // background even when nothing was added.
        if (page == 1 && AppUtils.isCollectionEmpty(tasks)) {
            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            listView.setBackgroundResource(R.drawable.none);
        }
    }

    private void addTasks(List<ToDoTaskVo> newTasks) {
        if (page == 1) {
            this.tasks.clear();
        }

        // An empty batch adds nothing and disables load-more; a batch of exactly 10 enables it and
        // a shorter one disables it.
        if (!AppUtils.isCollectionEmpty(newTasks)) {
            int newsSize = newTasks.size();
            if (newsSize < pageSize) {
                listView.setPullLoadEnable(false);
            } else if (newsSize == pageSize) {
                listView.setPullLoadEnable(true);
            }

            tasks.addAll(newTasks);
        } else {
            listView.setPullLoadEnable(false);
        }

        adapter.notifyDataSetChanged();
    }
}
