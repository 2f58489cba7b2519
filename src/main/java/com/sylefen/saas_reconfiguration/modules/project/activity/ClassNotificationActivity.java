/*
 * Shows a paged list of notices for one class, whose id comes from the intent extra set by start.
 * onCreate wires the pull-to-refresh list to loadNotices, which asks ApiClient for the current
 * page. Refresh resets page to 1 and load-more advances it, and the callback then replaces or
 * appends the results. NoticeAdapter binds each notice and lets long content collapse to four
 * lines and expand again on tap.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassNoticeVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 班级通知
 *
 */
public class ClassNotificationActivity extends BaseActivity {
    /**
     * Launches the screen for the given class; the id travels as the "classId" extra read in
     * onCreate.
     */
    public static void start(Context context, long classId) {
        Intent starter = new Intent(context, ClassNotificationActivity.class);
        starter.putExtra("classId", classId);
        context.startActivity(starter);
    }

    @BindView(id = R.id.mHeader)
    private V4_HeaderView header_view;

    @BindView(id = R.id.mListView)
    private XListView listView;
    private NoticeAdapter adapter;

    /**
     * 1-based page number; the listeners change it before calling loadNotices, and the callbacks
     * read it to choose between replacing and appending.
     */
    int page = 1;
    private int pageSize = 10;

    /**
     * Backing list handed to the adapter once; it is cleared and refilled in place rather than
     * replaced, so notifyDataSetChanged sees the changes.
     */
    private List<ClassNoticeVo> notices = new ArrayList<>();
    private long classId;

    @Override
    public void initLayout() {
        setContentView(R.layout.class_notification_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extra written by start; without it classId is 0.
        classId = getIntent().getLongExtra("classId", 0);
        header_view.setTitleAndListener("通知", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        adapter = new NoticeAdapter(context, notices);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadNotices();
            }

            @Override
            public void onLoadMore() {
                // Advances before the request; onFailure steps it back so a retry asks for the
                // same page again.
                page++;
                loadNotices();
            }
        });

        loadNotices();
    }

    void loadNotices() {
        showLoading();
        ApiClient.queryNotice(classId, page, pageSize, new PagedJsonCallback() {
            @Override
            public void onSuccess(String stringData, int mShowType, String message) {
                // Page 1 means a first load or a refresh, so earlier items are dropped before the
                // new ones are added.
                if (page == 1) notices.clear();
                List<ClassNoticeVo> list = JsonUtils.fromJsonArray(stringData, ClassNoticeVo[].class);
                // A short page marks the end. With pageSize 10, a page of 7 turns pull-to-load
                // off, while a full page of 10 keeps it on even if the next page turns out empty.
                if (list.size() < pageSize)
                    listView.setPullLoadEnable(false);
                else listView.setPullLoadEnable(true);
                notices.addAll(list);
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.dismissLoadingDialog();
                // An empty list shows the placeholder image as the list background; otherwise the
                // background is cleared.
                if (AppUtils.isCollectionEmpty(notices))
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                 else
                    listView.setBackgroundResource(R.drawable.none);
            }

            @Override
            public void onFailure(int mShowType, String message) {
                // Undoes the increment from onLoadMore; page 1 is never decremented, so a failed
                // refresh leaves it at 1.
                if (page > 1)
                    page--;
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.dismissLoadingDialog();
                if (AppUtils.isCollectionEmpty(notices))
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                else
                    listView.setBackgroundResource(R.drawable.none);
                MessageHelper.showToast(ClassNotificationActivity.this, message);
            }
        });
    }

    final class NoticeAdapter extends CommonAdapter {
        public NoticeAdapter(Context context, List<ClassNoticeVo> list) {
            super(context, list, R.layout.lv_class_notification_item);
        }

        private final int collapsedLines = 4; // 折叠时的最大行数
        private final int expandedLines = 200; // 展开时的最大行数
        /**
         * One flag shared by every row of the adapter, not one per notice; a tap decides the next
         * state from its own row's current line limit instead.
         */
        boolean expanded = true;

        @Override
        protected void bindView(ViewHolder holder, Object item, int position) {
            ClassNoticeVo vo = (ClassNoticeVo) item;
            TextView mTvTitle = (TextView) holder.findView(R.id.mTvTitle);
            final TextView mTvContent = (TextView) holder.findView(R.id.mTvContent);
            TextView mTvTime = (TextView) holder.findView(R.id.mTvTime);
            final TextView mTvExpand = (TextView) holder.findView(R.id.mTvExpand);
            // Each bind starts from the 200-line limit, so a reused row that was collapsed is laid
            // out in full before the posted check decides again.
            mTvContent.setMaxLines(expandedLines);
            mTvTitle.setText(vo.getTitle());

            if (vo.getContent() != null) {
                String mContent = vo.getContent();
                mTvContent.setText(mContent);
                // Runs after layout, when getLineCount is known. Content of 6 lines exceeds 4, so
                // the row collapses to 4 lines and shows the expand label; 3 lines hides the
                // label.
                mTvContent.post(() -> {
                    if (mTvContent.getLineCount() > collapsedLines) {
                        // 内容超过4行，显示“展开”按钮
                        mTvExpand.setVisibility(View.VISIBLE);
                        mTvExpand.setText("展开V");
                        expanded = false;
                        mTvContent.setMaxLines(collapsedLines);
                    }else {
                        // 如果内容少于或等于最大折叠行数，隐藏展开按钮
                        mTvExpand.setVisibility(View.GONE);
                    }
                });
                mTvContent.setText(mContent);
                mTvContent.setVisibility(View.VISIBLE);
            } else {
                mTvContent.setVisibility(View.GONE);
            }

            mTvTime.setText(TimeUtils.formatTimeAgo(vo.getPubTime()));

            holder.itemView.setOnClickListener(v -> {
                 // The next state comes from this row's own limit: 200 is above 4, so a tap
                 // collapses the row; a collapsed row at 4 expands to 200 and shows the collapse
                 // label.
                 if (mTvContent.getMaxLines() > collapsedLines) {
                    mTvExpand.setText("展开V");
                    expanded = false;
                    mTvContent.setMaxLines(collapsedLines);
                }else {
                    mTvExpand.setText("收起\u039b");
                    expanded = true;
                    mTvContent.setMaxLines(expandedLines);
                }
            });
        }
    }
}
