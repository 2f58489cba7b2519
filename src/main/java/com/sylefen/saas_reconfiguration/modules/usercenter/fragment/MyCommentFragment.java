/*
 * Shows a paged list of the user's discussion comments and opens the matching Q&A screen when an
 * entry is tapped. initViews sets up the pull-to-refresh list, the click handler and an adapter
 * over the shared comments list. loadData starts the first fetch, and loadComments appends each
 * server page and moves the page counter forward. The page field is the only paging state: refresh
 * resets it to 1, and each full page advances it so the next load-more requests the following
 * page. CommentAdapter shows each entry either as a single comment or as a reply chain that starts
 * with the comment it answers.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassQaActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.DiscussCommentAndContextVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的评论列表页面
 *
 */
public final class MyCommentFragment extends BaseRequestFragment {
    private XListView                       listView;
    private CommentAdapter                  adapter;
    /**
     * Backing list shared by reference with CommentAdapter. It is cleared and refilled in place,
     * never replaced, so the adapter keeps reading the same instance.
     */
    private List<DiscussCommentAndContextVo> comments            = new ArrayList<>();
    /**
     * Read once in initViews, with an empty string when nothing is stored. It is compared with
     * each comment's author id to decide whether the hit count is shown.
     */
    private String                          userId;
    /**
     * Next page to request, starting at 1. Refresh resets it, and it goes up only after a full
     * page arrives.
     */
    private int                             page                 = 1;
    /**
     * A response with at least this many rows means more pages may exist.
     */
    private int                             pageSize             = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_my_comment_page;
    }

    @Override
    protected void initViews() {
        listView = findView(R.id.mLvComments);
        userId = UserPrefs.getString("V4U002", "");
        // Load-more stays off until a first full page has been received.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // With page back at 1, the success handler clears the list before adding the fresh
                // first page.
                page = 1;
                // false skips the loading dialog, which is shown only for the first load from
                // loadData.
                loadComments(false);
            }

            @Override
            public void onLoadMore() {
                // Uses the page already advanced by the last full response, so this fetches the
                // next page.
                loadComments(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the list include header views, so they are shifted to index into
                // comments. For example, with one header, position 1 maps to comments[0].
                int i = position - listView.getHeaderViewsCount();
                // Rejects taps on headers, footers, out-of-range rows or null entries before any
                // data is read.
                if (i >= 0 && i < comments.size() && comments.get(i) != null) {
                    CommentVo comment = comments.get(i).getComment();
                    if (comment != null) {
                        showLoadingDialog();
                        // The full subject is fetched by the comment's subject id because the Q&A
                        // screen is given a DiscussSubjectMiniVo, not just the id.
                        ApiClient.querySubjectDetail(comment.getSubjectId(), new JsonCallback() {
                            @Override
                            public void onSuccess(final JSONObject response) {
                                super.onSuccess(response);
                                MessageHelper.dismissLoadingDialog();
                                Intent intent = new Intent(context, ClassQaActivity.class);
                                // The whole response is parsed into the subject object and passed
                                // as a Serializable extra under the key Qaclass.
                                intent.putExtra("Qaclass", (Serializable) JsonUtils.fromJson(response.toString(), DiscussSubjectMiniVo.class));
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                super.onFailure(errorCode, errorMessage);
                                MessageHelper.dismissLoadingDialog();
                                showToast(errorMessage);
                            }
                        });
                    } else {
                        // The same toast appears when the entry has no comment and when the index
                        // check fails.
                        showToast("跳转失败，请重试");
                    }
                } else {
                    showToast("跳转失败，请重试");
                }
            }
        });
        adapter = new CommentAdapter(getActivity(), comments);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The first fetch is the only one that shows the loading dialog.
        loadComments(true);
    }

    @Override
    public void tryLoadData() {
        super.tryLoadData();
        // After the base class handles the load request, the list is scrolled back to its first
        // row.
        AppUtils.scrollListToTop(listView);
    }

    private void loadComments(boolean isFirstLoad) {
        if (isFirstLoad) {
            showLoadingDialog();
        }
        // The request uses the current page value, and the callback reads page again and may
        // change it.
        ApiClient.queryMyClassComments(page, pageSize, new JsonCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                super.onSuccess(response);
                List<DiscussCommentAndContextVo> dataList = JsonUtils.fromJsonArray(response.toString(), DiscussCommentAndContextVo[].class);
                // Page 1 means a first load or a refresh, so existing rows are dropped before the
                // new ones are appended.
                if (page == 1) {
                    comments.clear();
                }
                comments.addAll(dataList);
                adapter.notifyDataSetChanged();
                // A full page advances page and turns load-more on. For example, 10 rows on page 1
                // sets page to 2, while 7 rows leaves page at 1 and turns load-more off.
                if (dataList.size() >= pageSize) {
                    ++page;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                MessageHelper.dismissLoadingDialog();
                // Both refresh and load-more indicators are stopped, whichever gesture started the
                // request.
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-data picture becomes the list background only when no rows are left.
                listView.setBackgroundResource(comments.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                showToast(errorMessage);
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // Rows already shown are kept on failure, so the background still reflects what is
                // in the list.
                listView.setBackgroundResource(comments.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }

    /**
     * Binds each DiscussCommentAndContextVo to my_comment_activity_item in one of three ways:
     * hidden, own comment only, or answered comment plus reply.
     */
    private final class CommentAdapter extends CommonAdapter {
        public CommentAdapter(Context context, List<DiscussCommentAndContextVo> items) {
            super(context, items, R.layout.my_comment_activity_item);
        }

        @Override
        protected void convert(ViewHolder holder, Object item, int position) {
            DiscussCommentAndContextVo comment = (DiscussCommentAndContextVo) item;
            LinearLayout layoutRoot = (LinearLayout) holder.findView(R.id.mLayoutRoot);
            if (comment.getComment() == null) {
                //评论无效
                layoutRoot.setVisibility(View.GONE);
            } else {
                // Visibility is set back explicitly because a recycled row may have been hidden
                // for an earlier invalid entry.
                layoutRoot.setVisibility(View.VISIBLE);
                if (comment.getRelComment() == null) {
                    //没有相关评论，就只显示自己的评论
                    TextView commentView = (TextView) holder.findView(R.id.mTvComment);
                    TextView titleView = (TextView) holder.findView(R.id.mTvTitle);
                    TextView timeView = (TextView) holder.findView(R.id.mTvTime);
                    TextView favourView = (TextView) holder.findView(R.id.mTvLike);

                    final CommentVo mine = comment.getComment();
                    commentView.setText(SmileUtils.getSmiledText(context, mine.getCommentRemark()));
                    titleView.setText("问答：" + mine.getSubjectTitle());
                    timeView.setText(TimeUtils.formatTimeAgo(mine.getCreateTime()));
                    // The hit count is shown only when the author id, turned into a string,
                    // matches the stored userId.
                    if (AppUtils.equalsSafe(userId, "" + mine.getUserId())) {
                        favourView.setText(mine.getHits() + "");
                        favourView.setVisibility(View.VISIBLE);
                    } else {
                        favourView.setVisibility(View.GONE);
                    }
                } else {
                    TextView commentView = (TextView) holder.findView(R.id.mTvComment);
                    TextView titleView = (TextView) holder.findView(R.id.mTvTitle);
                    TextView timeView = (TextView) holder.findView(R.id.mTvTime);
                    TextView favourView = (TextView) holder.findView(R.id.mTvLike);
                    //显示自己的评论以及被回复的评论
                    final CommentVo toUser = comment.getRelComment();
                    final CommentVo mine = comment.getComment();
                    //被回复的评论内容
                    StringBuilder toUserComment = new StringBuilder();
                    // Read from UserPrefs again instead of using the userId field. The key and
                    // default are the same.
                    String Id = UserPrefs.getString("V4U002", "");
                    // The answered comment's author is shown as 我 when the id matches, otherwise
                    // by user name. Either way it ends with a full-width colon, and the highlight
                    // span below uses this label's length.
                    String toUserName = AppUtils.equalsSafe(Id, toUser.getUserId() + "") ? "我：" : toUser.getUserName() + "：";
                    toUserComment.append(toUserName).append(toUser.getCommentRemark());
                    //加上自己的评论内容
                    StringBuilder myComment = new StringBuilder();
                    // The reply part starts with " //@", so the text reads as the answered comment
                    // first and then the user's reply.
                    myComment.append(" //@");
                    String myName = AppUtils.equalsSafe(Id, mine.getUserId() + "") ? "我" + "：" : mine.getUserName() + "：";
                    myComment.append(myName);
                    myComment.append(mine.getCommentRemark());
                    // Example: toUserComment "Tom：hello" (9 chars) plus " //@我：hi". The first span
                    // colours indexes 0 to 4 ("Tom："), and the grey span runs from index 9 to the
                    // end.
                    SpannableString string = new SpannableString(toUserComment.toString() + myComment.toString());
                    //给被回复者的名字高亮
                    string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyCommentFragment.this.context, R.color.v4_theme)), 0, toUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //给自己的评论内容加灰色
                    string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyCommentFragment.this.context, R.color.v4_text_666666)), toUserComment.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Emoji substitution is applied to the text that already carries the colour
                    // spans.
                    commentView.setText(SmileUtils.getSmiledText(context, string));
                    titleView.setText("问答：" + mine.getSubjectTitle());
                    timeView.setText(TimeUtils.formatTimeAgo(mine.getCreateTime()));
                    // Same hit-count rule as the single-comment branch.
                    if (AppUtils.equalsSafe(userId, "" + mine.getUserId())) {
                        favourView.setText(mine.getHits() + "");
                        favourView.setVisibility(View.VISIBLE);
                    } else {
                        favourView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
