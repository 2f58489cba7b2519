/*
 * Lists a class's vote subjects page by page and opens the vote detail screen when a row is
 * tapped. Paging works as in the other class lists, with `pageIndex` adjusted by refresh and
 * load-more and read again in the response callback. The fragment registers with EventBus in
 * `initViews` and unregisters in `onDestroy`. While registered, either of the two event types,
 * when its refresh flag is set, reloads the list from page 1.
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
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassVoteInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.event.BooleanResetEvent;
import com.sylefen.saas_reconfiguration.modules.project.event.ReloadEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public final class ClassVoteListFragment extends BaseRequestFragment {

    /**
     * 班级ID
     */
    long classId;

    private XListView listView;

    private ClassVoteAdapter adapter;

    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Backing list shared with the adapter; only cleared on page 1 and appended to otherwise.
     */
    private List<DiscussSubjectMiniVo> discussSubjects = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.class_vote_list_fragment;
    }

    @Override
    protected void initViews() {
        if (arguments != null) {
            classId = arguments.getLong("classId");
        }

        // Registration here pairs with the unregister in onDestroy; between the two, EventBus
        // delivers the onEventMainThread methods below on the main thread.
        EventBus.getDefault().register(this);

        listView = (XListView) findView(R.id.mListView);
        adapter = new ClassVoteAdapter(context, discussSubjects);
        listView.setAdapter(adapter);
        // Load-more stays off until the first full page of pageSize subjects arrives.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadVotes();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadVotes();
            }
        });
    }

    @Override
    protected void loadData() {
        loadVotes();
    }

    private void loadVotes() {
        showLoadingDialog();
        // Uses the same classId, page number and page size as the other lists, plus a fixed second
        // argument of 2.
        ApiClient.queryQuestionList(classId, 2, pageIndex, pageSize, new PagedJsonCallback() {
            @Override
            public void onSuccess(String json, int rc, String rm) {
                if (pageIndex == 1) {
                    discussSubjects.clear();
                }

                List<DiscussSubjectMiniVo> list = JsonUtils.fromJsonArray(json, DiscussSubjectMiniVo[].class);
                if (list.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

                discussSubjects.addAll(list);
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.dismissLoadingDialog();

                if (AppUtils.isCollectionEmpty(discussSubjects)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int rc, String rm) {
                showToast(rm);
                // Rolls back a failed load-more so the next pull retries the same page; the page
                // never drops below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.dismissLoadingDialog();

                // The placeholder background appears only when no subjects are loaded, so a failed
                // later page leaves earlier rows visible.
                if (AppUtils.isCollectionEmpty(discussSubjects)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }

    final class ClassVoteAdapter extends CommonAdapter {

        public ClassVoteAdapter(Context context, List<DiscussSubjectMiniVo> list) {
            super(context, list, R.layout.lv_class_vote_item);
        }

        @Override
        protected void convert(ViewHolder vh, Object item, int position) {
            final DiscussSubjectMiniVo subject = (DiscussSubjectMiniVo) item;

            ImageView ivAvatar = (ImageView) vh.findView(R.id.mIvAvatar);
            TextView tvUserName = (TextView) vh.findView(R.id.mTvUserName);
            TextView tvTime = (TextView) vh.findView(R.id.mTvTime);
            TextView tvTitle = (TextView) vh.findView(R.id.mTvTitle);
            TextView tvVoteTime = (TextView) vh.findView(R.id.mTvVoteTime);
            ImageView ivVoteIcon = (ImageView) vh.findView(R.id.mIvVoteIcon);
            TextView tvReplyNum = (TextView) vh.findView(R.id.mTvReplyNum);

            // 用户信息
            if (subject.getUser() != null) {
                ImageLoader.loadAvatar(ivAvatar, subject.getUser().getAvasterURL(), subject.getUser().getSex());
                tvUserName.setText(subject.getUser().getNickName());
            } else {
                ivAvatar.setImageResource(R.drawable.head_person);
                tvUserName.setText("未知");
            }
            // Shows the creation date as relative time, while the vote time line below shows it as
            // an absolute timestamp.
            tvTime.setText(TimeUtils.formatTimeAgo(subject.getCreateDate()));

            // 标题
            if (TextUtils.isEmpty(subject.getTitle())) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(subject.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            }

            // 投票信息
            final DateTime createTime = new DateTime(subject.getCreateDate());
            final DateTime endTime = new DateTime(subject.getEndDate());
            tvVoteTime.setText("投票时间：" + createTime.toString("yyyy/MM/dd HH:mm") + " ~ " + endTime.toString("MM/dd HH:mm"));
            // The default icon is set before the optional load, so a reused row never keeps the
            // previous subject's image.
            ivVoteIcon.setImageResource(R.drawable.v4_pic_circle_img_vote_default);
            if (subject != null && !TextUtils.isEmpty(subject.getImgURL())) {
                ImageLoader.loadImage(ivVoteIcon, subject.getImgURL());
            }

            // Concatenating with "" turns the comment count into text instead of using it as a
            // resource id.
            tvReplyNum.setText(subject.getCountOfComments() + "");

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail by subject id, captured per row through the final subject
                    // variable.
                    ClassVoteInfoActivity.start(context, classId, subject.getSubjectId());
                }
            });

        }
    }

    // -----------------------------------------------------------------------------------------
    // -- EventBus 消息订阅和处理
    // -----------------------------------------------------------------------------------------

    /**
     * 接收EventBus消息（重置）
     *
     * @param event 接收参数
     */
    public void onEventMainThread(BooleanResetEvent event) {
        // An event whose refresh flag is false is ignored; otherwise the list restarts from page 1
        // exactly as a pull-to-refresh would.
        if (event.refresh) {
            pageIndex = 1;
            loadVotes();
        }
    }

    /**
     * 接收EventBus消息（刷新）
     *
     * @param event 接收参数
     */
    public void onEventMainThread(ReloadEvent event) {
        // Same reset as the other event type: a set refresh flag reloads from page 1, and an unset
        // one does nothing.
        if (event.refresh) {
            pageIndex = 1;
            loadVotes();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later events from reloading a destroyed fragment's list.
        EventBus.getDefault().unregister(this);
    }
}
