/*
 * Shows the comments on a teacher page and lets the user post a comment or reply through a
 * CommentWidget, with optional pictures. Posting runs in stages. The send button checks the input,
 * and the widget's submit hands back picture paths. Each picture is uploaded with a
 * PictureUploadCallback, and once every upload has returned a URL, sendComment posts the text and
 * URLs with a CommentPostCallback, which resets state and reloads the list. The loading flag is
 * shared by this fragment and both callbacks so that a single loading dialog is opened and closed
 * across these stages.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.detail;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.a.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;

import java.util.ArrayList;
import java.util.List;

public final class TeacherMessageFragment extends BaseRequestFragment implements CommentSender.CommentVo2Callback
{
    //Widget
    private XListView listView;
    private TextView commentCountView;
    /**
     * Package-private, like several fields below, so that CommentPostCallback and
     * PictureUploadCallback can read and reset it.
     */
    CommentWidget commentWidget;
    
    //Data
    TeacherVo teacher;
    /**
     * Page to request. Unlike the course and series tabs, load-more increments it before the
     * request is made.
     */
    int page = 1;
    private int pageSize = 10;
    /**
     * The comment being replied to. It is set from a row through onSuccess(CommentVo2) and cleared
     * by cancel or by a successful post; null means a top-level comment.
     */
    CommentVo2 replyTo = null;
    private List<CommentVo2> comments = new ArrayList<CommentVo2>();
    /**
     * True while a loading dialog opened by this fragment or one of its callbacks is showing.
     * Whichever finishing callback sees it set closes the dialog and clears it.
     */
    boolean loading = false;
    /**
     * Sent as a string with each comment and reset to 0 after a successful post.
     */
    int anonymousFlag = 0;
    String commentId = "";
    
    private CommentAdapter commentAdapter;
    
    /**
     * URLs added by PictureUploadCallback, one per successful upload. The list is cleared before
     * each batch so that its size can be compared with imagePaths.
     */
    List<String> uploadedImageUrls = new ArrayList<String>();
    List<String> imagePaths = new ArrayList<String>();
    
    @Override
    protected final int getLayoutId()
    {
        return R.layout.frg_teacher_message_standard;
    }

    @Override
    protected final void initViews()
    {
        // The teacher must be present in the arguments, because its id is read here for the draft
        // id and later for every request.
        teacher = (TeacherVo) arguments.getSerializable("teacher");
        listView = (XListView)findView(R.id.lv_message);
        commentWidget = (CommentWidget) findView(R.id.comment_widget);
        final View commentNumHeader = LayoutInflater.from(context).inflate(R.layout.frg_teacher_message_standard_header, null);
        commentCountView = (TextView) commentNumHeader.findViewById(R.id.tv_comment_num);
        listView.addHeaderView(commentNumHeader);
        commentWidget.setModel(true);
        commentWidget.setDraftId(teacher.getId() + "");
        commentWidget.setSendAction(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Inputs under 5 characters after trimming are rejected before any dialog or
                // upload; for example, "  hi  " trims to 2 and stops here.
                if (commentWidget.getInput().toString().trim().length() < 5)
                {
                    showToast(getString(R.string.study_searchResult_simple));
                    return;
                }
                showLoadingDialog();
                commentWidget.submit(new CommentWidget.CommentCallback()
                {
                    
                    @Override
                    public void onSuccess(List<String> imagePaths)
                    {
                        MessageHelper.dismissLoadingDialog();
                        // Clearing first means the upload count starts at zero for this batch.
                        uploadedImageUrls.clear();
                        if (AppUtils.isCollectionEmpty(imagePaths))
                        {
                            sendComment();
                        }
                        else{
                            // Stored so that PictureUploadCallback can tell when all uploads are
                            // done; with 3 paths, the third successful reply triggers sendComment.
                            TeacherMessageFragment.this.imagePaths = imagePaths;
                            final String[] uploadPaths = TeacherMessageFragment.this.imagePaths.toArray(new String[TeacherMessageFragment.this.imagePaths.size()]);
                            MessageHelper.showLoadingDialog(getActivity(), getString(R.string.circle_circlePost_uploadPicture));
                            // URLs are appended as each reply arrives, so their order follows the
                            // order of the replies.
                            for (String path : uploadPaths)
                            {
                                ApiClient.uploadAvatarFile(path, new PictureUploadCallback (TeacherMessageFragment.this));
                            }
                        }
                    }
                    
                    @Override
                    public void onFailure()
                    {
                        MessageHelper.dismissLoadingDialog();
                    }
                });
            }
        });
        
        commentWidget.setCancelAction(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancelling drops the reply target, so the next send is a top-level comment.
                replyTo = null;
            }
        });
        
        commentAdapter = new CommentAdapter(context, comments);
        // The adapter gets this fragment as its CommentVo2Callback, whose onSuccess sets replyTo.
        commentAdapter.replyListener = this;
        listView.setAdapter(commentAdapter);
        // Load-more starts disabled and is turned on when a response holds exactly pageSize
        // comments.
        listView.setPullLoadEnable(false);
        
        listView.setXListViewListener(new XListView.XListViewListener()
        {
            @Override
            public void onRefresh()
            {
                page = 1;
                loadComments();
            }
            
            @Override
            public void onLoadMore()
            {
                // For example, after page 1 returned 10 comments, load-more requests page 2.
                page += 1;
                loadComments();
            }
        });
    }
    
    @Override
    protected final void loadData()
    {
        loadComments();
    }
    
    @Override
    public final void tryLoadData()
    {
        super.tryLoadData();
        AppUtils.scrollListToTop(listView);
    }
    
    final void loadComments()
    {
        // The dialog is shown only if none is marked open, so a reload started from
        // CommentPostCallback reuses the dialog already showing.
        if (!loading)
        {
            MessageHelper.showLoadingDialog(getActivity(), getString(R.string.xlistview_header_hint_loading));
            loading = true;
        }
        final PagedJsonCallback originAdapter = new PagedJsonCallback()
        {
            @Override
            public final void onSuccess(String jsonArray, int totalPageNum, String totalPageSize)
            {
                // An empty reply leaves the held comments untouched, shows totalPageSize as the
                // toast text and disables load-more.
                if (AppUtils.isNullOrEmpty(jsonArray))
                {
                    showToast(totalPageSize);
                    listView.setPullLoadEnable(false);
                }
                else
                {
                    List<CommentVo2> posts = JsonUtils.fromJsonArray(jsonArray, CommentVo2[].class);
                    if (1 == page)
                    {
                        comments.clear();
                    }
                    int postsSize = posts.size();
                    // With pageSize 10, a reply of 4 comments disables load-more and a reply of 10
                    // enables it; more than 10 leaves the setting as it was.
                    if (postsSize < pageSize)
                    {
                        listView.setPullLoadEnable(false);
                    }
                    else if (postsSize == pageSize)
                    {
                        listView.setPullLoadEnable(true);
                    }
                    comments.addAll(posts);
                    commentAdapter.notifyDataSetChanged();
                    listView.setBackgroundResource(comments.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    commentCountView.setText(String.valueOf(totalPageNum));
                }
                // Runs after both branches, so the refresh and load-more indicators stop either
                // way.
                listView.stopRefresh();
                listView.stopLoadMore();
                if (loading)
                {
                    MessageHelper.dismissLoadingDialog();
                    loading = false;
                }
            }
            
            @Override
            public final void onFailure(int statusCode, String errorMessage)
            {
                showToast(errorMessage);
                listView.stopRefresh();
                listView.stopLoadMore();
                if (loading)
                {
                    MessageHelper.dismissLoadingDialog();
                    loading = false;
                }
            }
        };
        ApiClient.queryTeacherOrdered(String.valueOf(teacher.getId()),"01", page, pageSize, originAdapter);
    }
    
    void sendComment()
    {
        // A reply sends the target's comment id; a top-level comment sends an empty id.
        if (replyTo != null)//表示回复的是评论
        {
            commentId = replyTo.getCommentId();
        }
        else
        {
            commentId = "";
        }
        CircleCommentVo circleCommentPO = new CircleCommentVo();
        circleCommentPO.setAnonymousFlag(String.valueOf(anonymousFlag));
        circleCommentPO.setContent(commentWidget.getInput().toString());
        // Holds the URLs from the finished uploads, or none when the post has no pictures.
        circleCommentPO.setImgURLs(uploadedImageUrls.toArray(new String[uploadedImageUrls.size()]));
        Log.d("dd", commentWidget.getInput().toString());
        circleCommentPO.setUserId(UserPrefs.getString4("", ""));
        
        // An already open dialog is reused; CommentPostCallback closes it and clears loading.
        if (!loading)
        {
            showLoadingDialog();
            loading = true;
        }
        CommentPostCallback originAdapter = new CommentPostCallback(this);
        ApiClient.submitTeacherComment(String.valueOf(teacher.getId()), commentId, circleCommentPO, originAdapter);
    }

    /**
     * Called when a row asks for a reply. Later posts go to this comment until the reply is
     * cancelled or a post succeeds.
     */
    @Override
    public final void onSuccess(CommentVo2 commentPO)
    {
        replyTo = commentPO;
        commentWidget.updateLayout(false);
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the comment widget to handle.
        commentWidget.handleActivityResult(requestCode, resultCode, data);
    }
}
