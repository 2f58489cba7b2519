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
 * 类说明：已办任务
 */
public final class DoneTaskFragment extends BaseRequestFragment {

    private XListView listView;

    private int page = 1;
    private int pageSize = 10;

    private List<ToDoTaskVo> tasks = new ArrayList<>();
    private ToDoTaskAdapter adapter;

    /**
     * Expiry handed to ObjectCache.load: 60000 for the first read while online, Integer.MAX_VALUE
     * when offline at start or after any cache read, and 0 just before a pull-to-refresh read.
     */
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

        adapter = new ToDoTaskAdapter(getActivity(), tasks);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Zeroing the expiry lets a manual refresh read the cache with a different expiry
                // than ordinary loads; loadFromCache raises it again right after the read.
                cacheExpiry = 0;
                loadFromCache();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request, so page already names the batch being fetched when
                // the callbacks test page == 1; the failure callback does not change it.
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

    private void loadFromCache() {
        List<ToDoTaskVo> tasks = ObjectCache.load("hasto_task_cache", cacheExpiry);
        if (!AppUtils.isCollectionEmpty(tasks)) {
            if (page == 1) {
                this.tasks.clear();
            }
            addTasks(tasks);
            finishRefresh();
        } else {
            loadFromNetwork();
        }

        // Set after every cache read, hit or miss, so later reads use Integer.MAX_VALUE until
        // onRefresh sets 0 again.
        cacheExpiry = Integer.MAX_VALUE;
    }

    private void loadFromNetwork() {
        addRequest(ApiClient.queryCompletedTasks(pageSize, page, new l() {

            @Override
            public void b(String t) {
                super.b(t);

                JSONObject jo = JsonUtils.parseJsonObject(t);

                MessageHelper.dismissLoadingDialog();

                JSONArray ja = jo.optJSONArray("result");

                // Stops both spinners before the array is checked, so they stop even when the
                // response has no "result" array.
                finishRefresh();

                if (null != ja) {
                    List<ToDoTaskVo> list = JsonUtils.fromJsonArray(ja.toString(), ToDoTaskVo[].class);
                    if (page == 1) {
                        // Only page 1 is written, so the cached copy holds a single page and cache
                        // reads can only refill the start of the list.
                        ObjectCache.save(list, "hasto_task_cache");
                    }

                    addTasks(list);
                }
            }

            @Override
            public void b(int code, String message) {
                super.b(code, message);
                MessageHelper.dismissLoadingDialog();
                // Shows the empty-state image and turns load-more off regardless of what the list
                // already holds.
                listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                listView.setPullLoadEnable(false);
                finishRefresh();
            }

            @Override
            public void a() {
                super.a();
                // Recomputes the background from the shared list: the empty image only when on
                // page 1 with no tasks, the plain background otherwise.
                if (page == 1 && AppUtils.isCollectionEmpty(tasks)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        }));
    }

    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private void addTasks(List<ToDoTaskVo> newTasks) {
        if (page == 1) {
            this.tasks.clear();
        }

        int newsSize = newTasks.size();

        // Load-more stays on only for a full page: 10 items enables it, 7 disables it, and more
        // than 10 leaves the previous setting unchanged.
        if (newsSize < pageSize) {
            listView.setPullLoadEnable(false);
        } else if (newsSize == pageSize) {
            listView.setPullLoadEnable(true);
        }

        tasks.addAll(newTasks);
        adapter.notifyDataSetChanged();

        if (page == 1 && AppUtils.isCollectionEmpty(tasks)) {
            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            listView.setBackgroundResource(R.drawable.none);
        }
    }
}
