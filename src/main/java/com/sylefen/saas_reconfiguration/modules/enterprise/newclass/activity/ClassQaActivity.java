/*
 * Shows one Q&A subject taken from the launching intent and pages its comments below it. The
 * subject's author, text and images sit in a list header above the comments. readIntentData must
 * run before initViews, which reads the subject directly, wires the header, tab bar,
 * pull-to-refresh and bottom comment widget, and starts the first load through selectUpTab. The
 * fields page, comments and replyTarget are shared state: loadComments reads page and fills
 * comments, the tabs and refresh reset page to 1, and a reply chosen in the adapter sets
 * replyTarget. Sending checks length and a throttle, uploads any attached images one by one, then
 * posts a comment or reply and reloads from page 1.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CirclePictureViewerActivity;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.circle.profile.RequestThrottle;
import com.sylefen.saas_reconfiguration.modules.comments.a.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * The adapter uses the CommentVo2Callback to report the comment a user wants to reply to. The
 * activity is also the click listener for the avatar and both tabs, handled in onClick.
 */
public class ClassQaActivity extends BaseActivity implements CommentSender.CommentVo2Callback {

    /**
     * Shown only while the comments list is non-empty; every load, whether it succeeds or fails,
     * sets its visibility again.
     */
    private RelativeLayout titleLayout;
    
    /**
     * The tab views below are looked up in the list header. The selected tab gets selectedColor
     * and a VISIBLE indicator. The other tab gets normalColor and an INVISIBLE indicator, which
     * still keeps its space.
     */
    private LinearLayout newUpLayout;
    private LinearLayout upTabLayout;
    private LinearLayout newTabLayout;
    private TextView newTabText;
    private View newTabIndicator;
    private TextView upTabText;
    private View upTabIndicator;
    
    /**
     * Both colours are resolved from resources in initViews, before the first call to selectUpTab
     * uses them.
     */
    private int selectedColor;
    private int normalColor;
    
    /** 底部评论布局 */
    @BindView(id = R.id.layout_bottom)
    CommentWidget commentWidget;
    /** 回复 */
    CommentVo2 replyTarget;
    
    /** V4–头部 */
    @BindView(id = R.id.ll_header)
    private V4_HeaderView headerView;
    
    /** 评论列表 */
    private View topicHeaderView;
    /**
     * Its first row is topicHeaderView. Its refresh and load-more callbacks drive the page field.
     */
    private XListView listView;
    /**
     * Built over the comments field. The activity changes that list and then calls
     * notifyDataSetChanged so the rows follow.
     */
    private CommentAdapter commentAdapter;
    
    /** 问答详情*/
    private DiscussSubjectMiniVo subject;
    
    /** 问答id*/
    String subjectId;
    
    private ImageView avatarView;//头像
    private TextView createTimeText;//时间文本控件
    private TextView titleText;//标题文本控件
    /**
     * Starts with a fixed resource string, and each successful page load rewrites it with the
     * server's total count.
     */
    private TextView commentCountText;//评论数文本控件
    private TextView contentText;//内容文本控件
    
    /** 图片容器 */
    private LinearLayout picContainer;
    /** 图片 */
    private ImageView picView1;
    /**
     * picView1 to picView9 form the multi-image grid inside picContainer; showImages picks a
     * subset of them based on the image count.
     */
    private ImageView picView2;
    private ImageView picView3;
    private ImageView picView4;
    private ImageView picView5;
    private ImageView picView6;
    private ImageView picView7;
    private ImageView picView8;
    private ImageView picView9;
    /**
     * Used alone when there is exactly one image; picContainer is hidden in that case.
     */
    private ImageView singlePicView;
    
    /** 评论集合*/
    List<CommentVo2> comments = new ArrayList<CommentVo2>();
    
    /** 页码 */
    int page = 1;
    /** 每页显示的评论个数 */
    private int pageSize = 10;
    
    @Override
    public void setLayout() {
        setContentView(R.layout.act_classquestion_detile);
    }
    
