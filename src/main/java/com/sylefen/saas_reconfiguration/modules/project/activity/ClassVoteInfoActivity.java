/*
 * Shows one class vote with its paged comment list and a comment box for posting new comments and
 * replies. onCreate binds the header views into the list header, wires the comment widget and
 * calls loadQuestion. On success, loadQuestion picks one of four requests from objStage and
 * finishFlag to fill the vote area, then starts loadComments. The vote area is either an editable
 * ballot with a submit button or read-only results. The fields classQuestion, replyTo, pageIndex,
 * commentType and the comment and image lists are state that the network callbacks read and reset,
 * so their order of updates matters.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.circle.profile.RequestThrottle;
import com.sylefen.saas_reconfiguration.modules.comments.a.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionRenderer;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionUtils;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionParams;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassQuestionVo;
import com.sylefen.saas_reconfiguration.modules.project.event.ReloadEvent;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.kymjs.kjframe.ui.BindView;

/**
 * 投票上课
 */
public class ClassVoteInfoActivity extends BaseActivity implements CommentSender.CommentVo2Callback {
    /**
     * Read from the launch intent in onCreate, with 0 when an extra is absent; both go into every
     * ApiClient call here and into the comment adapter and draft id.
     */
    long classId;
    long subjectId;
    /**
     * Null until the first detail request succeeds; loadComments checks for null before touching
     * it, while the vote callbacks assume it is set.
     */
    ClassQuestionVo classQuestion;

    private ImageView avatarImage;
    private TextView userNameText;
    private TextView timeText;

    private TextView tvCommentTitle;

    @BindView(id = R.id.mHeader)
    V4_HeaderView header;

    @BindView(id = R.id.mListView)
    private XListView listView;
    private CommentAdapter commentAdapter;

    @BindView(id = R.id.mCommentWidget)
    CommentWidget commentWidget;
    /**
     * Set by the adapter's reply callback and cleared by the cancel action and after a successful
     * send. When non-null, its comment id is passed to sendComment as objId; otherwise "" marks a
     * top-level comment.
     */
    CommentVo2 replyTo;

    /**
     * Created on the first right-header click and reused afterwards.
     */
    ListPopupMenu deleteDialog;

    /**
     * 1-based page of comments; reset to 1 by refresh and tab switches, raised by load-more, and
     * stepped back when a later page fails.
     */
    int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Comment ordering code sent with each comment query: selectNewTab sets "01", selectHotTab
     * sets "02", and "01" is the starting value to match the New tab.
     */
    private String commentType = "01";

    /**
     * The same list instance is handed to CommentAdapter, so it must be mutated in place
     * (clear/addAll) and followed by notifyDataSetChanged rather than reassigned.
     */
    private List<CommentVo2> comments = new ArrayList<CommentVo2>();

    /**
     * pendingImagePaths holds the local paths from the widget; uploadedImageUrls collects server
     * results, and sending starts once its size matches pendingImagePaths.
     */
    List<String> pendingImagePaths = new ArrayList<String>();
    List<String> uploadedImageUrls = new ArrayList<String>();

    /**
     * Filled only by the editable-ballot branch and read again on submit to derive the exam result
     * id.
     */
    List<ExamPaperQuestionsVo> paperQuestions = new ArrayList<ExamPaperQuestionsVo>();
    List<ExamQuestionOptionVo> questionOptions = new ArrayList<ExamQuestionOptionVo>();

    ExamQuestionVo currentQuestion;
    LinearLayout voteContent;
    /**
     * Renders the vote into voteContent; its allowEdit and showCorrect flags are set before each
     * renderQuestions call to switch between ballot and results.
     */
    ExamQuestionRenderer voteAdapter;
    ColorTextView submitView;

