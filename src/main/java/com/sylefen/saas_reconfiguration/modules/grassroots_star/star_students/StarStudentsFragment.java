/*
 * Shows a paged rank list of star students. loadData first tries the list cached under
 * star_students_cache and accepts it only if it is within cacheMaxAge; if that list is empty, it
 * requests from the network. A successful request on page 1 replaces the shown list and rewrites
 * that cache. Pull-to-refresh resets the page and the cache age. Each load path ends in
 * onLoadFinished, which stops the list's spinners and swaps the empty-state background.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.star_students;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ObjectCache;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.StudentRankAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryCelebrityVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星学员
 *
 */
public final class StarStudentsFragment extends BaseRequestFragment {

    private List<UserLibraryCelebrityVo> students = new ArrayList<UserLibraryCelebrityVo>();

    private XListView listView;

    private StudentRankAdapter adapter;

    /**
     * Page 1 marks a fresh load: only then does the success handler clear the list and rewrite the
     * cache.
     */
    private int page = 1;

    /**
     * Age limit handed to ObjectCache.load; initViews raises it to Integer.MAX_VALUE when offline,
     * so any cached list is accepted.
     */
    private long cacheMaxAge = 60000L;

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_star_students;
    }

    @Override
    protected final void initViews() {
        if (!AppUtils.isNetworkAvailable()) {
            cacheMaxAge = 2147483647L; // 无网络时最大存活期
        }

        listView = (XListView) findView(R.id.star_students_ls);
        adapter = new StudentRankAdapter(context, students);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public final void onRefresh() {
                // Restores the default age and page 1, so the next success clears the list and
                // rewrites the cache.
                cacheMaxAge = 60000L;
                page = 1;
                loadStudents();
            }

            @Override
            public final void onLoadMore() {
                loadStudents();
            }
        });
    }

    @Override
    protected final void loadData() {
        List<UserLibraryCelebrityVo> userLibrarys = ObjectCache.load("star_students_cache", cacheMaxAge);
        // An empty cached list triggers a network request; otherwise the cached students are shown
        // and no request is made.
        if (AppUtils.isCollectionEmpty(userLibrarys)) {
            loadStudents();
        } else {
            addStudents(userLibrarys);
        }
    }

    private void loadStudents() {
        showLoadingDialog();
        addRequest(ApiClient.queryTokenPage(new PagedJsonCallback() {
            @Override
            public final void onSuccess(String body, int respPage, String token) {
                if (page == 1)
                    students.clear();

                List<UserLibraryCelebrityVo> userLibraryCelebritys = JsonUtils.fromJsonArray(body, UserLibraryCelebrityVo[].class);

                // Caching only the first page keeps the cache equal to the list a fresh load
                // starts from.
                if (page == 1)
                    ObjectCache.save(userLibraryCelebritys, "star_students_cache");

                addStudents(userLibraryCelebritys);
                onLoadFinished();
            }

            @Override
            public final void onFailure(int errCode, String errMsg) {
                showToast(errMsg);
                onLoadFinished();
            }
        }));
    }

    private void addStudents(List<UserLibraryCelebrityVo> newStudents) {
        students.addAll(newStudents);
        adapter.notifyDataSetChanged();
        onLoadFinished();
    }

    private void onLoadFinished() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(false);
        // An empty list shows the no-data picture as the background; otherwise the background is
        // set to the none drawable.
        listView.setBackgroundResource(students.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
        MessageHelper.dismissLoadingDialog();
    }
}
