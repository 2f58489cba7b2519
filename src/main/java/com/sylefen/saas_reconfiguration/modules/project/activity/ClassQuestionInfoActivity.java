/*
 * Shows one class question with its author, text and up to nine pictures, and below it a paged
 * list of answers that can be sorted by newest or hot and replied to. onCreate wires the header
 * menu, the list and the comment widget, then fetches the question detail; only when that succeeds
 * does loadComments fetch the first page of answers. pageIndex, orderType and the comments list
 * are shared by the list listeners, the sort tabs and sendComment, and each of these resets or
 * advances pageIndex before calling loadComments. Sending first uploads any chosen pictures,
 * collects their URLs in uploadedUrls, and then posts the comment either as a top-level answer or
 * as a reply to replyTarget.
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
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CirclePictureViewerActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.circle.profile.RequestThrottle;
import com.sylefen.saas_reconfiguration.modules.comments.a.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender.CommentVo2Callback;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassQuestionVo;
import com.sylefen.saas_reconfiguration.modules.project.event.ResetEvent;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.kymjs.kjframe.ui.BindView;

public class ClassQuestionInfoActivity extends BaseActivity implements CommentVo2Callback {

    /**
     * The extra keys written here must match the ones onCreate reads; if an id is missing,
     * onCreate gets the default 0.
     */
    public static void start(Context context, long classId, long subjectId) {
        Intent intent = new Intent(context, ClassQuestionInfoActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("subjectId", subjectId);
        context.startActivity(intent);
    }
    @BindView(id = R.id.mHeader)
    V4_HeaderView header;
    @BindView(id = R.id.mListView)
    private XListView listView;
    @BindView(id = R.id.mCommentWidget)
    CommentWidget commentWidget;
    ImageView ivAvatar;
    TextView tvUserName, tvTime, tvTitle, tvContent;
    ImageView ivOnePic, ivPic01, ivPic02, ImageView03, ivPic04, ivPic05, ivPic06, ivPic07, ivPic08, ivPic09;
    LinearLayout layoutPic;

    private RelativeLayout commentHeader;
    private LinearLayout layoutCommentType, layoutNew, layoutHot;
    private TextView tvHot, tvNew;
    private TextView tvCommentTitle;
    private View viewHot, viewNew;

    /**
     * One-based page number for loadComments. Refresh and tab switches reset it to 1, load-more
     * increments it, and a failed load-more rolls it back.
     */
    int pageIndex = 1;
    private int pageSize = 10;
    long classId, subjectId;
    /**
     * Sort code sent with each comment query: "01" is set by showNewest and "02" by showHot, so
     * the default matches the newest tab.
     */
    private String orderType = "01";
    /**
     * Stays null until the detail request succeeds, so loadComments checks it before updating the
     * comment count.
     */
    ClassQuestionVo classQuestion;
    private CommentAdapter commentAdapter;
    private List<CommentVo2> comments = new ArrayList<>();
    ListPopupMenu optionsPopup;

    @Override
    public final void setLayout() {
        setContentView(R.layout.class_question_info_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which is then sent as-is in every request below.
        classId = getIntent().getLongExtra("classId", 0);
        subjectId = getIntent().getLongExtra("subjectId", 0);

        header.setTitleAndListener("问答详情",new V4_HeaderView.OnHeaderClickListener(){
            @Override
            public final void onLeftClick() {
                finish();
            }

            @Override
            public final void onRightClick() {
                // The options popup is built only on the first click and reused later; afterwards
                // it is shown again only if it is not already visible.
                super.onRightClick();
                if (optionsPopup == null) {
                    List<String> items = new ArrayList<String>();
                    optionsPopup = new ListPopupMenu(ClassQuestionInfoActivity.this,items);
                    // Only one item is ever added, so the item click handler ignores position and
                    // treats any click as the delete choice.
                    items.add("删除");
                    optionsPopup.setItemColors(new int[] {
                            ContextCompat.getColor(context, R.color.v4_sup_fb4e4e),
                            });
                    optionsPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                new ConfirmDialog(context, "确认删除这个问答吗？", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public void onCancel() {
                                    }
                                    @Override
                                    public void onSure() {
                                        // Only a confirmed dialog triggers this request. On
                                        // success it posts ResetEvent so other EventBus
                                        // subscribers can refresh, then closes this screen. On
                                        // failure it just shows the server message and stays open.
                                        ApiClient.queryClassSubjectDefault(classId, subjectId, new PagedJsonCallback() {
                                            @Override
                                            public void onSuccess(String response, int totalCount, String message) {
                                                MessageHelper.showToast(ClassQuestionInfoActivity.this,"删除成功");
                                                EventBus.getDefault().post(new ResetEvent());
                                                finish();
                                            }
                                            @Override
                                            public void onFailure(int failureType, String message) {
                                                MessageHelper.showToast(ClassQuestionInfoActivity.this,message);
                                            }
                                        });
                                    }
                                }).show();
                            // The popup is dismissed at once, while the confirm dialog is still
                            // open; the request only runs after the user confirms.
                            optionsPopup.dismiss();
                        }
                    });
                    optionsPopup.setCancelListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            optionsPopup.dismiss();
                        }
                    });
                    optionsPopup.showAtLocation(header, Gravity.BOTTOM, 0, 0);
                } else if (!optionsPopup.isShowing()) {
                    optionsPopup.showAtLocation(header, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // The question body and the comment sort tabs live in this header, so they scroll together
        // with the answers.
        View headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.class_question_info_head, null);
        ivAvatar = (ImageView) headView.findViewById(R.id.mIvAvatar);
        tvUserName = (TextView) headView.findViewById(R.id.mTvUserName);
        tvTime = (TextView) headView.findViewById(R.id.mTvTime);
        tvTitle = (TextView) headView.findViewById(R.id.mTvTitle);
        tvContent = (TextView) headView.findViewById(R.id.mTvContent);
        ivOnePic = (ImageView) headView.findViewById(R.id.mIvOnePic);
        layoutPic = (LinearLayout) headView.findViewById(R.id.mLayoutPic);
        ivPic01 = (ImageView) headView.findViewById(R.id.mIvPic01);
        ivPic02 = (ImageView) headView.findViewById(R.id.mIvPic02);
        ImageView03 = (ImageView) headView.findViewById(R.id.mIvPic03);
        ivPic04 = (ImageView) headView.findViewById(R.id.mIvPic04);
        ivPic05 = (ImageView) headView.findViewById(R.id.mIvPic05);
        ivPic06 = (ImageView) headView.findViewById(R.id.mIvPic06);
        ivPic07 = (ImageView) headView.findViewById(R.id.mIvPic07);
        ivPic08 = (ImageView) headView.findViewById(R.id.mIvPic08);
        ivPic09 = (ImageView) headView.findViewById(R.id.mIvPic09);
        commentHeader = (RelativeLayout) headView.findViewById(R.id.mCommentHeader);
        layoutCommentType = (LinearLayout) headView.findViewById(R.id.mLayoutCommentType);
        layoutHot = (LinearLayout) headView.findViewById(R.id.mLayoutHot);
        tvHot = (TextView) headView.findViewById(R.id.mTvHot);
        viewHot = (View) headView.findViewById(R.id.mViewHot);
        layoutNew = (LinearLayout) headView.findViewById(R.id.mLayoutNew);
        tvNew = (TextView) headView.findViewById(R.id.mTvNew);
        viewNew = (View) headView.findViewById(R.id.mViewNew);
        tvCommentTitle = (TextView) headView.findViewById(R.id.mTvCommentTitle);

        // Both tabs send their clicks to this activity's onClick, which switches the sort order.
        layoutHot.setOnClickListener(this);
        layoutNew.setOnClickListener(this);

        // The header is added before setAdapter, which plain ListView requires on older Android
        // versions.
        listView.addHeaderView(headView);
        // The adapter keeps a reference to the same comments list that loadComments clears and
        // refills, so notifyDataSetChanged is enough to redraw it.
        commentAdapter = new CommentAdapter(context,comments, "" + subjectId, classId);
        // Setting this lets the adapter report a tapped comment through onSuccess(CommentVo2),
        // which makes it the reply target.
        commentAdapter.replyListener = this;
        listView.setAdapter(commentAdapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh starts over at page 1, and loadComments then clears the list
                // before adding the new page.
                pageIndex = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page; if that request fails, loadComments undoes
                // this increment.
                pageIndex++;
                loadComments();
            }
        });

        commentWidget.setTitle("问答评论");
        commentWidget.setOptions(false, false, false);
        // The draft is keyed by subject id, so each question keeps its own unsent text.
        commentWidget.setDraftId(subjectId + "");
        commentWidget.setSendAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed before the length check, so "  abcd  " (four characters after
                // trimming) is rejected and "abcde" passes.
                if (commentWidget.getInput().toString().trim().length() < 5) {
                    MessageHelper.showToast(ClassQuestionInfoActivity.this, getString(R.string.classquestion_commint_error));
                } else if(RequestThrottle.tryRecordReport(commentWidget.getInput().toString().trim())){
                    MessageHelper.showToast(ClassQuestionInfoActivity.this, "您的发送速度太快了，歇会儿吧");
                }else{
                    showLoading();
                    commentWidget.submit(new CommentWidget.CommentCallback(){
                        @Override
                        public final void onSuccess(List<String> filePath) {
                            ClassQuestionInfoActivity.this.dismissLoading();
                            // uploadedUrls is cleared here, not only after a successful post, so
                            // URLs left over from an earlier failed send are not attached again.
                            uploadedUrls.clear();
                            if (AppUtils.isCollectionEmpty(filePath)) {
                                // With no pictures the comment is posted at once; replyTarget
                                // decides whether it goes out as a reply (its comment id) or as a
                                // top-level answer (empty id).
                                if (replyTarget != null) {
                                    sendComment(commentWidget.getInput().toString(), replyTarget.getCommentId());
                                } else {
                                    sendComment(commentWidget.getInput().toString(), "");
                                }
                            } else {
                                selectedImages = filePath;
                                String[] st = selectedImages.toArray(new String[selectedImages.size()]);
                                MessageHelper.showLoadingDialog(ClassQuestionInfoActivity.this, getString(R.string.circle_circlePost_uploadPicture));
                                // Each picture is uploaded separately and the uploads overlap, so
                                // URLs are added to uploadedUrls in the order the uploads finish,
                                // not the order the pictures were picked.
                                for (String path : st) {
                                    ApiClient.uploadAvatarFile(path, new PagedJsonCallback() {
                                        @Override
                                        public void onSuccess(String response, int totalCount, String message) {
                                            uploadedUrls.add(response);
                                            // The comment is sent only when the last upload
                                            // finishes. For example, with three pictures, the send
                                            // happens on the third successful callback. If any one
                                            // upload fails, the count can never reach the total,
                                            // and nothing is sent.
                                            if(uploadedUrls.size() == selectedImages.size()) {
                                                String[] url = uploadedUrls.toArray(new String[uploadedUrls.size()]);
                                                try {
                                                    ClassQuestionInfoActivity.this.dismissLoading();
                                                    if(replyTarget!=null){
                                                        sendComment(commentWidget.getInput().toString(), replyTarget.getCommentId());
                                                    }else{
                                                        sendComment(commentWidget.getInput().toString(), "");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(int failureType, String message) {
                                            // A failed upload only shows the message and hides the
                                            // loading indicator; the typed text and reply target
                                            // are kept so the user can try again.
                                            MessageHelper.showToast(ClassQuestionInfoActivity.this, message);
                                            ClassQuestionInfoActivity.this.dismissLoading();
                                        }
                                    });
                                }
                            }
                        }
                        @Override
                        public final void onFailure() {
                            ClassQuestionInfoActivity.this.dismissLoading();
                        }
                    });
                }
            }
        });

        commentWidget.setCancelAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the widget drops the reply target, so the next send goes out as a
                // top-level answer.
                replyTarget = null;
            }
        });

        // This loading indicator is dismissed either in the detail failure path or later through
        // the comment-loading flow.
        showLoading();
        ApiClient.queryQuestionDetail(classId, subjectId, new PagedJsonCallback() {
            @Override
            public void onSuccess(String response, int totalCount, String message) {
                classQuestion = JsonUtils.fromJson2(response, ClassQuestionVo.class);
                // This runs before the author fields are filled in, so the menu button reflects
                // ownership and comment count as soon as the detail arrives.
                updateRightImage();
                ImageLoader.loadAvatar(ivAvatar, classQuestion.getUser().getAvasterURL(), classQuestion.getUser().getSex());
                tvUserName.setText(classQuestion.getUser().getNickName());
                tvTime.setText(TimeUtils.formatTimeAgo(classQuestion.getCreateDate()));

                if (TextUtils.isEmpty(classQuestion.getTitle())) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(classQuestion.getTitle());
                    tvTitle.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(classQuestion.getContent())) {
                    tvContent.setVisibility(View.GONE);
                } else {
                    tvContent.setText(classQuestion.getContent());
                    tvContent.setVisibility(View.VISIBLE);
                    // Smiley markup is converted only after setText, because transSmils works on
                    // the text already in the view.
                    SmileUtils.transSmils(context, tvContent);
                }

                final ArrayList<String> imgURLs = classQuestion.getImgURLs();
                if (imgURLs != null && !imgURLs.isEmpty()) {
                    List<ImageView> views = new ArrayList<ImageView>();
                    // A single picture gets its own large view. For two or more, the grid is
                    // shown, and slots 3 to 9 start hidden; the branches below then pick which
                    // slots to use.
                    if (imgURLs.size() == 1) {
                        ivOnePic.setVisibility(View.VISIBLE);
                        layoutPic.setVisibility(View.GONE);
                        views.add(ivOnePic);
                    } else {
                        ivOnePic.setVisibility(View.GONE);
                        layoutPic.setVisibility(View.VISIBLE);
                        ImageView03.setVisibility(View.GONE);
                        ivPic04.setVisibility(View.GONE);
                        ivPic05.setVisibility(View.GONE);
                        ivPic06.setVisibility(View.GONE);
                        ivPic07.setVisibility(View.GONE);
                        ivPic08.setVisibility(View.GONE);
                        ivPic09.setVisibility(View.GONE);
                        if (imgURLs.size() == 2) {
                            views.add(ivPic01);
                            views.add(ivPic02);
                        } else if (imgURLs.size() == 3) {
                            views.add(ivPic01);
                            views.add(ivPic02);
                            views.add(ImageView03);
                        } else if (imgURLs.size() < 5) {
                            views.add(ivPic01);
                            views.add(ivPic02);
                            views.add(ivPic04);
                            views.add(ivPic05);
                        } else if (imgURLs.size() < 7) {
                            views.add(ivPic01);
                            views.add(ivPic02);
                            views.add(ImageView03);
                            views.add(ivPic04);
                            views.add(ivPic05);
                            views.add(ivPic06);
                        } else {
                            views.add(ivPic01);
                            views.add(ivPic02);
                            views.add(ImageView03);
                            views.add(ivPic04);
                            views.add(ivPic05);
                            views.add(ivPic06);
                            views.add(ivPic07);
                            views.add(ivPic08);
                            views.add(ivPic09);
                        }
                    }

                    // Only the single large view uses loadImageWithDefaults; grid slots use plain
                    // loadImage.
                    boolean larger = views.size() == 1;
                    for (int i = 0; i < views.size(); i++) {
                        // INVISIBLE rather than GONE keeps the empty slot's space, so the pictures
                        // in a partly filled row keep their positions.
                        if (i >= imgURLs.size()) {
                            views.get(i).setVisibility(View.INVISIBLE);
                        } else {
                            // The loop index is copied into a final local so each click listener
                            // opens the viewer at its own picture.
                            final int index = i;
                            views.get(i).setImageResource(R.drawable.pic_load_ing);
                            if (larger) {
                                ImageLoader.loadImageWithDefaults(views.get(i), imgURLs.get(i));
                            } else {
                                ImageLoader.loadImage(views.get(i), imgURLs.get(i));
                            }
                            views.get(i).setVisibility(View.VISIBLE);
                            views.get(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, CirclePictureViewerActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("imgURLs", imgURLs);
                                    // The viewer gets the full URL list and the tapped position as
                                    // a string, so it can page through all the pictures.
                                    bundle.putString("position", "" + index);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    layoutPic.setVisibility(View.GONE);
                    ivOnePic.setVisibility(View.GONE);
                }
                // Comments are requested only after the detail has been shown; if the detail
                // request fails, the answer list stays empty.
                loadComments();
            }

            @Override
            public void onFailure(int failureType, String message) {
                ClassQuestionInfoActivity.this.dismissLoading();
                MessageHelper.showToast(ClassQuestionInfoActivity.this, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs first; the switch only adds handling for the two sort tabs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mLayoutHot:
                 showHot();
                break;
            case R.id.mLayoutNew:
                showNewest();
                break;
            default:
                break;
        }
    }

    /**
     * The more button appears only when the stored user id (read with key "V4U002") matches the
     * question's author and the comment count is zero or less. In every other case the right image
     * is cleared with 0. loadComments calls this again with the latest total, so the button goes
     * away once any answer exists.
     */
    final void updateRightImage() {
        if (classQuestion.getUser().getUserId().equals(UserPrefs.getString4("V4U002", ""))
                && (Integer.parseInt(classQuestion.getCountOfComments()) <= 0)) {// 自己创建的且没回复，显示更多按钮
            header.setRightImage(R.drawable.v4_pic_circle_icon_more);
        } else {
            header.setRightImage(0);
        }
    }


    /**
     * Fetches page pageIndex in the current orderType. Page 1 replaces the list, and later pages
     * are appended to it.
     */
    final void loadComments() {
        showLoading();
        ApiClient.queryQnaComments(classId, subjectId, orderType, pageIndex, pageSize, new PagedJsonCallback() {
            @Override
            public void onSuccess(String response, int totalCount, String message) {
                if (pageIndex == 1) {
                    comments.clear();
                }
                List<CommentVo2> list = JsonUtils.fromJsonArray(response, CommentVo2[].class);
                // A short page means there is nothing more to load. For example, 7 results with
                // pageSize 10 turn load-more off, and a full page of 10 turns it back on.
                if (list.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

                // The title shows the server's total count, not the number of comments loaded so
                // far.
                tvCommentTitle.setText("全部回答(" + totalCount + ")");

                comments.addAll(list);
                commentAdapter.notifyDataSetChanged();
                if (classQuestion != null) {
                    // The stored count is replaced with the server total so that updateRightImage
                    // decides on current data.
                    classQuestion.setCountOfComments(String.valueOf(totalCount));
                    updateRightImage();
                }
                // Both the refresh and load-more indicators are stopped whichever gesture started
                // the request, because the callback cannot tell which one it was.
                listView.stopLoadMore();
                listView.stopRefresh();
                MessageHelper.dismissLoadingDialog();
                // The sort header is hidden when there are no comments, so an empty question does
                // not show tabs over nothing.
                if (AppUtils.isCollectionEmpty(comments)) {
                    commentHeader.setVisibility(View.GONE);
                } else {
                    commentHeader.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int failureType, String message) {
                // Rolling back keeps the next load-more on the page that failed; page 1 is never
                // decremented, so pageIndex stays at least 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                listView.stopLoadMore();
                listView.stopRefresh();
                MessageHelper.dismissLoadingDialog();
                // On failure the existing list is kept, and the header again follows whether any
                // comments are already loaded.
                if (AppUtils.isCollectionEmpty(comments)) {
                    commentHeader.setVisibility(View.GONE);
                } else {
                    commentHeader.setVisibility(View.VISIBLE);
                }
                MessageHelper.showToast(ClassQuestionInfoActivity.this, message);
            }
        });
    }

	/**
	 * Highlights the newest tab, dims the hot one, and reloads from page 1 with order "01";
	 * showHot mirrors this with order "02".
	 */
	private void showNewest() {
		tvNew.setTextColor(getResources().getColor(R.color.v4_sup_373d49));
		viewNew.setVisibility(View.VISIBLE);
        tvHot.setTextColor(getResources().getColor(R.color.v4_text_999999));
		viewHot.setVisibility(View.INVISIBLE);
		pageIndex = 1;
		orderType = "01";
		loadComments();
	}

	private void showHot() {
        tvNew.setTextColor(getResources().getColor(R.color.v4_text_999999));
		viewNew.setVisibility(View.INVISIBLE);
        tvHot.setTextColor(getResources().getColor(R.color.v4_sup_373d49));
		viewHot.setVisibility(View.VISIBLE);
		pageIndex = 1;
		orderType = "02";
		loadComments();
	}

    /**
     * selectedImages, replyTarget and uploadedUrls hold the state of one send attempt, shared
     * between the send action, the upload callbacks and sendComment.
     */
    List<String> selectedImages = new ArrayList<>();
    CommentVo2 replyTarget;
    List<String> uploadedUrls = new ArrayList<>();
    @Override
    public final void onSuccess(CommentVo2 targetComment) {
        replyTarget = targetComment;
        commentWidget.updateLayout(false);
        // The hint names the target's author only when the target comment is not anonymous (flag
        // 0), so an anonymous author's name is never shown.
        if (targetComment.getAnonymousFlag() == 0) {
            commentWidget.setMainInputHint("回复" + targetComment.getUserName());
        }
    }

    /**
     * pageId is the id of the comment being replied to, or "" for a top-level answer; it also
     * decides which list to reload afterwards.
     */
    final void sendComment(String commentContent, String pageId){
        MessageHelper.showLoadingDialog(ClassQuestionInfoActivity.this, "发送中...");
        CircleCommentVo circleCommentVo = new CircleCommentVo();
        circleCommentVo.setContent(commentContent);
        // Anonymity is taken from the widget's current toggle when the comment is sent, not when
        // it was typed.
        circleCommentVo.setAnonymousFlag(String.valueOf(commentWidget.views.isAnonymous ? 1 : 0));
        circleCommentVo.setSubjectId(String.valueOf(subjectId));
        circleCommentVo.setUserId(UserPrefs.getString4("V4U002", ""));
        circleCommentVo.setAttachCourses(commentWidget.getCourseList());
        // Pictures are attached only if uploads produced URLs; a text-only comment has no image
        // list set.
        if(uploadedUrls!=null && uploadedUrls.size()!=0){
            circleCommentVo.setImgURLs(uploadedUrls.toArray(new String[uploadedUrls.size()]));
        }
        String commentVo = JsonUtils.toJson2(circleCommentVo);
        ApiClient.postQnaComment(classId, subjectId, pageId, commentVo, new PagedJsonCallback() {
            @Override
            public void onSuccess(String response, int totalCount, String message) {
                MessageHelper.showToast(ClassQuestionInfoActivity.this, "发送成功");
                //图片
                uploadedUrls.clear();
                replyTarget = null;

                //重置列表
                if(TextUtils.isEmpty(pageId)){
                    showNewest();
                }else{
                    pageIndex = 1;
                    if (orderType.equals("01")) {
                        showNewest();
                    } else {
                        showHot();
                    }
                }

                // 清空输入框
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentWidget.clearInput();
                    }
                }, 500);

                // The send-time loading dialog and the activity loading indicator are both
                // dismissed here.
                ClassQuestionInfoActivity.this.dismissLoading();

            }

            @Override
            public void onFailure(int failureType, String message) {
                // On failure replyTarget and the input are kept, so the user can send the same
                // reply again.
                ClassQuestionInfoActivity.this.dismissLoading();
                MessageHelper.showToast(ClassQuestionInfoActivity.this, message);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The widget's views are released after the activity's own teardown, when the screen is
        // being destroyed.
        commentWidget.views.release();
    }
}