    /**
     * Opens the screen for one vote; the two extra keys must match the ones read in onCreate.
     */
    public static void start(Context context, long classId, long subjectId) {
        Intent intent = new Intent(context, ClassVoteInfoActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("subjectId", subjectId);
        context.startActivity(intent);
    }

    /**
     * Only sets the content view; onCreate uses header, listView and commentWidget right after
     * super.onCreate, so it depends on them being bound by then.
     */
    @Override
    public final void initLayout() {
        setContentView(R.layout.class_vote_info_activity);
    }

    private RelativeLayout commentHeader;

    private LinearLayout layoutCommentType;
    private LinearLayout layoutHot;
    private TextView tvHot;
    private View viewHot;
    private LinearLayout layoutNew;
    private TextView tvNew;
    private View viewNew;

    /**
     * Sets up the header menu, list header, comment list, paging listeners and comment widget,
     * then loads the vote. Every later refresh goes through loadQuestion again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        classId = getIntent().getLongExtra("classId", 0);
        subjectId = getIntent().getLongExtra("subjectId", 0);

        // Left button closes the screen; the right button is only usable while updateHeader has
        // set its image, and it opens the delete menu.
        header.setTitleAndListener("投票详情", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();

                //弹出删除
                if (null == deleteDialog) {
                    // Built once with the single "删除" item; later clicks only re-show it if it is
                    // not already visible.
                    final List<String> items = new ArrayList<String>();
                    deleteDialog = new ListPopupMenu(ClassVoteInfoActivity.this, items);
                    items.add("删除");
                    deleteDialog.setItemColors(new int[]{ContextCompat.getColor(context, R.color.v4_sup_fb4e4e)});
                    deleteDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Deletion needs a second confirmation; cancelling does nothing and
                            // leaves the vote in place.
                            new ConfirmDialog(context, "确认删除这个投票吗？", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public void onSure() {
                                    // The confirmed delete calls this endpoint with the class and
                                    // subject ids; success toasts, posts ReloadEvent on the
                                    // default EventBus so subscribers can refresh, and closes this
                                    // screen. Failure only shows the server message.
                                    ApiClient.queryClassSubjectDefault(classId, subjectId, new PagedJsonCallback() {
                                        @Override
                                        public void onSuccess(String data, int totalCount, String reserve) {

                                            MessageHelper.showToast(ClassVoteInfoActivity.this, "删除成功");
                                            EventBus.getDefault().post(new ReloadEvent());
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String errorMessage) {

                                            MessageHelper.showToast(ClassVoteInfoActivity.this, errorMessage);
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {
                                }
                            }).show();

                            // The menu is dismissed as soon as the confirm dialog is shown,
                            // whatever the user then chooses.
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.showAtLocation(header, Gravity.BOTTOM, 0, 0);
                } else if (!deleteDialog.isShowing()) {
                    deleteDialog.showAtLocation(header, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // The inflated layout becomes the list header, so the author row, vote area, submit button
        // and comment tabs scroll together with the comments.
        View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.class_vote_info_head, null);

        avatarImage = (ImageView) view.findViewById(R.id.mIvAvatar);
        userNameText = (TextView) view.findViewById(R.id.mTvUserName);
        timeText = (TextView) view.findViewById(R.id.mTvTime);
        voteContent = (LinearLayout) view.findViewById(R.id.mVoteContent);
        submitView = (ColorTextView) view.findViewById(R.id.mTvSubmit);

        commentHeader = (RelativeLayout) view.findViewById(R.id.mCommentHeader);

        layoutCommentType = (LinearLayout) view.findViewById(R.id.mLayoutCommentType);
        layoutHot = (LinearLayout) view.findViewById(R.id.mLayoutHot);
        tvHot = (TextView) view.findViewById(R.id.mTvHot);
        viewHot = view.findViewById(R.id.mViewHot);
        layoutNew = (LinearLayout) view.findViewById(R.id.mLayoutNew);
        tvNew = (TextView) view.findViewById(R.id.mTvNew);
        viewNew = view.findViewById(R.id.mViewNew);
        tvCommentTitle = (TextView) view.findViewById(R.id.mTvCommentTitle);

        // Submit starts disabled; the listener below enables it only while the renderer reports
        // the answer as finished.
        submitView.setBackgroundColorWithoutUnable(ThemeUtils.getThemeColor());
        submitView.setEnabled(false);
        voteAdapter = new ExamQuestionRenderer(context, voteContent);
        // Called by the renderer whenever the selection changes; isFinished maps straight onto the
        // submit button's enabled state.
        voteAdapter.optionHelper = new ExamQuestionRenderer.OnAnswerChangedListener() {
            @Override
            public void onAnswerChanged(boolean isFinished) {
                if (isFinished) {
                    submitView.setEnabled(true);
                } else {
                    submitView.setEnabled(false);
                }
            }
        };
        // Both tab containers route to onClick, which switches commentType and reloads from page
        // 1.
        layoutHot.setOnClickListener(this);
        layoutNew.setOnClickListener(this);

        // The header is added before setAdapter, the order the list needs for the header to be
        // shown above the comments.
        listView.addHeaderView(view);

        commentAdapter = new CommentAdapter(context, comments, String.valueOf(subjectId), classId);
        commentAdapter.replyListener = this;
        listView.setAdapter(commentAdapter);

        // Pull-to-refresh reloads the whole screen, while load-more only fetches the next comment
        // page.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the current tab; resetting to page 1 makes loadComments clear the
                // list before adding results.
                pageIndex = 1;
                loadQuestion();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; the failure path of loadComments steps
                // it back.
                pageIndex++;
                loadComments();
            }
        });
        commentWidget.setTitle("投票评论");
        commentWidget.setOptions(false, false, false);
        // Drafts are keyed by the subject id, so each vote keeps its own unsent text.
        commentWidget.setDraftId(String.valueOf(subjectId));
        commentWidget.setSendAction(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Text is trimmed only for this length check; fewer than 5 characters is rejected
                // before any request, so "  abc  " (3 after trimming) fails.
                String input = commentWidget.getInput().toString().trim();
                if (input.length() < 5) {
                    MessageHelper.showToast(ClassVoteInfoActivity.this, getString(R.string.classquestion_commint_error));
                    return;
                }

                // A true result from the throttle blocks the send with a "too fast" toast; the
                // check runs before the loading indicator appears.
                if (RequestThrottle.tryRecordReport(input)) {
                    MessageHelper.showToast(ClassVoteInfoActivity.this, "您的发送速度太快了，歇会儿吧");
                    return;
                }
                showLoading();

                // The widget reports the image paths the user attached; an empty list means a
                // text-only comment.
                commentWidget.submit(new CommentWidget.CommentCallback() {
                    @Override
                    public void onSuccess(List<String> uploadImagePaths) {
                        dismissLoading();
                        // Cleared first because the count check below compares this list's size
                        // with the number of paths, and stale URLs from an earlier send would trip
                        // it early.
                        uploadedImageUrls.clear();

                        // Text-only path: send at once, as a reply when replyTo is set. The
                        // untrimmed input is sent.
                        if (AppUtils.isCollectionEmpty(uploadImagePaths)) {
                            if (null != replyTo) {
                                sendComment(commentWidget.getInput().toString(), replyTo.getCommentId());
                            } else {
                                sendComment(commentWidget.getInput().toString(), "");
                            }

                        } else {
                            // Image path: each file is uploaded on its own, and the comment is
                            // sent only after all of them succeed.
                            pendingImagePaths = uploadImagePaths;
                            MessageHelper.showLoadingDialog(ClassVoteInfoActivity.this, getString(R.string.circle_circlePost_uploadPicture));
                            // Iterates over an array copy of the paths, and each upload callback
                            // appends its returned URL.
                            for (String path : pendingImagePaths.toArray(new String[pendingImagePaths.size()])) {
                                ApiClient.uploadAvatarFile(path, new PagedJsonCallback() {
                                    @Override
                                    public void onSuccess(String data, int totalCount, String reserve) {
                                        // URLs are appended in the order the uploads succeed,
                                        // which need not match the order of the paths.
                                        uploadedImageUrls.add(data);
                                        // With 3 paths, the first two successes leave the size at
                                        // 1 and 2; the third makes it 3 and triggers sendComment.
                                        // If any upload fails, the size never reaches 3 and
                                        // nothing is sent.
                                        if (uploadedImageUrls.size() == pendingImagePaths.size()) {
                                            uploadedImageUrls.toArray(new String[uploadedImageUrls.size()]);


                                            try {
                                                dismissLoading();

                                                if (null != replyTo) {
                                                    sendComment(commentWidget.getInput().toString(), replyTo.getCommentId());
                                                } else {
                                                    sendComment(commentWidget.getInput().toString(), "");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }

                                    // One failed upload shows its message and hides the loading
                                    // state; later successes still append but cannot reach the
                                    // full count.
                                    @Override
                                    public void onFailure(int errorCode, String errorMessage) {
                                        MessageHelper.showToast(ClassVoteInfoActivity.this, errorMessage);
                                        dismissLoading();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        dismissLoading();
                    }
                });
            }
        });
        // Cancelling the input drops the reply target, so the next send is a top-level comment.
        commentWidget.setCancelAction(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                replyTo = null;
            }
        });

        // Initial load; the comment list is filled from inside its success callback.
        loadQuestion();
    }


    /**
     * Only the two tab containers are handled here; every other id falls through to the base
     * class.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mLayoutHot:
                selectHotTab();
                break;
            case R.id.mLayoutNew:
                selectNewTab();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the more icon, which is the entry to deletion, only when the stored user id equals the
     * vote author's id and the comment count parses to 0 or less. Otherwise an image id of 0 is
     * set.
     */
    private void updateHeader() {
        //隐藏编辑
        String selfId = UserPrefs.getString4("V4U002", "");
        // The count is a string from the server and is parsed here; loadComments rewrites it with
        // the latest total before calling this again.
        if (classQuestion.getUser().getUserId().equals(selfId) && Integer.parseInt(classQuestion.getCountOfComments()) <= 0) {
            header.setRightImage(R.drawable.v4_pic_circle_icon_more);
        } else {
            header.setRightImage(0);
        }
    }

    /**
     * Fetches the vote detail, fills the author row, then picks the vote request. objStage 3 uses
     * records or questions depending on finishFlag. Any other stage uses records when finished, or
     * the user's events to build an editable ballot.
     */
    void loadQuestion() {
        showLoading();
        ApiClient.queryQuestionDetail(classId, subjectId, new PagedJsonCallback() {
            @Override
            public void onSuccess(String data, int totalCount, String reserve) {
                // Stored in the field so updateHeader, the submit handler and loadComments can all
                // read it later.
                classQuestion = JsonUtils.fromJson2(data, ClassQuestionVo.class);

                updateHeader();

                ImageLoader.loadAvatar(avatarImage, classQuestion.getUser().getAvasterURL(), classQuestion.getUser().getSex());

                userNameText.setText(classQuestion.getUser().getNickName());

                timeText.setText(TimeUtils.formatTimeAgo(classQuestion.getCreateDate()));

                // Both stages use the read-only records view when finished; they differ only in
                // the unfinished case.
                if (classQuestion.getObjStage() == 3) {
                    if (classQuestion.isFinishFlag()) {
                        // A finished vote shows results: the first flattened question is rendered
                        // read-only with the options that carry a result marked as chosen.
                        ApiClient.queryActivityRecords(classQuestion.getObjId(), new PagedJsonCallback() {
                            @Override
                            public void onSuccess(String data, int totalCount, String reserve) {
                                List<ExamPaperQuestionsVo> content = JsonUtils.fromJsonArray(data, ExamPaperQuestionsVo[].class);
                                ExamQuestionUtils.flattenQuestions(content, false);
                                // No questions yet means results are still being tallied: the user
                                // is told to pull to refresh later and the vote area is hidden.
                                if (ExamQuestionUtils.flattenQuestions(content, false).isEmpty()) {
                                    MessageHelper.showToast(ClassVoteInfoActivity.this, "正在统计投票结果，请稍后下拉刷新页面");
                                    AppUtils.hideViews(voteContent);
                                    MessageHelper.dismissLoadingDialog();
                                    return;
                                }

                                // Only the first question is shown; a null entry hides the vote
                                // area instead of rendering it.
                                ExamQuestionVo current = ExamQuestionUtils.flattenQuestions(content, false).get(0);
                                if (current == null) {

                                    AppUtils.hideViews(voteContent);
                                    MessageHelper.dismissLoadingDialog();
                                    return;
                                }

                                // Results mode: old views are removed, the submit button is
                                // hidden, editing is off and correctness display is on.
                                voteContent.removeAllViews();
                                AppUtils.showViews(voteContent);
                                AppUtils.hideViews(submitView);
                                voteAdapter.allowEdit = false;
                                voteAdapter.showCorrect = true;
                                List<ExamQuestionVo> questionList = new ArrayList<ExamQuestionVo>();
                                // When the vote has an image, it is copied onto the question with
                                // type "2" so the renderer shows it with the question.
                                if (!TextUtils.isEmpty(classQuestion.getImgURL())) {
                                    current.setUrl(classQuestion.getImgURL());
                                    current.setQuesType("2");
                                }
                                questionList.add(current);

                                // A result-only answer bean with exam result id 0, built just to
                                // carry what the renderer marks.
                                ExamSubmitBean answer = new ExamSubmitBean(0);
                                List<ExamQuestionOptionVo> options = current.getExamQuestionOptionVos();
                                if (options != null) {
                                    // Every option with a non-empty result is marked. With options
                                    // 11, 12 and 13 whose results are "", "x" and "", the set
                                    // becomes {12}.
                                    HashSet<Long> set = new HashSet<Long>();
                                    for (ExamQuestionOptionVo option : options) {
                                        if (!TextUtils.isEmpty(option.getResult())) {
                                            set.add(option.getId());
                                        }
                                    }
                                    answer.setUserAnswer(set);
                                }
                                // The question's own result is passed through for the renderer to
                                // display.
                                answer.setProbResult(current.getResult());
                                List<ExamSubmitBean> submitBeans = new ArrayList<ExamSubmitBean>();
                                submitBeans.add(answer);
                                voteAdapter.renderQuestions(questionList, submitBeans);

                                MessageHelper.dismissLoadingDialog();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                MessageHelper.showToast(ClassVoteInfoActivity.this, errorMessage);
                            }
                        });
                    } else {
                        // Unfinished votes at stage 3 fetch the activity questions but render them
                        // with the same read-only results logic as the finished branch.
                        ApiClient.queryActivityQuestions(classQuestion.getObjId(), new PagedJsonCallback() {
                            @Override
                            public void onSuccess(String data, int totalCount, String reserve) {
                                List<ExamPaperQuestionsVo> content = JsonUtils.fromJsonArray(data, ExamPaperQuestionsVo[].class);
                                ExamQuestionUtils.flattenQuestions(content, false);
                                if (ExamQuestionUtils.flattenQuestions(content, false).isEmpty()) {
                                    MessageHelper.showToast(ClassVoteInfoActivity.this, "正在统计投票结果，请稍后下拉刷新页面");
                                    AppUtils.hideViews(voteContent);
                                    MessageHelper.dismissLoadingDialog();
                                    return;
                                }

                                ExamQuestionVo current = ExamQuestionUtils.flattenQuestions(content, false).get(0);
                                if (current == null) {

                                    AppUtils.hideViews(voteContent);
                                    MessageHelper.dismissLoadingDialog();
                                    return;
                                }

                                voteContent.removeAllViews();
                                AppUtils.showViews(voteContent);
                                AppUtils.hideViews(submitView);
                                voteAdapter.allowEdit = false;
                                voteAdapter.showCorrect = true;
                                List<ExamQuestionVo> questionList = new ArrayList<ExamQuestionVo>();
                                if (!TextUtils.isEmpty(classQuestion.getImgURL())) {
                                    current.setUrl(classQuestion.getImgURL());
                                    current.setQuesType("2");
                                }
                                questionList.add(current);

                                ExamSubmitBean answer = new ExamSubmitBean(0);
                                List<ExamQuestionOptionVo> options = current.getExamQuestionOptionVos();
                                if (options != null) {
                                    HashSet<Long> set = new HashSet<Long>();
                                    for (ExamQuestionOptionVo option : options) {
                                        if (!TextUtils.isEmpty(option.getResult())) {
                                            set.add(option.getId());
                                        }
                                    }
                                    answer.setUserAnswer(set);
                                }
                                answer.setProbResult(current.getResult());
                                List<ExamSubmitBean> submitBeans = new ArrayList<ExamSubmitBean>();
                                submitBeans.add(answer);
                                voteAdapter.renderQuestions(questionList, submitBeans);

                                MessageHelper.dismissLoadingDialog();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                MessageHelper.showToast(ClassVoteInfoActivity.this, errorMessage);
                            }
                        });
                    }
                } else {
                    // Any other stage, once finished, uses the same records request and read-only
                    // rendering as stage 3.
                    if (classQuestion.isFinishFlag()) {
                        ApiClient.queryActivityRecords(classQuestion.getObjId(), new PagedJsonCallback() {
                            @Override
                            public void onSuccess(String data, int totalCount, String reserve) {
                                List<ExamPaperQuestionsVo> content = JsonUtils.fromJsonArray(data, ExamPaperQuestionsVo[].class);
                                ExamQuestionUtils.flattenQuestions(content, false);
                                if (ExamQuestionUtils.flattenQuestions(content, false).isEmpty()) {
                                    MessageHelper.showToast(ClassVoteInfoActivity.this, "正在统计投票结果，请稍后下拉刷新页面");
                                    AppUtils.hideViews(voteContent);
                                    MessageHelper.dismissLoadingDialog();
                                    return;
                                }

                                ExamQuestionVo current = ExamQuestionUtils.flattenQuestions(content, false).get(0);
                                if (current == null) {

                                    AppUtils.hideViews(voteContent);
                                    MessageHelper.dismissLoadingDialog();
                                    return;
                                }

                                voteContent.removeAllViews();
                                AppUtils.showViews(voteContent);
                                AppUtils.hideViews(submitView);
                                voteAdapter.allowEdit = false;
                                voteAdapter.showCorrect = true;
                                List<ExamQuestionVo> questionList = new ArrayList<ExamQuestionVo>();
                                if (!TextUtils.isEmpty(classQuestion.getImgURL())) {
                                    current.setUrl(classQuestion.getImgURL());
                                    current.setQuesType("2");
                                }
                                questionList.add(current);

                                ExamSubmitBean answer = new ExamSubmitBean(0);
                                List<ExamQuestionOptionVo> options = current.getExamQuestionOptionVos();
                                if (options != null) {
                                    HashSet<Long> set = new HashSet<Long>();
                                    for (ExamQuestionOptionVo option : options) {
                                        if (!TextUtils.isEmpty(option.getResult())) {
                                            set.add(option.getId());
                                        }
                                    }
                                    answer.setUserAnswer(set);
                                }
                                answer.setProbResult(current.getResult());
                                List<ExamSubmitBean> submitBeans = new ArrayList<ExamSubmitBean>();
                                submitBeans.add(answer);
                                voteAdapter.renderQuestions(questionList, submitBeans);

                                MessageHelper.dismissLoadingDialog();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                MessageHelper.showToast(ClassVoteInfoActivity.this, errorMessage);
                            }
                        });
                    } else {
                        // Unfinished votes at other stages load an answerable ballot; page 1 is
                        // requested and the reply is kept in the shared question fields for
                        // submitting.
                        ApiClient.queryUserEvents(classQuestion.getObjId(), 1, new PagedJsonCallback() {
                            @Override
                            public void onSuccess(String data, int totalCount, String reserve) {
                                List<ExamPaperQuestionsVo> content = JsonUtils.fromJsonArray(data, ExamPaperQuestionsVo[].class);
                                List<ExamQuestionVo> questions = ExamQuestionUtils.flattenQuestions(content, false);
                                // An empty reply leaves the previous vote area as it was and only
                                // toasts; the loading state is not cleared on this path.
                                if (questions.isEmpty()) {
                                    MessageHelper.showToast(ClassVoteInfoActivity.this, "投票数据异常，请重试");
                                } else {
                                    // Kept so the submit click can recompute the exam result id
                                    // from the same data.
                                    paperQuestions.clear();
                                    paperQuestions.addAll(content);
                                    currentQuestion = questions.get(0);

                                    questionOptions.clear();
                                    if (null != currentQuestion.getExamQuestionOptionVos()) {
                                        questionOptions.addAll(currentQuestion.getExamQuestionOptionVos());
                                    }

                                    // A question without options hides the vote area, and no
                                    // submit handler is attached.
                                    if (null == questionOptions || questionOptions.isEmpty()) {
                                        AppUtils.hideViews(voteContent);
                                    } else {
                                        voteContent.removeAllViews();
                                        AppUtils.showViews(voteContent, submitView);
                                        // Ballot mode: editing is on and the submit button is
                                        // shown, but it stays disabled until the renderer reports
                                        // a finished answer.
                                        voteAdapter.allowEdit = true;
                                        List<ExamQuestionVo> questionList = ExamQuestionUtils.flattenQuestions(paperQuestions, false);
                                        // The image override applies only to the first flattened
                                        // question.
                                        if (questionList.get(0) != null && !TextUtils.isEmpty(classQuestion.getImgURL())) {
                                            questionList.get(0).setUrl(classQuestion.getImgURL());
                                            questionList.get(0).setQuesType("2");
                                        }

                                        // One exam result id from the paper is shared by every
                                        // answer bean built below.
                                        long examResultId = ExamQuestionUtils.getExamResultId2(paperQuestions);
                                        List<ExamSubmitBean> submitBeans = new ArrayList<ExamSubmitBean>();
                                        // One empty answer bean per question, keyed by question
                                        // id, suit id and question type, for the renderer to fill
                                        // as the user selects.
                                        for (ExamQuestionVo question : questionList) {
                                            ExamSubmitBean answer = new ExamSubmitBean(examResultId);
                                            answer.setProbId(question.getId());
                                            answer.setGroupId(question.getSuitId());
                                            answer.setQuestionTypeId(question.getQuestionTypeId());
                                            submitBeans.add(answer);
                                        }
                                        voteAdapter.renderQuestions(questionList, submitBeans);

                                        // The handler is replaced on each ballot render, so it
                                        // always submits against the latest paperQuestions and
                                        // classQuestion.
                                        submitView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (v == submitView) {
                                                    final long examResultId = ExamQuestionUtils.getExamResultId2(paperQuestions);
                                                    // A non-empty string from the renderer is treated as
                                                    // a validation message and blocks the submit.
                                                    String error = voteAdapter.getFirstAnswer();
                                                    if (!TextUtils.isEmpty(error)) {

                                                        MessageHelper.showToast(ClassVoteInfoActivity.this, error);
                                                    } else {
                                                        showLoading();

                                                        // The extra parameters tag the submission as a vote
                                                        // and link it to this subject.
                                                        ExamQuestionParams params = new ExamQuestionParams();
                                                        params.put("moduleCode", "voteSubject");
                                                        params.put("subjectId", classQuestion.getSubjectId());
                                                        List<ExamSubmitBean> questions = voteAdapter.getSubmitBeans();
                                                        // Sends the renderer's filled answer beans under the
                                                        // recomputed exam result id and the activity's
                                                        // objId.
                                                        ApiClient.submitExamV2(examResultId, classQuestion.getObjId(), params, questions, new PagedJsonCallback() {
                                                            @Override
                                                            public void onSuccess(String data, int totalCount, String reserve) {
                                                                // After a successful vote, the records are fetched
                                                                // and rendered read-only with the same logic as the
                                                                // finished branches, replacing the ballot.
                                                                ApiClient.queryActivityRecords(classQuestion.getObjId(), new PagedJsonCallback() {
                                                                    @Override
                                                                    public void onSuccess(String data, int totalCount, String reserve) {
                                                                        List<ExamPaperQuestionsVo> content = JsonUtils.fromJsonArray(data, ExamPaperQuestionsVo[].class);
                                                                        ExamQuestionUtils.flattenQuestions(content, false);
                                                                        if (ExamQuestionUtils.flattenQuestions(content, false).isEmpty()) {
                                                                            MessageHelper.showToast(ClassVoteInfoActivity.this, "正在统计投票结果，请稍后下拉刷新页面");
                                                                            AppUtils.hideViews(voteContent);
                                                                            MessageHelper.dismissLoadingDialog();
                                                                            return;
                                                                        }

                                                                        ExamQuestionVo current = ExamQuestionUtils.flattenQuestions(content, false).get(0);
                                                                        if (current == null) {

                                                                            AppUtils.hideViews(voteContent);
                                                                            MessageHelper.dismissLoadingDialog();
                                                                            return;
                                                                        }

                                                                        voteContent.removeAllViews();
                                                                        AppUtils.showViews(voteContent);
                                                                        AppUtils.hideViews(submitView);
                                                                        voteAdapter.allowEdit = false;
                                                                        voteAdapter.showCorrect = true;
                                                                        List<ExamQuestionVo> questionList = new ArrayList<ExamQuestionVo>();
                                                                        if (!TextUtils.isEmpty(classQuestion.getImgURL())) {
                                                                            current.setUrl(classQuestion.getImgURL());
                                                                            current.setQuesType("2");
                                                                        }
                                                                        questionList.add(current);

                                                                        ExamSubmitBean answer = new ExamSubmitBean(0);
                                                                        List<ExamQuestionOptionVo> options = current.getExamQuestionOptionVos();
                                                                        if (options != null) {
                                                                            HashSet<Long> set = new HashSet<Long>();
                                                                            for (ExamQuestionOptionVo option : options) {
                                                                                if (!TextUtils.isEmpty(option.getResult())) {
                                                                                    set.add(option.getId());
                                                                                }
                                                                            }
                                                                            answer.setUserAnswer(set);
                                                                        }
                                                                        answer.setProbResult(current.getResult());
                                                                        List<ExamSubmitBean> submitBeans = new ArrayList<ExamSubmitBean>();
                                                                        submitBeans.add(answer);
                                                                        voteAdapter.renderQuestions(questionList, submitBeans);

                                                                        MessageHelper.dismissLoadingDialog();
                                                                    }

                                                                    @Override
                                                                    public void onFailure(int errorCode, String errorMessage) {
                                                                        MessageHelper.showToast(ClassVoteInfoActivity.this, errorMessage);
                                                                    }
                                                                });
                                                            }

                                                            // A failed submission keeps the ballot on screen so
                                                            // the user can retry.
                                                            @Override
                                                            public void onFailure(int errorCode, String errorMessage) {
                                                                dismissLoading();
                                                                MessageHelper.showToast(ClassVoteInfoActivity.this, errorMessage);
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    // Ends the loading state for both the hidden and rendered
                                    // ballot cases.
                                    dismissLoading();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                MessageHelper.showToast(ClassVoteInfoActivity.this, errorMessage);
                                dismissLoading();
                            }
                        });
                    }

                }

                // Started right after the vote request is sent, without waiting for it, so vote
                // and comments load in parallel.
                loadComments();
            }

            // If the detail fails, neither the vote area nor the comments are loaded.
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismissLoading();
                MessageHelper.showToast(ClassVoteInfoActivity.this, errorMessage);
            }
        });
    }

    /**
     * Loads one page of comments for the current tab and page, and keeps the title count, header
     * menu and tab visibility in step with the server total.
     */
    void loadComments() {
        showLoading();

        ApiClient.queryQnaComments(classId, subjectId, commentType, pageIndex, pageSize, new PagedJsonCallback() {

            @Override
            public void onSuccess(String data, int totalCount, String reserve) {
                // Page 1 replaces the list, and later pages append. Refresh and tab switches
                // depend on this by setting pageIndex to 1 first.
                if (pageIndex == 1) {
                    comments.clear();
                }
                List<CommentVo2> content = JsonUtils.fromJsonArray(data, CommentVo2[].class);
                // A short page disables load-more. A full page of exactly 10 leaves it on, so one
                // more request may come back empty.
                if (content.size() < pageSize)
                    listView.setPullLoadEnable(false);
                else
                    listView.setPullLoadEnable(true);

                // The title shows the server's total, not the number of comments loaded so far.
                tvCommentTitle.setText("投票评论" + "(" + totalCount + ")");
                comments.addAll(content);
                commentAdapter.notifyDataSetChanged();

                // Writing the total back lets updateHeader hide the delete menu once any comment
                // exists.
                if (null != classQuestion) {
                    classQuestion.setCountOfComments(String.valueOf(totalCount));
                    updateHeader();
                }

                listView.stopRefresh();
                listView.stopLoadMore();

                MessageHelper.dismissLoadingDialog();

                // The tab row is hidden when no comments are loaded at all.
                if (AppUtils.isCollectionEmpty(comments)) {
                    commentHeader.setVisibility(View.GONE);
                } else {
                    commentHeader.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Undoes the load-more increment. If page 3 fails, pageIndex returns to 2, so the
                // next load-more asks for 3 again; page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.dismissLoadingDialog();
                if (AppUtils.isCollectionEmpty(comments)) {
                    commentHeader.setVisibility(View.GONE);
                } else {
                    commentHeader.setVisibility(View.VISIBLE);
                }
                MessageHelper.showToast(ClassVoteInfoActivity.this, errorMessage);

            }
        });
    }


    /**
     * Highlights New, dims Hot, and reloads comments from page 1 in "01" order.
     */
    private void selectNewTab() {
        tvNew.setTextColor(getResources().getColor(R.color.v4_sup_373d49));
        viewNew.setVisibility(View.VISIBLE);
        tvHot.setTextColor(getResources().getColor(R.color.v4_text_999999));
        viewHot.setVisibility(View.INVISIBLE);
        pageIndex = 1;
        commentType = "01";
        loadComments();
    }

    /**
     * Mirror of selectNewTab, using "02" order with the Hot tab highlighted.
     */
    private void selectHotTab() {
        tvNew.setTextColor(getResources().getColor(R.color.v4_text_999999));
        viewNew.setVisibility(View.INVISIBLE);
        tvHot.setTextColor(getResources().getColor(R.color.v4_sup_373d49));
        viewHot.setVisibility(View.VISIBLE);
        pageIndex = 1;
        commentType = "02";
        loadComments();
    }

    /**
     * Called by CommentAdapter through replyListener when a comment is chosen for reply; it stores
     * the target for the next send.
     */
    @Override
    public void onSuccess(CommentVo2 reply) {

        this.replyTo = reply;

        commentWidget.updateLayout(false);

        //设置底部回复提示
        if (reply.getAnonymousFlag() == 0) {
            // The hint names the author only when the comment is not anonymous; otherwise the
            // previous hint stays.
            commentWidget.setMainInputHint("回复" + reply.getUserName());
        }
    }

    /**
     * objId is the comment being replied to, or "" for a top-level comment. The body carries the
     * text, anonymity, subject, user id, attached courses and any uploaded image URLs.
     */
    void sendComment(String content, final String objId) {
        MessageHelper.showLoadingDialog(this, "发送中...");

        CircleCommentVo commentVo = new CircleCommentVo();
        commentVo.setContent(content);
        // The widget's anonymous switch is sent as "1" or "0".
        commentVo.setAnonymousFlag(String.valueOf(commentWidget.views.isAnonymous ? 1 : 0));
        commentVo.setSubjectId(String.valueOf(subjectId));
        commentVo.setUserId(UserPrefs.getString4("V4U002", ""));
        commentVo.setAttachCourses(commentWidget.getCourseList());
        // Image URLs are attached only when uploads filled the list, so text-only comments send
        // none.
        if (null != uploadedImageUrls && uploadedImageUrls.size() != 0) {
            String[] arr = new String[uploadedImageUrls.size()];
            uploadedImageUrls.toArray(arr);
            commentVo.setImgURLs(arr);
        }

        // The whole comment object goes to the server as one JSON string.
        String commentContent = JsonUtils.toJson2(commentVo);

        // On success, state is reset before reloading: the URLs are cleared and the reply target
        // is dropped.
        ApiClient.postQnaComment(classId, subjectId, objId, commentContent, new PagedJsonCallback() {
            @Override
            public void onSuccess(String data, int totalCount, String reserve) {
                MessageHelper.showToast(ClassVoteInfoActivity.this, "发送成功");
                uploadedImageUrls.clear();
                replyTo = null;

                // A new top-level comment switches to the New tab, where it is listed. A reply
                // reloads whichever tab is active from page 1.
                if (TextUtils.isEmpty(objId)) {
                    selectNewTab();
                } else {
                    pageIndex = 1;
                    if (commentType.equals("01")) {
                        selectNewTab();
                    } else {
                        selectHotTab();
                    }
                }

                // The input is cleared 500 ms after success on a new main-thread handler, not
                // right away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentWidget.clearInput();
                    }
                }, 500);


                dismissLoading();
            }


            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismissLoading();
                MessageHelper.showToast(ClassVoteInfoActivity.this, errorMessage);
            }

        });
    }

    /**
     * Releases the comment widget's view resources once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        commentWidget.views.release();
    }

}
