/*
 * Shows a paged list of notices for one class. readExtras takes the class id and a total count
 * from the launching Intent and stores the count in preferences. initViews then wires the header,
 * the list and its adapter, and requests the first page. Every request goes through loadNotices,
 * which sends the shared page field; the response handler clears notices on page 1, appends the
 * parsed items and notifies the adapter that wraps that same list. Pull-to-refresh resets page to
 * 1, load-more increments it, and the size of each returned page decides whether load-more stays
 * enabled.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.CourseNoticeAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.CourseNoticeInfoVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.helper.CourseRecordHelper;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.BindView;

@SuppressWarnings({"unchecked", "rawtypes"})
public class NotificationActivity extends BaseActivity {

    @BindView(id = R.id.ll_header)
    private V4_HeaderView   header;
    private String          classId;
    XListView               listView;
    private CourseNoticeAdapter adapter;
    // Backing list handed to CourseNoticeAdapter as this same instance; loadNotices clears and
    // appends to it in place and then notifies the adapter, so replacing it with a new list would
    // leave the adapter showing the old one.
    List<CourseNoticeInfoVo> notices = new ArrayList<CourseNoticeInfoVo>();
    private int             totalNum;
    // Page number sent with each request. It starts at 1, is reset to 1 on refresh and is
    // incremented before each load-more; the response handler reads it again to decide whether to
    // clear the list.
    private int             page     = 1;

    @Override
    public final void setLayout() {
        setContentView(R.layout.act_notification);
    }

    @Override
    public final void readExtras() {
        super.readExtras();
        // If reading the extras throws, classId may stay null and totalNum keeps its default of 0.
        try {
            classId = getIntent().getStringExtra("classId");
            totalNum = getIntent().getIntExtra("totalNum", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The key is built by string concatenation, so a null classId becomes the text null here
        // rather than throwing.
        CourseRecordHelper.putIntPref(this, "", classId + "", totalNum);
    }

    @Override
    public final void initViews() {
        super.initViews();
        header.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {

            @Override
            public final void onLeftClick() {
                finish();
            }
        });
        listView = (XListView) findViewById(R.id.lv_announcement);
        // The request starts before adapter is assigned on the next line; the response handler
        // calls adapter.notifyDataSetChanged, so it relies on the response arriving after
        // initViews returns.
        loadNotices();
        adapter = new CourseNoticeAdapter(this, notices);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public final void onRefresh() {
                page = 1;
                loadNotices();
                MessageHelper.dismissLoadingDialog();
            }

            @Override
            public final void onLoadMore() {
                // The page is advanced before loading, so the request asks for the next page and
                // the handler appends instead of clearing.
                page++;
                loadNotices();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerViewsCount = listView.getHeaderViewsCount();
                if ((position <= notices.size()) && ((position - headerViewsCount) < 0)) {
                    return;
                }
            }
        });
    }

    private void loadNotices() {
        // A loading dialog is shown per request; both response overrides below dismiss it.
        MessageHelper.showLoadingDialog(this, "");
        ApiClient.queryClassPage(page, classId, new l() {

            @Override
            public final void b(String t) {
                super.b(t);
                JSONObject object = JsonUtils.parseJsonObject(t);
                MessageHelper.dismissLoadingDialog();
                JSONArray array = object.optJSONArray("result");
                // Clearing only on page 1 makes a refresh replace the content, while later pages
                // append to it.
                if (page == 1) {
                    notices.clear();
                }
                // Both indicators are stopped whichever gesture started the request, since the
                // handler does not know which one did.
                listView.stopRefresh();
                listView.stopLoadMore();
                if ((null != array) && (array.length() > 0)) {
                    List<CourseNoticeInfoVo> course = new ArrayList<CourseNoticeInfoVo>();
                    course = JsonUtils.fromJsonList(array.toString(), new TypeToken<List<CourseNoticeInfoVo>>() {
                    }.getType());
                    int size = course.size();
                    if (size <= 0) {
                        listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                    }
                    // Ten is treated as the page size. For example, a page of 7 items disables
                    // load-more and a full page of 10 keeps it on; a page larger than 10 leaves
                    // the setting as it was.
                    if (size < 10) {
                        // 如果少于每页所请求的个数，说明没有下一页
                        listView.setPullLoadEnable(false);
                    } else if (size == 10) {
                        // 如果没有少于每页请求个数，说明可能有下一页,开启加载更多
                        listView.setPullLoadEnable(true);
                    }
                    notices.addAll(course);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setPullLoadEnable(false);
                    adapter.notifyDataSetChanged();
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                }
                // This check runs last and decides the background finally shown: the placeholder
                // image only when page 1 left the list empty, otherwise a plain background, so it
                // replaces any background set above.
                if ((page == 1) && AppUtils.isCollectionEmpty(notices)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public final void b(int errorNo, String strMsg) {
                super.b(errorNo, strMsg);
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.showToast(NotificationActivity.this,
                        NotificationActivity.this.getString(R.string.netWork_error));
                listView.setPullLoadEnable(false);
            }
        });
    }
}
