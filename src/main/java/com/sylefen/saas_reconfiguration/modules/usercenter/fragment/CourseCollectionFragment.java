/*
 * Shows a paged list of CourseItemBean rows in an XListView, ten per request, fetched with
 * ApiClient.queryPagedSearch. Pull-to-refresh sets pageNo back to 1 and load-more increments it.
 * Both then call loadData11, which builds a callback that parses the response and appends rows to
 * courseItems. courseItems, pageNo and the adapter are shared by the list listener and that
 * callback. A page-1 response clears the old rows before adding new ones, and a short or empty
 * page, a false flag or an error turns load-more off.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.b.l;

/**
 * 课程收藏
 */
public final class CourseCollectionFragment extends BaseRequestFragment {

    private CourseAdapter         courseAdapter;
    private XListView             listView;
    /**
     * The adapter is built over this list, so rows added here or cleared here show once
     * notifyDataSetChanged is called.
     */
    private ArrayList<CourseItemBean> courseItems = new ArrayList<>();

    private int pageSize = 10;
    /**
     * Starts at 1; page 1 is the only page that shows the loading dialog and clears the existing
     * rows.
     */
    private int           pageNo   = 1;

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_course_collection;
    }

    @Override
    protected final void loadData() {
        loadData11();
    }

    @Override
    public final void tryLoadData() {
        super.tryLoadData();
        // Scrolls back to the top after the base class has triggered a reload.
        AppUtils.scrollListToTop(listView);
    }

    @Override
    protected final void initViews() {
        listView = (XListView) findView(R.id.list_course_collection);
        courseAdapter = new CourseAdapter(context, courseItems);
        listView.setAdapter(courseAdapter);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                pageNo = 1;
                loadData11();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                loadData11();
            }
        });
    }

    private void loadData11() {
        if (pageNo == 1) {
            MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
        }

        l callback = new l() {

            @Override
            public void b(String t) {
                super.b(t);
                if (CourseCollectionFragment.this.isAdded()) {
                    if (AppUtils.isNullOrEmpty(t)) {
                        return;
                    }

                    // Old rows are cleared only once a page-1 response arrives, so they stay on
                    // screen while a refresh is still in flight.
                    if(pageNo==1){
						courseItems.clear();
						courseAdapter.notifyDataSetChanged();
					}

					JSONObject jsonObject = JsonUtils.parseJsonObject(t);
					boolean flag = jsonObject.optBoolean("flag");
					String result = jsonObject.optString("result");
					String errorMsg = jsonObject.optString("errorMsg");

					if (flag) {
						if (!AppUtils.isNullOrEmpty(result)) {
							List<CourseItemBean> courseItems1 = JsonUtils.fromJsonArray(result, CourseItemBean[].class);
                            int size = courseItems1.size();

                            // With pageSize 10, a page of 7 rows turns load-more off and a page of
                            // exactly 10 turns it on; a page of more than 10 leaves the setting
                            // unchanged.
                            if(size < pageSize) {
                                listView.setPullLoadEnable(false);
                            } else if(size == pageSize){
                                listView.setPullLoadEnable(true);
                            }


							courseItems.addAll(courseItems1);
							courseAdapter.notifyDataSetChanged();
						}else {
                            // A true flag with an empty result means there are no further rows, so
                            // load-more is turned off.
                            listView.setPullLoadEnable(false);
                        }
					}else {
						org.kymjs.kjframe.ui.f.a(errorMsg);
                        listView.setPullLoadEnable(false);
					}

                }
            }



            @Override
            public void b(int errorNo, String strMsg) {
                if (CourseCollectionFragment.this.isAdded()) {
                    MessageHelper.showToast(context, CourseCollectionFragment.this.getString(R.string.netWork_error));
                    listView.setPullLoadEnable(false);
                }
            }

            @Override
            public void a() {
                super.a();

                if (CourseCollectionFragment.this.isAdded()) {
                    listView.stopRefresh();
                    listView.stopLoadMore();

                    // The empty-state picture is shown only when page 1 left no rows; in every
                    // other case the background is cleared.
                    if (pageNo == 1 && AppUtils.isCollectionEmpty(courseItems)) {
                        listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                    } else {
                        listView.setBackgroundResource(R.drawable.none);
                    }
                    MessageHelper.dismissLoadingDialog();
                }
            }
        };

        ApiClient.queryPagedSearch(pageNo, pageSize, "", callback);
    }
}
