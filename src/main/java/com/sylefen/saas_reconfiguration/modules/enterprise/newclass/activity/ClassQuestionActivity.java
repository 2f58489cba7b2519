/*
 * Shows a paged list of one class's questions. Pull-to-refresh and a ListFilter event with enabled
 * set reload from page 1, and load-more appends the next page. Every load goes through
 * loadQuestions, which shares pageIndex and the questions list with the adapter and with the list
 * view's callbacks. EventBus registration happens in initData and is undone in onDestroy.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.QaAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.ListFilter;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.kymjs.kjframe.ui.BindView;

/**
 * 问答列表页面
 */
public class ClassQuestionActivity extends BaseActivity {

    /**
     * 页头
     */
    @BindView(id = R.id.ll_header)
    private V4_HeaderView header;

    /**
     * 问答列表视图
     */
    @BindView(id = R.id.class_question_list)
    private XListView questionList;

    /**
     * 问答列表适配器
     */
    private QaAdapter adapter;

    /**
     * 新问题按钮
     */
    @BindView(id = R.id.mTvNewQuestion, click = true)
    private ColorTextView newQuestionButton;

    /**
     * 班级问题列表
     */
    private List<DiscussSubjectMiniVo> questions = new ArrayList<>();

    /**
     * 页码
     */
    private int pageIndex = 1;

    /**
     * 分页最大条数
     */
    private int pageSize = 10;

    /**
     * 班级ID
     */
    private long classId = 0;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_class_qa);
    }

    @Override
    public final void initData() {
        super.initData();
        // 注册事件总线
        EventBus.getDefault().register(this);

        // 获取传递过来的班级id
        try {
            // A missing or non-numeric classId extra makes parseLong throw. The exception is only
            // printed, and classId keeps its default of 0, which is then sent to the query and to
            // ClassPostActivity.
            classId = Long.parseLong(getIntent().getStringExtra("classId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void initViews() {
        super.initViews();

        header.setTitleAndListener("班级问答", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        this.newQuestionButton.setBackgroundColorAll(ThemeUtils.getThemeColor());

        // 加载问答列表
        this.loadQuestions();

        // The adapter holds the same questions list that the callbacks clear and fill, so
        // notifyDataSetChanged is enough to show new pages without handing over a new list.
        this.adapter = new QaAdapter(context, questions);
        this.questionList.setAdapter(this.adapter);

        // 设置刷新控制
        this.questionList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so the success callback clears the old items before
                // adding the fresh ones.
                pageIndex = 1;
                loadQuestions();
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses pageIndex as left by the last full page, which the success
                // callback has already advanced.
                loadQuestions();
            }
        });
    }

    /**
     * 加载问题列表
     */
    private void loadQuestions() {
        MessageHelper.showLoadingDialog(this, getString(R.string.loading_tips));

        ApiClient.queryClassPageByTime(classId, pageIndex, new JsonCallback() {
            @Override
            public void onSuccess(JSONArray jarr, String msg) {
                super.onSuccess(jarr, msg);

                // 解析当前数据
                List<DiscussSubjectMiniVo> subjectList = JsonUtils.fromJsonArray(jarr.toString(),
                                                                                 DiscussSubjectMiniVo[].class);

                // On page 1 the list is cleared, so a refresh or a filter reload replaces the
                // shown items instead of extending them.
                if (pageIndex == 1) {
                    questions.clear();
                }

                int size = subjectList.size();
                // A short page marks the end: load-more is turned off and pageIndex stays put. A
                // full page advances pageIndex and keeps load-more on. For example, a first page
                // of 10 items sets pageIndex to 2, and a following page of 4 items stops paging
                // with pageIndex still 2.
                if (size < pageSize) {
                    questionList.setPullLoadEnable(false);
                } else if (size == pageSize) {
                    pageIndex++;
                    questionList.setPullLoadEnable(true);
                }

                questions.addAll(subjectList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String info) {
                super.onFailure(statusCode, info);

                questionList.setPullLoadEnable(false);
                MessageHelper.showToast(ClassQuestionActivity.this, info);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                MessageHelper.dismissLoadingDialog();
                questionList.stopRefresh();
                questionList.stopLoadMore();

                // The empty-state picture appears only while pageIndex is still 1 and nothing is
                // held, for example after a first page of 0 items; otherwise the background is
                // cleared.
                if (pageIndex == 1 && AppUtils.isCollectionEmpty(questions)) {
                    questionList.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    questionList.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.mTvNewQuestion) {

            Intent intent = new Intent(context, ClassPostActivity.class);
            intent.putExtra("isFromClass", "fromclass");
            intent.putExtra("classId", classId + "");
            // Request code 1 tags the post screen's result. The class id goes out as a string, the
            // same form initData reads.
            this.startActivityForResult(intent, 1);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted ListFilter. Only events with enabled
     * set trigger a reload from page 1.
     */
    public void onEventMainThread(ListFilter e) {
        if (e.enabled) {
            this.pageIndex = 1;
            this.loadQuestions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 注销事件总线
        EventBus.getDefault().unregister(this);
    }
}
