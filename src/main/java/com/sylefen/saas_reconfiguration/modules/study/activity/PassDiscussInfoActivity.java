/*
 * Shows a discussion screen for one quest: the quest's name and description form the list header,
 * and comments under it are paged from the server. The quest comes in as the "PassTwo" extra in
 * initIntent, and initViews then wires the comment widget and the pull-to-refresh list and calls
 * loadComments for page 1. Sending a comment or a reply through CommentSender clears the list and
 * reloads from page 1. The adapter calls onSuccess when a comment is tapped for reply; this stores
 * it in replyTo, and replyTo is cleared again after a send or a cancel.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.comments.a.CommentAdapter2;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassTwoVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.kymjs.kjframe.ui.BindView;

/**
 * Registers itself as the adapter's commentCallback, so tapping a comment in the list switches the
 * widget into reply mode through onSuccess.
 */
public class PassDiscussInfoActivity extends BaseActivity implements CommentSender.NewCommentCallback {

    @BindView(id = R.id.ll_header)
    private V4_HeaderView header;
    @BindView(id = R.id.list_topic_desc)
    private XListView listView;
    @BindView(id = R.id.comment_widget)
    CommentWidget commentWidget;

    private View headerView;
    private CommentAdapter2 adapter;

    private TextView timeView;
    private TextView headerTitle;
    private TextView contentView;

    PassTwoVo passTwo;
    /**
     * When non-null, the next send goes out as a reply to this comment's id; when null, it is a
     * top-level comment on the quest.
     */
    NewCommentVo replyTo = null;

    /**
     * The adapter is built on this list object, so its contents are changed in place with clear
     * and addAll, then the adapter is notified.
     */
    ArrayList<NewCommentVo> comments = new ArrayList<NewCommentVo>();
    /**
     * The 1-based page that the next loadComments call requests. Refresh and send reset it,
     * load-more increments it, and a failure steps it back by one.
     */
    int page = 1;
    private int pageSize = 10;

    private static final String TAG = PassDiscussInfoActivity.class.getSimpleName();


    @Override
    public final void initLayout() {
        setContentView(R.layout.act_pass_discuss_info);
    }

    @Override
    public final void initIntent() {
        super.initIntent();

        // Must run before initViews, which reads passTwo's game id, quest id, name and
        // description.
        passTwo = (PassTwoVo) getIntent().getSerializableExtra("PassTwo");
        if (passTwo == null) {
            org.kymjs.kjframe.ui.f.a(getString(R.string.pass_passTopicInfo_msgNotReceive));
        }
    }

