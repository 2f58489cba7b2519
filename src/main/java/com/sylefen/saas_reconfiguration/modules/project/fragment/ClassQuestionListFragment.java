/*
 * Shows the paged list of question subjects for one class, taken from the classId argument, and
 * opens a subject's detail screen on tap. initViews registers with EventBus and wires
 * pull-to-refresh and load-more, which both set pageIndex and then go through loadSubjects;
 * onDestroy unregisters again. Each successful reply clears the shared subjects list when on page
 * 1, appends the new page and decides whether more pages may be pulled. A BooleanRefreshEvent or
 * ResetEvent whose refresh flag is true resets to page 1 and reloads.
 */
package com.sylefen.saas_reconfiguration.modules.project.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassQuestionInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.event.BooleanRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.project.event.ResetEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂问答列表
 */
public final class ClassQuestionListFragment extends BaseRequestFragment {

    private XListView listView;
    private SubjectAdapter adapter;

    /**
     * 1-based page number sent with each request; onLoadMore advances it before the call and a
     * failed load-more steps it back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Handed to the adapter and afterwards only cleared or appended to, never reassigned.
     */
    private List<DiscussSubjectMiniVo> subjects = new ArrayList<DiscussSubjectMiniVo>();

    /**
     * Stays 0 when no arguments were set; it is sent with every query and passed on to the detail
     * screen.
     */
    long classId;

    @Override
    protected int getLayoutId() {
        return R.layout.class_question_list_fragment;
    }

    @Override
    protected void initViews() {
        if (arguments != null) {
            classId = arguments.getLong("classId");
        }

        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers below
        // can reload the list only while the fragment is alive.
        EventBus.getDefault().register(this);

        listView = (XListView) findView(R.id.mListView);
        adapter = new SubjectAdapter(context, subjects);
        listView.setAdapter(adapter);
        // Load-more stays off until a full page arrives; onSuccess turns it on only when a page
        // holds pageSize items.
        listView.setPullLoadEnable(false);

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadSubjects();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; onFailure decrements it again so a retry asks
                // for the same page.
                pageIndex++;
                loadSubjects();
            }
        });
    }

    @Override
    protected void loadData() {
        loadSubjects();
    }

    private void loadSubjects() {
        showLoadingDialog();

        ApiClient.queryQuestionList(classId, 1, pageIndex, pageSize, new PagedJsonCallback() {
            @Override
            public void onSuccess(String jsonRS, int totalCount, String desc) {
                // Page 1 replaces the list and later pages append, so a refresh drops rows that
                // earlier load-mores added.
                if (pageIndex == 1) {
                    subjects.clear();
                }

                List<DiscussSubjectMiniVo> tempSubs = JsonUtils.fromJsonArray(jsonRS, DiscussSubjectMiniVo[].class);
                // A short page marks the end: with pageSize 10, 7 items turn load-more off, while
                // exactly 10 keep it on, and if nothing follows, the next page returns 0 items and
                // turns it off.
                if (tempSubs.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

                subjects.addAll(tempSubs);
                adapter.notifyDataSetChanged();

                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.dismissLoadingDialog();

                // The empty-state picture is shown only when no rows remain after the merge,
                // otherwise the background is cleared.
                if (AppUtils.isCollectionEmpty(subjects)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                showToast(desc);

                // Page 1 is never decremented, so pageIndex stays at least 1; rows already shown
                // are kept on failure.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.dismissLoadingDialog();

                if (AppUtils.isCollectionEmpty(subjects)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }

    /**
     * EventBus finds this handler by its method name and runs it on the main thread; an event
     * whose refresh flag is false is ignored.
     */
    public void onEventMainThread(BooleanRefreshEvent e) {
        if (e.refresh) {
            pageIndex = 1;
            loadSubjects();
        }
    }

    public void onEventMainThread(ResetEvent event) {
        if (event.refresh) {
            pageIndex = 1;
            loadSubjects();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    final class SubjectAdapter extends CommonAdapter {

        @Override
        protected void convert(com.sylefen.saas_reconfiguration.modules.base.CommonAdapter.ViewHolder holder, Object object, int position) {
            // The cast holds because the adapter is built only from the subjects list of
            // DiscussSubjectMiniVo.
            final DiscussSubjectMiniVo t = (DiscussSubjectMiniVo) object;

            ImageView headIv;
            TextView nameTv, timeTv, titleTv, contentTv, replyTv;

            headIv = (ImageView) holder.findView(R.id.mIvHeader);
            nameTv = (TextView) holder.findView(R.id.mTvUserName);
            timeTv = (TextView) holder.findView(R.id.mTvTime);
            titleTv = (TextView) holder.findView(R.id.mTvTitle);
            contentTv = (TextView) holder.findView(R.id.mTvContent);
            replyTv = (TextView) holder.findView(R.id.mTvReplyNum);

            // 头像
            if (t.getUser() != null) {
                ImageLoader.loadAvatar(headIv, t.getUser().getAvasterURL(), t.getUser().getSex());
                nameTv.setText(t.getUser().getNickName());
            } else {
                // Without a user, the default head picture and a placeholder name are shown
                // instead of the avatar and nickname.
                headIv.setImageResource(R.drawable.head_person);
                nameTv.setText("未知");
            }


            timeTv.setText(TimeUtils.formatTimeAgo(t.getCreateDate()));

            // Empty or null title and content rows are hidden; setting VISIBLE in the else branch
            // undoes an earlier GONE on the same view.
            if (TextUtils.isEmpty(t.getTitle())) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setText(t.getTitle());
                titleTv.setVisibility(View.VISIBLE);
            }

            // 内容
            if (TextUtils.isEmpty(t.getContent())) {
                contentTv.setVisibility(View.GONE);
            } else {
                contentTv.setText(t.getContent());
                contentTv.setVisibility(View.VISIBLE);

                // Runs after setText so the emoji conversion works on the content text just set.
                SmileUtils.transSmils(context, contentTv);
            }

            // Appending an empty string turns the count into text; an int passed to setText would
            // be taken as a resource id.
            replyTv.setText(t.getCountOfComments() + "");

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // t is final so each row's click listener captures that row's subject id.
                    ClassQuestionInfoActivity.start(context, classId, t.getSubjectId());
                }
            });
        }

        public SubjectAdapter(Context context, List<DiscussSubjectMiniVo> data) {
            super(context, data, R.layout.lv_class_question_item);
        }

    }
}
