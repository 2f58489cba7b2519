/*
 * Shows the current user's course comments as a paged pull-to-refresh list and opens the commented
 * course when a row is tapped. initViews wires the list, its listeners and the adapter, which all
 * work on the comments list. loadData makes the first request with a loading dialog, and later
 * pulls call loadComments without one. loadComments asks ApiClient for page pageNo, replaces or
 * extends comments, and advances pageNo only after a full page, so the next load-more asks for the
 * following page.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.CoursePackageInfoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.UserCommentVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的评论
 *
 */
public final class CommentListFragment extends BaseRequestFragment {
    private XListView listView;// 评论列表
    private CommentAdapter adapter;// 评论列表适配器
    /**
     * Page the next request asks for: reset to 1 on refresh, and raised by one after each full
     * page so that load-more fetches the page after the last one received.
     */
    private int pageNo = 1;// 分页：当前页码
    /**
     * A response with at least this many items counts as full and enables load-more; fewer items
     * mark the end of the list.
     */
    private int pageSize = 10;// 分页：每页显示记录数
    /**
     * Passed to the adapter and read by the click listener and the load callback; cleared only
     * when page 1 arrives.
     */
    private List<UserCommentVo> comments = new ArrayList<>();// 评论集合

    /**
     * Current user's id from UserPrefs; the adapter compares it with author and target ids to show
     * "我" in place of a name.
     */
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_my_comment_page;
    }

    @Override
    protected void initViews() {
        listView = (XListView) findView(R.id.mLvComments);
        userId = UserPrefs.getString4("V4U002", "");

        // Load-more stays off until a first full page arrives.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {// 下拉刷新
                // Restarting at page 1 makes the success handler drop the old rows before adding
                // the new ones.
                pageNo = 1;
                loadComments(false);
            }

            @Override
            public void onLoadMore() {// 上拉加载
                loadComments(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 进入课程详情
                int p = position - listView.getHeaderViewsCount();
                // position also counts the list's header rows, so subtracting them gives the index
                // into comments; for example, with one header, position 1 is comments.get(0). Taps
                // outside the data, such as on a header or footer, show a toast instead.
                if (p < 0 || p >= comments.size() || comments.get(p) == null) {
                    showToast("跳转失败，请重试");
                    return;
                }

                UserCommentVo comment = comments.get(p);
                // courseType 2 opens the package page; any other value opens the single-course
                // page, which also receives flag "comment".
                if (comment.getCourseType() == 2) {// 课程包
                    Intent intent = new Intent(getActivity(), CoursePackageInfoActivity.class);
                    intent.putExtra("courseId", comment.getObjId());
                    startActivity(intent);
                } else {// 课程
                    Intent intent = new Intent(getActivity(), CourseInfoActivity.class);
                    intent.putExtra("courseId", comment.getObjId());
                    intent.putExtra("flag", "comment");
                    startActivity(intent);
                }
            }
        });

        adapter = new CommentAdapter(getContext(), comments);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        loadComments(true);
    }

    @Override
    public void tryLoadData() {
        // Runs the base class load step, then scrolls the list back to its first row.
        super.tryLoadData();
        AppUtils.scrollListToTop(listView);
    }

    /**
     * 加载评论
     *
     * @param dialog 是否显示对话框
     */
    private void loadComments(boolean dialog) {
        if (dialog) {
            showLoadingDialog();
        }

        // Both callbacks close the loading dialog and stop both indicators, whichever of them
        // started the request, and show the empty-state image while no comments are held.
        ApiClient.queryMyCourseComments(pageNo, pageSize, new JsonCallback() {

            @Override
            public void onSuccess(JSONArray response) {
                super.onSuccess(response);
                List<UserCommentVo> data = JsonUtils.fromJsonArray(response.toString(), UserCommentVo[].class);

                // Page 1 means a first load or a refresh, so the old rows are dropped before
                // appending.
                if (pageNo == 1) {
                    comments.clear();
                }
                comments.addAll(data);
                adapter.notifyDataSetChanged();

                // Example with pageSize 10: 10 items move pageNo from 1 to 2 and enable load-more;
                // 7 items leave pageNo as it is and disable load-more.
                if (data.size() >= pageSize) {// 每页显示条数达到默认值，允许继续加载更多
                    pageNo++;
                    listView.setPullLoadEnable(true);
                } else {// 每页显示的条数不够，不允许加载更多
                    listView.setPullLoadEnable(false);
                }

                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();

                listView.setBackgroundResource(comments.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // On failure the rows and pageNo stay unchanged, so the next pull asks for the
                // same page again.
                showToast(strMsg);

                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();

                listView.setBackgroundResource(comments.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }

    /**
     * 评论列表适配器
     */
    private final class CommentAdapter extends CommonAdapter {
        public CommentAdapter(Context context, List<UserCommentVo> mDatas) {
            super(context, mDatas, R.layout.my_comment_activity_item);
        }

        @Override
        protected void convert(ViewHolder viewHolder, Object item, int position) {
            UserCommentVo vo = (UserCommentVo) item;

            TextView tvComment = (TextView) viewHolder.findView(R.id.mTvComment);
            TextView tvTitle = (TextView) viewHolder.findView(R.id.mTvTitle);
            TextView tvTime = (TextView) viewHolder.findView(R.id.mTvTime);
            TextView tvLike = (TextView) viewHolder.findView(R.id.mTvLike);

            // A target user id of 0 marks a plain comment, which shows only its own text;
            // otherwise the row reads "author：text //@target：target text", with "我" for whichever
            // side is the current user.
            if (vo.getTargetUserId() == 0) {
                // 评论 - 显示评论内容
                tvComment.setText(SmileUtils.getSmiledText(context, vo.getCommentRemark()));
            } else {
                // 评论中的评论
                StringBuilder builder = new StringBuilder();
                String user;

                if (AppUtils.equalsSafe(userId, vo.getUserId() + "")) {
                    //当前用户
                    user = "我：";
                } else {
                    user = vo.getUserName() + "：";
                }

                builder.append(user);
                builder.append(vo.getCommentRemark());

                StringBuilder targetBuilder = new StringBuilder();
                targetBuilder.append(" //@");
                if (AppUtils.equalsSafe(userId, vo.getTargetUserId() + "")) {
                    //当前用户
                    targetBuilder.append("我").append("：");
                } else {
                    targetBuilder.append(vo.getTargetUserName()).append("：");
                }
                targetBuilder.append(vo.getTargetCommentRemark());

                SpannableString spanString = new SpannableString(builder.toString() + targetBuilder.toString());

                // The author label gets the theme colour; for example, "我：" has length 2 and is
                // coloured over [0, 2).
                final int first = user.length();
                int theme = ContextCompat.getColor(context, R.color.v4_theme);
                ForegroundColorSpan span = new ForegroundColorSpan(theme);
                spanString.setSpan(span, 0, first, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // second is the length of the label plus the text, so the grey span covers exactly
                // the quoted part; for example, "我：ok" has length 4, so " //@我：hi" after it is
                // grey from index 4 to the end.
                final int second = builder.length();
                span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.v4_text_666666));
                spanString.setSpan(span, second, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvComment.setText(SmileUtils.getSmiledText(context, spanString));
            }

            tvTitle.setText("课程：" + vo.getObjName());

            tvTime.setText(TimeUtils.formatTimeAgo(vo.getCreateTime()));

            tvLike.setVisibility(View.VISIBLE);
            // Turned into a String so that setText shows the number as text.
            tvLike.setText(vo.getHits() + "");// 点赞数
        }

    }

}