    @Override
    public final void initViews() {
        super.initViews();

        header.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        listView.setPullRefreshEnable(true);
        adapter = new CommentAdapter2(this, comments);

        adapter.commentCallback = this;
        listView.setAdapter(adapter);

        commentWidget.setModel(false);
        // The game id is the draft key, so unsent input is kept per game.
        commentWidget.setDraftId(passTwo.getGameId());
        commentWidget.setSendAction(new View.OnClickListener() {//点击commentWidget的发表评论按钮
            @Override
            public void onClick(View v) {
                // The send is skipped with a toast when the input is empty.
                if (!TextUtils.isEmpty(commentWidget.getInput().toString())) {
                    MessageHelper.showLoadingDialog(PassDiscussInfoActivity.this, getString(R.string.pass_passTopicInfo_sumitData));
                    if (replyTo != null) {
                        // Reply branch: it passes the quest id together with replyTo's comment id.
                        // The done callback below is identical to the one for a top-level comment.
                        CommentSender.sendComment(
                                PassDiscussInfoActivity.this,
                                commentWidget.getInput(),
                                "",
                                passTwo.getQuestId(),
                                replyTo.getCommentId(),
                                new CommentSender.DoneCallback() {
                                    @Override
                                    public void onDone() {
                                        MessageHelper.dismissLoadingDialog();

                                        // 清除数据
                                        comments.clear();
                                        adapter.notifyDataSetChanged();
                                        page = 1;
                                        // Clearing the input is delayed by 500 ms on a new
                                        // main-thread Handler, so it runs after the reload has
                                        // started.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                commentWidget.clearInput();
                                            }
                                        }, 500);

                                        loadComments();

                                        // 点击回复时，输入评论框提示信息，发送成功后即清除回复对象
                                        replyTo = null;
                                    }
                                });
                    } else {
                        // Top-level branch: the comment is sent on the quest id with no parent
                        // comment id.
                        CommentSender.sendComment(PassDiscussInfoActivity.this, commentWidget.getInput(), "", passTwo.getQuestId(), "", new CommentSender.DoneCallback() {

                            @Override
                            public void onDone() {
                                MessageHelper.dismissLoadingDialog();

                                // 清除数据
                                comments.clear();
                                adapter.notifyDataSetChanged();
                                page = 1;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        commentWidget.clearInput();
                                    }
                                }, 500);

                                loadComments();

                                // 点击回复时，输入评论框提示信息，发送成功后即清除回复对象
                                replyTo = null;
                            }
                        });
                    }
                } else {
                    MessageHelper.showToast(PassDiscussInfoActivity.this, getString(R.string.pass_passTopicInfo_plsEnterContent));
                }

            }
        });

        // Cancelling a reply only drops the target, and the next send becomes a top-level comment.
        commentWidget.setCancelAction(new View.OnClickListener() {// 取消回复
            @Override
            public void onClick(View v) {

                replyTo = null;
            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {

                // Refresh restarts from page 1, and loadComments clears the list when that page
                // arrives.
                page = 1;
                MessageHelper.showLoadingDialog(context, getString(R.string.xlistview_header_hint_loading));

                loadComments();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request; onFailure steps it back so the next
                // attempt asks for the same page again.
                page++;
                loadComments();

            }
        });

        // The quest header is inflated without a parent and added as a list header, so it scrolls
        // with the comments.
        headerView = LayoutInflater.from(this).inflate(R.layout.pass_header_discuss_info, null);
        timeView = (TextView) headerView.findViewById(R.id.tv_time);
        headerTitle = (TextView) headerView.findViewById(R.id.header_tv_title);
        contentView = (TextView) headerView.findViewById(R.id.tv_content);
        listView.addHeaderView(headerView);

        // An empty name or description hides that header field instead of leaving a blank line.
        String title = passTwo.getQuestName();
        if (!TextUtils.isEmpty(title)) {
            headerTitle.setText(title);
        } else {
            headerTitle.setVisibility(View.GONE);
        }
        String content = passTwo.getQuestDesc();
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // The first load shows the loading dialog, and onFinish dismisses it.
        MessageHelper.showLoadingDialog(this, getString(R.string.xlistview_header_hint_loading));
        loadComments();
    }

    @Override
    public void onClick(View v) {
        // Only a default branch exists, so clicks routed here have no effect.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /********************************************************************************
     * *****************************************************************************
     * //							BUSINESS_____LOGIC
     ********************************************************************************/
    final void loadComments() {
        // Comments are fetched by the quest id, using the current page and pageSize.
        String objectId = passTwo.getQuestId();

        JsonCallback callback = new JsonCallback() {

            @Override
            public void onSuccess(JSONArray jsonArray) {
                super.onSuccess(jsonArray);
                // Only page 1 replaces the list. Later pages append to it.
                if (page == 1) {
                    comments.clear();
                }

                List<NewCommentVo> list = JsonUtils.fromJsonList(jsonArray.toString(), new TypeToken<List<NewCommentVo>>() {}.getType());
                int size = list.size();

                // A short page ends paging. With pageSize 10, a reply of 7 disables load-more and
                // a reply of 10 enables it. A longer reply leaves the setting as it was.
                if (size < pageSize) {//表示没有更多了
                    listView.setPullLoadEnable(false);
                } else if (size == pageSize) {//可能还会有更多
                    listView.setPullLoadEnable(true);
                }

                comments.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String target, String items) {
                super.onSuccess(target, items);
                // An empty or null target also means there is nothing more to load.
                if (AppUtils.isNullOrEmpty(target)) {// 表示没有更多了
                    listView.setPullLoadEnable(false);
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                org.kymjs.kjframe.ui.f.a(strMsg);
                // If page was 1, the decrement leaves it at 0. Load-more is turned off after any
                // failure.
                page--;
                listView.setPullLoadEnable(false);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure. It ends the refresh and load-more animations and
                // closes any loading dialog opened by the initial load, a refresh or a send.
                super.onFinish();
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.dismissLoadingDialog();
            }

        };
        ApiClient.queryObjectCommentsPage(objectId, page, pageSize, callback);
    }

    @Override
    public final void onSuccess(NewCommentVo newCommentVo) {
        // The comment passed in by the adapter becomes the reply target. updateLayout(false)
        // switches the widget layout before the hint is set.
        replyTo = newCommentVo;
        commentWidget.updateLayout(false);
        // The hint is set only when the user name differs from the compared value, and it puts the
        // name after a fixed prefix.
        if (!"".equals(replyTo.getUserName()))
            commentWidget.setMainInputHint("" + replyTo.getUserName());
    }

}
