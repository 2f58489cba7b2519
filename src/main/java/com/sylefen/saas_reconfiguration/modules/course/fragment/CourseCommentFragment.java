/*
 * Lists a course's comments under two tabs, hot and newest, with paged loading, and lets the user
 * post a comment or a reply through a bottom input widget. tabType picks the tab and pageNo the
 * page. The tab clicks, the adapter's load-more listener and the send callbacks all set these two
 * fields and then call loadComments, which recolors the tabs and requests that page. A reply
 * starts when onSuccess(NewCommentVo) sets replyTarget and replying, and sending or cancelling
 * clears both. After a successful send the list goes back to page 1 of the newest tab.
 */
package com.sylefen.saas_reconfiguration.modules.course.fragment;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.comments.a.CommentAdapter3;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程评论列表;
 */
public final class CourseCommentFragment extends BaseRequestFragment implements View.OnClickListener, CommentSender.NewCommentCallback {
    /**
     * 课程id;
     */
    private long courseId = 0;
    /**
     * 最新评论,热门评论标签选择
     */
    int tabType = 2;
    private TextView titleText;
    private LinearLayout hotNewCommentLayout;
    private LinearLayout hotCommentLayout;
    private TextView hotCommentText;
    private View hotCommentIndicator;
    private LinearLayout replyLayout;
    private TextView newCommentText;
    private View newCommentIndicator;

    private RecyclerView recyclerView;
    /**
     * Given to CommentAdapter3 in initViews; the load callback clears and appends to it in place.
     */
    private ArrayList<NewCommentVo> comments = new ArrayList<NewCommentVo>();
    private CommentAdapter3 commentAdapter;
    /**
     * 回复框
     */
    CommentWidget commentWidget;

    private RelativeLayout headerLayout;

    // 当前加载的数据页
    int pageNo = 1;
    // 分页加载的数据大小
    private int pageSize = 10;

    // 回复的目标评论
    NewCommentVo replyTarget;