    /**
     * Reads the subject stored under the extra key "Qaclass". If it is absent, subject and
     * subjectId both stay null.
     */
    @Override
    public void readIntentData() {
        super.readIntentData();
        subject = (DiscussSubjectMiniVo) this.getIntent().getExtras().get("Qaclass");
        if (subject != null) {
            // The string form is what the adapter and every ApiClient call receive.
            subjectId = String.valueOf(subject.getSubjectId());
        }
    }
    
    /**
     * Builds the header and list, wires the tabs, pull-to-refresh and comment widget, fills the
     * subject's details, and ends by selecting the up tab, which triggers the first comment load.
     * It reads subject without a check, so it relies on readIntentData having found the extra.
     */
    @Override
    public void initViews() {
        super.initViews();
        //标题栏设置
        headerView.setTitleAndListener(subject.getTitle(),new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        //评论列表设置
        listView = (XListView) findViewById(R.id.list_topic_desc);
        // The header is inflated without a parent and added as the list's header row, so the
        // subject scrolls together with its comments.
        topicHeaderView = LayoutInflater.from(this).inflate(R.layout.class_separate_comment, null);
        avatarView = (ImageView) topicHeaderView.findViewById(R.id.iv_course_mark);
        titleText = (TextView) topicHeaderView.findViewById(R.id.tv_title);
        createTimeText = (TextView) topicHeaderView.findViewById(R.id.tv_create_time);
        contentText = (TextView) topicHeaderView.findViewById(R.id.tv_content);
        picContainer = (LinearLayout) topicHeaderView.findViewById(R.id.ll_pic_container);
        picView1 = (ImageView) topicHeaderView.findViewById(R.id.iv_01);
        picView2 = (ImageView) topicHeaderView.findViewById(R.id.iv_02);
        picView3 = (ImageView) topicHeaderView.findViewById(R.id.iv_03);
        picView4 = (ImageView) topicHeaderView.findViewById(R.id.iv_04);
        picView5 = (ImageView) topicHeaderView.findViewById(R.id.iv_05);
        picView6 = (ImageView) topicHeaderView.findViewById(R.id.iv_06);
        picView7 = (ImageView) topicHeaderView.findViewById(R.id.iv_07);
        picView8 = (ImageView) topicHeaderView.findViewById(R.id.iv_08);
        picView9 = (ImageView) topicHeaderView.findViewById(R.id.iv_09);
        singlePicView = (ImageView) topicHeaderView.findViewById(R.id.iv_one);
        titleLayout = (RelativeLayout)topicHeaderView.findViewById(R.id.new_course_title);
        newUpLayout = (LinearLayout)topicHeaderView.findViewById(R.id.new_up_view);
       
        upTabLayout = (LinearLayout)topicHeaderView.findViewById(R.id.up_view);
        newTabLayout = (LinearLayout)topicHeaderView.findViewById(R.id.new_view);
        newTabText = (TextView)topicHeaderView.findViewById(R.id.new_text);
        upTabText = (TextView)topicHeaderView.findViewById(R.id.up_text);
        
        newTabIndicator = topicHeaderView.findViewById(R.id.new_bottom_view);
        upTabIndicator = topicHeaderView.findViewById(R.id.up_bottom_view);
        
        commentCountText = (TextView) topicHeaderView.findViewById(R.id.tv_topic_comment);
        commentAdapter = new CommentAdapter(context, comments, subjectId);
        listView.addHeaderView(topicHeaderView);
        // Reply clicks in the adapter come back through onSuccess(CommentVo2) and set replyTarget.
        commentAdapter.replyListener = this;
        listView.setAdapter(commentAdapter);
        
        // This placeholder title stays until loadComments replaces it with the counted form.
        commentCountText.setText(getString(R.string.classmanager_classQaDetail_input_title));
        
        upTabLayout.setOnClickListener(this);
        newTabLayout.setOnClickListener(this);
        
        avatarView.setOnClickListener(this);
        selectedColor = ContextCompat.getColor(this, R.color.v4_sup_373d49);
        normalColor = ContextCompat.getColor(this, R.color.v4_text_999999);
        listView.setXListViewListener(new XListView.XListViewListener() {
            
            @Override
            public void onRefresh() {
                // Only the page number is reset here; loadComments clears the old rows itself when
                // it sees page 1 in a successful response.
                page = 1;
                loadComments();
            }
            
            @Override
            public void onLoadMore() {
                // The page is increased before the request, so loadComments asks for the next page
                // and appends its rows.
                page++;
                loadComments();
            }
        });
        
        commentWidget.setTitle("问答评论");
        commentWidget.setModel(false);
        commentWidget.setDraftId("" + subject.getSubjectId());
        commentWidget.setSendAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is used only for the length check and the throttle. The later
                // requests send getInput() untrimmed.
                final String content = commentWidget.getInput().toString().trim();
                // The trimmed text needs at least five characters: "abcd" shows the error toast,
                // and "abcde" goes on.
                if (content.length() < 5) {
                    MessageHelper.showToast(ClassQaActivity.this, getString(R.string.classquestion_commint_error));
                    return;
                }
                
                // A true result means the send is blocked. The method then returns before any
                // loading indicator is shown.
                boolean throttle = RequestThrottle.tryRecordReport(content);

                if (throttle) {
                    MessageHelper.showToast(ClassQaActivity.this, "您的发送速度太快了，歇会儿吧");
                    return;
                }
                // Every branch below calls dismissLoading, whether it succeeds or fails.
                showLoading();
                // The callback receives the list of attached image paths. An empty list posts the
                // text straight away, and a non-empty list uploads each image first.
                commentWidget.submit(new CommentWidget.CommentCallback() {
                    @Override
                    public void onSuccess(List<String> imgUrls) {
                        dismissLoading();
                        if (AppUtils.isCollectionEmpty(imgUrls)) {
                            // A non-null replyTarget turns the send into a reply to that comment's
                            // id instead of a new top-level comment.
                            if (replyTarget != null) {// 回复评论
                                String reply = commentWidget.getInput().toString();
                                String tempId = replyTarget.getCommentId();
                                ApiClient.submitReply(subjectId, tempId, reply, new PagedJsonCallback() {
                                    @Override
                                    public void onSuccess(String json, int total, String message) {
                                        MessageHelper.showToast(ClassQaActivity.this, getString(R.string.classmanager_classQaDetail_posted));
                                        // The list is emptied and the adapter told at once, then
                                        // page 1 is fetched again so the new reply appears in a
                                        // fresh first page.
                                        comments.clear();
                                        commentAdapter.notifyDataSetChanged();
                                        page = 1;
                                        loadComments();
                                        // The input is cleared 500 ms later, on a Handler bound to
                                        // the thread that runs this callback.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                commentWidget.clearInput();
                                            }
                                        }, 500);
                                        dismissLoading();
                                        // replyTarget is cleared whether the reply succeeds or
                                        // fails, so the next send is a plain comment unless the
                                        // user picks a target again.
                                        replyTarget = null;
                                    }

                                    @Override
                                    public void onFailure(int failureCode, String message) {
                                        MessageHelper.showToast(ClassQaActivity.this, message);
                                        RequestThrottle.saveReportTime("", 0L);
                                        dismissLoading();
                                        replyTarget = null;
                                    }
                                });
                            } else {// 直接评论
                                // Plain comment path. replyTarget is already null here and is not
                                // touched.
                                ApiClient.submitComment(commentWidget.getInput().toString(), 
                                		subjectId, new PagedJsonCallback() {
                                    @Override
                                    public void onSuccess(String json, int total, String message) {
                                        dismissLoading();
                                        MessageHelper.showToast(ClassQaActivity.this, "发表成功");
                                        comments.clear();
                                        commentAdapter.notifyDataSetChanged();
                                        page = 1;
                                        loadComments();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                commentWidget.clearInput();
                                            }
                                        }, 500);
                                    }
                                    
                                    @Override
                                    public void onFailure(int failureCode, String message) {
                                        MessageHelper.showToast(ClassQaActivity.this, message);
                                        dismissLoading();
                                        RequestThrottle.saveReportTime("", 0L);
                                    }
                                });
                            }
                        } else {
                            // Kept in a field because every upload callback compares the upload
                            // count against this list's size.
                            imageUrls = imgUrls;
                            MessageHelper.showLoadingDialog(ClassQaActivity.this, getString(R.string.circle_circlePost_uploadPicture));
                            // 上传图片
                            String[] ps = imageUrls.toArray(new String[imageUrls.size()]);
                            // Emptied before the uploads start so that results from an earlier
                            // send are not counted.
                            uploadedUrls.clear();
                            for (int i = 0; i < ps.length; i++) {
                                // One upload request per path. Each success appends the json
                                // string it returns to uploadedUrls.
                                ApiClient.uploadAvatarFile(ps[i], new PagedJsonCallback() {
                                    @Override
                                    public void onSuccess(String json, int total, String message) {
                                        uploadedUrls.add(json);
                                        // Publishing runs once, when the last upload reports in.
                                        // With three images, the third successful callback makes
                                        // the count 3 and publishes. If any upload fails, the
                                        // count never reaches the total and nothing is posted.
                                        if (uploadedUrls.size() == imageUrls.size()) {
                                            String[] urls = uploadedUrls.toArray(new String[uploadedUrls.size()]);
                                            try {
                                                dismissLoading();
                                                // 执行发布
                                                if (replyTarget != null) {// 回复评论
                                                    String reply = commentWidget.getInput().toString();
                                                    String tempId = replyTarget.getCommentId();
                                                    ApiClient.submitReply(subjectId, tempId, reply, new PagedJsonCallback() {
                                                        @Override
                                                        public void onSuccess(String json, int total, String message) {
                                                            MessageHelper.showToast(ClassQaActivity.this, getString(R.string.classmanager_classQaDetail_posted));
                                                            comments.clear();
                                                            commentAdapter.notifyDataSetChanged();
                                                            page = 1;
                                                            loadComments();
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    commentWidget.clearInput();
                                                                }
                                                            }, 500);
                                                            dismissLoading();
                                                            replyTarget = null;
                                                        }

                                                        @Override
                                                        public void onFailure(int failureCode, String message) {
                                                            MessageHelper.showToast(ClassQaActivity.this, message);
                                                            RequestThrottle.saveReportTime("", 0L);
                                                            dismissLoading();
                                                            replyTarget = null;
                                                        }
                                                    });
                                                } else {// 直接评论
                                                    ApiClient.submitComment(commentWidget.getInput().toString(), subjectId, new PagedJsonCallback() {
                                                        @Override
                                                        public void onSuccess(String json, int total, String message) {
                                                            dismissLoading();
                                                            MessageHelper.showToast(ClassQaActivity.this, "发表成功");
                                                            comments.clear();
                                                            commentAdapter.notifyDataSetChanged();
                                                            page = 1;
                                                            loadComments();
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    commentWidget.clearInput();
                                                                }
                                                            }, 500);
                                                        }

                                                        @Override
                                                        public void onFailure(int failureCode, String message) {
                                                            MessageHelper.showToast(ClassQaActivity.this, message);
                                                            dismissLoading();
                                                            RequestThrottle.saveReportTime("", 0L);
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // A failed upload shows the server message and hides the
                                    // loading indicator. Uploads already started keep running, but
                                    // publishing cannot happen.
                                    @Override
                                    public void onFailure(int failureCode, String message) {
                                        MessageHelper.showToast(ClassQaActivity.this, message);
                                        dismissLoading();
                                    }
                                });
                            }
                        }
                    }

                    // If the widget's own submit fails, only the loading indicator is hidden; the
                    // text and the reply target are kept.
                    @Override
                    public void onFailure() {
                        dismissLoading();
                    }
                });
            }
        });
        // Cancelling drops the reply target, so the next send goes out as a top-level comment.
        commentWidget.setCancelAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyTarget = null;
            }
        });
        //加载问答图片
        showImages(subject.getImgURLs());
        if (subject !=null) {
        	 // Shown as a relative time computed from the subject's creation date.
        	 createTimeText.setText(TimeUtils.formatTimeAgo(subject.getCreateDate()));
        	 contentText.setText(subject.getContent());
        	 SmileUtils.transSmils(this, contentText);
             if (subject.getUser() != null) {
                 titleText.setText(subject.getUser().getNickName());
                 ImageLoader.loadAvatar(avatarView, subject.getUser().getAvasterURL(), subject.getUser().getSex());
             }
             // A non-empty image list reloads the avatar when the subject has a user. An empty
             // list hides the image grid a second time.
             if (subject.getImgURLs() != null && subject.getImgURLs().size() > 0) {
                 if (subject.getUser() != null) {
                     ImageLoader.loadAvatar(avatarView, subject.getUser().getAvasterURL(),subject.getUser().getSex());
                 }
             } else {
                 picContainer.setVisibility(View.GONE);
             }
        }
        
        // Highlights the up tab and fetches page 1. This is the screen's first comment load.
        selectUpTab();
    }
    
    /**
     * imageUrls holds the local paths picked for the current send. uploadedUrls collects the
     * upload responses as they arrive.
     */
    List<String> imageUrls = new ArrayList<String>();
    List<String> uploadedUrls = new ArrayList<String>();
    
    /**
     * Called by the adapter when a comment is chosen for reply. It stores the target and updates
     * the widget's layout with false.
     */
    @Override
    public void onSuccess(CommentVo2 commentVo2) {
        replyTarget = commentVo2;
        commentWidget.updateLayout(false);
    }
    
    /**
     * 获取评论
     */
    void loadComments() {
        showLoading();
        ApiClient.queryDiscussPage(subjectId, page, pageSize, new PagedJsonCallback() {
            @Override
            public void onSuccess(String json, int total, String message) {
                dismissLoading();
                // Uses the total count the server reports, not the number of rows loaded so far.
                commentCountText.setText("问答评论(" + total + ")");
                if (!TextUtils.isEmpty(json)) {
                    List<CommentVo2> c = JsonUtils.fromJsonArray(json, CommentVo2[].class);
                    // On the first page the old rows are dropped, so a refresh or a tab switch
                    // replaces the list instead of adding to it.
                    if (page == 1) {
                        comments.clear();
                    }
                    int count = c.size();
                    // With pageSize 10, a page of 7 rows turns load-more off. A page of exactly 10
                    // turns it on, even if no further rows exist.
                    if (count < pageSize) {// 已经是最后一页
                        listView.setPullLoadEnable(false);
                    } else if (count == pageSize) {// 说明还有下一页
                        listView.setPullLoadEnable(true);
                    }
                    comments.addAll(c);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    // An empty response turns load-more off and leaves the rows already shown as
                    // they are.
                    listView.setPullLoadEnable(false);
                }

                // Both are stopped whichever gesture started the request, since a single callback
                // serves both.
                listView.stopRefresh();
                listView.stopLoadMore();
                
                if(AppUtils.isCollectionEmpty(comments)){
                    titleLayout.setVisibility(View.GONE);
                }else{
                    titleLayout.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void onFailure(int failureCode, String message) {
                MessageHelper.showToast(ClassQaActivity.this, message);
                dismissLoading();
                listView.stopRefresh();
                listView.stopLoadMore();
                
                if(AppUtils.isCollectionEmpty(comments)){
                    titleLayout.setVisibility(View.GONE);
                }else{
                    titleLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * 显示图片,初始化图片布局
     */
    private void showImages(final ArrayList<String> imgUrls) {
        if (imgUrls == null || imgUrls.isEmpty()) {
            picContainer.setVisibility(View.GONE);
            return;
        }
        
        int size = 0;
        List<ImageView> imageViews = new ArrayList<ImageView>();
        if (imgUrls.size() == 1) {
            singlePicView.setVisibility(View.VISIBLE);
            picContainer.setVisibility(View.GONE);
            imageViews.add(singlePicView);
        } else {
            singlePicView.setVisibility(View.GONE);
            picContainer.setVisibility(View.VISIBLE);
            // Views 3 to 9 start hidden for every grid layout. Only the views added below become
            // visible again.
            picView3.setVisibility(View.GONE);
            picView4.setVisibility(View.GONE);
            picView5.setVisibility(View.GONE);
            picView6.setVisibility(View.GONE);
            picView7.setVisibility(View.GONE);
            picView8.setVisibility(View.GONE);
            picView9.setVisibility(View.GONE);
            if (imgUrls.size() == 2) {
                imageViews.add(picView1);
                imageViews.add(picView2);
            } else if (imgUrls.size() == 3) {
                imageViews.add(picView1);
                imageViews.add(picView2);
                imageViews.add(picView3);
            } else if (imgUrls.size() < 5) {
                imageViews.add(picView1);
                imageViews.add(picView2);
                imageViews.add(picView4);
                imageViews.add(picView5);
            } else if (imgUrls.size() < 7) {
                imageViews.add(picView1);
                imageViews.add(picView2);
                imageViews.add(picView3);
                imageViews.add(picView4);
                imageViews.add(picView5);
                imageViews.add(picView6);
            } else {
                imageViews.add(picView1);
                imageViews.add(picView2);
                imageViews.add(picView3);
                imageViews.add(picView4);
                imageViews.add(picView5);
                imageViews.add(picView6);
                imageViews.add(picView7);
                imageViews.add(picView8);
                imageViews.add(picView9);
            }
        }
        // Only the single-image case uses loadImageWithDefaults; every grid cell uses loadImage.
        boolean autoLoad = false;
        if (imageViews.size() == 1) {
            autoLoad = true;
        }
        
        size = imageViews.size();
        for (int i = 0; i < size; i++) {
            // INVISIBLE rather than GONE keeps the empty cells' space in the grid.
            if (i >= imgUrls.size()) {
                imageViews.get(i).setVisibility(View.INVISIBLE);
                continue;
            }
            
            imageViews.get(i).setImageResource(R.drawable.pic_load_ing);
            
            if (autoLoad) {
                ImageLoader.loadImageWithDefaults(imageViews.get(i), imgUrls.get(i));
            } else {
                ImageLoader.loadImage(imageViews.get(i), imgUrls.get(i));
            }
            
            imageViews.get(i).setVisibility(View.VISIBLE);
            // A final copy of the loop index is needed so each click listener captures its own
            // position.
            final int position = i;
            imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ClassQaActivity.this, CirclePictureViewerActivity.class);
                    Bundle bundle = new Bundle();
                    // The viewer gets the whole URL list, plus the tapped index as a string, under
                    // the "position" key.
                    bundle.putStringArrayList("imgURLs", imgUrls);
                    bundle.putString("position", position + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    
    /**
     * Handles clicks for the avatar and the two tabs that initViews registered. Any other id does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_course_mark:
            // Opens the author's profile only when the subject has a user, passing the id as a
            // string extra.
            if(subject.getUser() != null){
                Intent intent = new Intent(context, PersonInfoActivity.class);
                intent.putExtra("userId", "" + subject.getUser().getUserId());
                startActivity(intent);
            }
            break;
        // Highlights the new tab and reloads from page 1. The request sends only the subject id,
        // page and page size, just as the up tab does.
        case R.id.new_view:
        	newTabText.setTextColor(selectedColor);
            upTabIndicator.setVisibility(View.INVISIBLE);
            newTabIndicator.setVisibility(View.VISIBLE);
            upTabText.setTextColor(normalColor);
            page = 1;
            loadComments();
            break;
        case R.id.up_view:
            selectUpTab();
            break;
        default:
            break;
        }
    }

    /**
     * Highlights the up tab, dims the new tab, and reloads comments from page 1. It is used both
     * for the first load and for clicks on the up tab.
     */
    private void selectUpTab() {
    	newTabText.setTextColor(normalColor);
        newTabIndicator.setVisibility(View.INVISIBLE);
        upTabIndicator.setVisibility(View.VISIBLE);
        upTabText.setTextColor(selectedColor);
        page = 1;
        loadComments();
    }
}
