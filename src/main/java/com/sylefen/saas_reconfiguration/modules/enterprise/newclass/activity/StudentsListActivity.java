package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.StudentListAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StudentInfoVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Paged list of the students in one class, loaded by "ClassId" from the intent and grown page by
 * page through pull-to-load-more.
 */
public class StudentsListActivity extends BaseActivity {
    @BindView(id = R.id.ll_header)
    private V4_HeaderView header;

    @BindView(id = R.id.lv_announcement)
    private XListView listView;

    /**
     * One-based page number sent with each request; reset to 1 on refresh and raised by one before
     * each load-more.
     */
    private int page = 1;
    /**
     * Last page number that loaded successfully; page is set back to it when a request fails.
     */
    private int loadedPage = 1;
    private String classId;
    /**
     * Shared with the adapter, so it is cleared and appended in place rather than replaced.
     */
    private List<StudentInfoVo> students = new ArrayList<StudentInfoVo>();
    private StudentListAdapter adapter;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_std_list);
    }

    @Override
    public final void readIntent() {
        super.readIntent();
        // The extra key is "ClassId" with a capital C; a different key leaves classId null and it
        // is passed to the request as it stands.
        classId = getIntent().getStringExtra("ClassId");
    }

    @Override
    public final void initViews() {
        super.initViews();
        header.setTitleAndListener("学员列表", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public final void onLeftClick() {
                finish();
            }
        });
        adapter = new StudentListAdapter(this, students);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public final void onLoadMore() {
                // The page is raised before the request and set back if the request fails, so
                // the next attempt asks for the same page again.
                page++;
                loadStudents();
            }

            @Override
            public final void onRefresh() {
                page = 1;
                // The list is cleared only when the first page arrives, so the old rows stay
                // shown until then, and for good if the request fails.
                loadStudents();
            }
        });
        showLoading();
        loadStudents();
    }

    /**
     * Appends one page of students for the current page number; the first page replaces the list.
     */
    private void loadStudents() {
        final int requestedPage = page;
        ApiClient.queryClassRecords(page, classId, new PagedJsonCallback() {

            @Override
            public void onSuccess(String content, int array_size, String all_count_page) {
                List<StudentInfoVo> sts = JsonUtils.fromJsonArray(content, StudentInfoVo[].class);
                // A page of fewer than 10 rows is taken as the last one, so load-more is turned
                // off; a full page of 10 keeps it on, even if no more rows follow.
                listView.setPullLoadEnable(sts.size() >= 10);
                if (requestedPage == 1) {
                    students.clear();
                }
                loadedPage = requestedPage;
                students.addAll(sts);
                adapter.notifyDataSetChanged();
                // The dialog, refresh and load-more spinners are all stopped on both paths,
                // whichever one was showing.
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                page = loadedPage;
                MessageHelper.showToast(StudentsListActivity.this, strMsg);
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

}