    // 是否正在回复中
    boolean replying = false;

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_course_package_comment;
    }

    @Override
    protected final void initViews() {
        courseId = arguments.getLong("courseId");

        headerLayout = (RelativeLayout) findView(R.id.mCourseCommentHeader);
        titleText = (TextView) findView(R.id.mCommentTitle);

        hotNewCommentLayout = (LinearLayout) findView(R.id.mHotNewCommentLayout);
        hotCommentLayout = (LinearLayout) findView(R.id.mHotCommentLayout);
        hotCommentText = (TextView) findView(R.id.mHotComment);
        hotCommentIndicator = findView(R.id.mHotCommentView);
        // The field named replyLayout holds the newest-comment tab (mNewCommentLayout), and its
        // click switches tabType to 1.
        replyLayout = (LinearLayout) findView(R.id.mNewCommentLayout);
        newCommentText = (TextView) findView(R.id.mNewComment);
        newCommentIndicator = findView(R.id.mNewCommentView);
        recyclerView = (RecyclerView) findView(R.id.mLvCourseComment);
        commentWidget = (CommentWidget) findView(R.id.mCommentWidget);

        // 热门/最新标签切换
        hotCommentLayout.setOnClickListener(this);
        replyLayout.setOnClickListener(this);

        // ====================================初始化评论列表==============================================
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        commentAdapter = new CommentAdapter3(context, comments);
        // 设置新评论回调
        commentAdapter.newCommentCallback = this;
        commentAdapter.clickCallbackEnabled = false;
        commentAdapter.bindToRecyclerView(recyclerView);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                // The page advances before loading. If that load fails, the failure branch steps
                // pageNo back, so the next load-more asks for the same page again.
                pageNo++;
                loadComments();
            }
        }, recyclerView);

        commentWidget.setTitle("课程评论");
        commentWidget.setModel(false);
        // 设置默认缓存
        commentWidget.setDraftId(courseId + "");
        commentWidget.setSendAction(new View.OnClickListener() {
            @Override
            public final void onClick(final View paramView) {
                MessageHelper.showLoadingDialog(context, "发表中...");
                // Not replying sends a top-level comment with parent id "0", or shows the
                // empty-review toast if courseId is not positive. Replying with a target sends
                // under that target's comment id. Replying without a target only shows the toast.
                if (!replying) {
                    if (courseId > 0) {
                        CommentSender.sendComment(context, commentWidget.getInput(), "1",
                                String.valueOf(courseId), "0", new CommentSender.DoneCallback() {
                                    @Override
                                    public void onDone() {
                                        // On success the reply state is cleared, so the next send
                                        // is top-level, and the list restarts at page 1 of the
                                        // newest tab (tabType 1).
                                        pageNo = 1;
                                        replyTarget = null;
                                        replying = false;
                                        tabType = 1;
                                        loadComments();
                                        MessageHelper.dismissLoadingDialog();
                                        // A Handler built here uses the Looper of the thread
                                        // running onDone, and clears the input 500 ms later.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                commentWidget.clearInput();
                                            }
                                        }, 500);
                                    }
                                });
                    } else {
                        MessageHelper.dismissLoadingDialog();
                        showToast(getString(R.string.study_courseInfo_reviewEmpty));
                    }
                } else if (replyTarget != null) {
                    CommentSender.sendComment(context, commentWidget.getInput(), "1",
                            String.valueOf(courseId), replyTarget.getCommentId(), new CommentSender.DoneCallback() {
                                @Override
                                public void onDone() {
                                    pageNo = 1;
                                    replyTarget = null;
                                    replying = false;
                                    tabType = 1;
                                    loadComments();
                                    MessageHelper.dismissLoadingDialog();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            commentWidget.clearInput();
                                        }
                                    }, 500);
                                }
                            });
                } else {
                    MessageHelper.dismissLoadingDialog();
                    showToast(getString(R.string.study_courseInfo_reviewEmpty));
                }
            }
        });
        // Cancelling drops the reply target, so the next send goes out as a top-level comment.
        commentWidget.setCancelAction(new View.OnClickListener() {
            @Override
            public final void onClick(final View paramView) {
                replyTarget = null;
                replying = false;
            }
        });
    }

    @Override
    protected final void loadData() {
        if (courseId > 0) {
            loadComments();
        }
    }

    @Override
    public final void onClick(final View v) {
        // Each tab reacts only while the other tab is active; for example, tapping hot while
        // tabType is 2 does nothing. A switch shows the loading dialog and restarts at page 1.
        switch (v.getId()) {
            case R.id.mHotCommentLayout:
                if (tabType == 1) {
                    this.showLoadingDialog();
                    pageNo = 1;
                    tabType = 2;
                    loadComments();
                }
                break;
            case R.id.mNewCommentLayout:
                if (tabType == 2) {
                    this.showLoadingDialog();
                    pageNo = 1;
                    tabType = 1;
                    loadComments();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载评论数据
     */
    final void loadComments() {
        // tabType 1 highlights the newest tab and hides the hot indicator; any other value
        // highlights the hot tab.
        if (tabType == 1) {
            newCommentText.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_373d49));
            newCommentIndicator.setVisibility(View.VISIBLE);
            hotCommentText.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
            hotCommentIndicator.setVisibility(View.INVISIBLE);
        } else {
            newCommentText.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
            newCommentIndicator.setVisibility(View.INVISIBLE);
            hotCommentText.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_373d49));
            hotCommentIndicator.setVisibility(View.VISIBLE);
        }
        PagedJsonCallback paginationCallback = new PagedJsonCallback() {
            @Override
            public final void onSuccess(final String data, final int total, final String ext) {
                // Page 1 replaces the list, so rows from before a tab switch or a send are not
                // mixed in.
                if (pageNo == 1) {
                    comments.clear();
                }
                MessageHelper.dismissLoadingDialog();
                List<NewCommentVo> vos = JsonUtils.fromJsonArray(data, NewCommentVo[].class);
                // A full page, e.g. 10 rows with pageSize 10, keeps load-more on. A short page,
                // such as 7 rows, calls loadMoreEnd so the adapter stops asking for more.
                if (vos.size() >= pageSize) {
                    commentAdapter.loadMoreComplete();
                } else {
                    commentAdapter.loadMoreEnd();
                }
                comments.addAll(vos);
                // total is the server's count for the whole list, not the number of rows loaded so
                // far.
                titleText.setText("课程评论(" + total + ")");

                commentAdapter.notifyDataSetChanged();

                recyclerView.setBackgroundResource(comments.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public final void onFailure(final int code, final String message) {
                // On a page-1 failure the list and pageNo stay as they were. On later pages pageNo
                // steps back, and loadMoreComplete lets the adapter request that page again.
                if (pageNo > 1) {
                    pageNo--;
                    commentAdapter.loadMoreComplete();
                }
                showToast(message);

                MessageHelper.dismissLoadingDialog();
            }
        };
        ApiClient.queryObjectComments((int) courseId, pageNo, pageSize, tabType, paginationCallback);
    }

    /**
     * Stores the chosen comment as replyTarget, puts its user's name in the input hint and sets
     * replying, so the next send goes out under that comment's id.
     */
    @Override
    public final void onSuccess(NewCommentVo vo) {
        commentWidget.updateLayout(false);
        replyTarget = vo;

        commentWidget.setMainInputHint("回复" + vo.getUserName());
        replying = true;
    }
}
