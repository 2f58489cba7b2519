/*
 * Binds comments to the lv_comments2_item row and sets up the reply button. convert fills the row
 * with the static bindComment. That shows the author (real avatar and name, or a generated profile
 * when anonymous), level, relative time, emoji-converted text, like count and liked state, and the
 * replied-to comment when there is one. The reply button appears only when showReplyButton is set
 * and isOwnComment is false. listener passes a comment to whichever of commentCallback and
 * replyCallback is set.
 */
package com.sylefen.saas_reconfiguration.modules.comments.a;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.circle.profile.CircleProfile;
import com.sylefen.saas_reconfiguration.modules.circle.profile.ProfileGenerator;
import com.sylefen.saas_reconfiguration.modules.comments.bean.Comment2ReplyVo;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender;

import java.util.List;

/**
 * 评论列表（课程、资料、关卡讨论）：点"回复"把评论交给回调，由页面进入回复状态
 */
public final class CommentAdapter2 extends CommonAdapter<NewCommentVo> {

    /**
     * 回复某条评论
     */
    public interface ReplyListener {
        void onReply(NewCommentVo vo);
    }

    /**
     * 回复的回调（两种页面各用其一）
     */
    public CommentSender.NewCommentCallback commentCallback;
    public CommentSender.NewCommentCallback replyCallback;
    /**
     * 是否显示回复按钮
     */
    public boolean showReplyButton = true;

    /**
     * When both callbacks are set, commentCallback runs first and then replyCallback. When neither
     * is set, onReply does nothing.
     */
    final ReplyListener listener = new ReplyListener() {
        @Override
        public void onReply(NewCommentVo vo) {
            if (commentCallback != null) {
                commentCallback.onSuccess(vo);
            }
            if (replyCallback != null) {
                replyCallback.onSuccess(vo);
            }
        }
    };

    public CommentAdapter2(Context context, List<NewCommentVo> data) {
        super(context, data, R.layout.lv_comments2_item);
    }

    @Override
    protected void convert(ViewHolder holder, NewCommentVo comment, int position) {
        bindComment(context, holder.itemView, comment);
        View replyView = holder.findView(R.id.mResView);
        // Both branches set visibility, because a reused row would otherwise keep the previous
        // comment's state.
        if (showReplyButton && !isOwnComment(comment)) {
            replyView.setVisibility(View.VISIBLE);
            // A new handler on each bind ties the click to this row's current comment.
            replyView.setOnClickListener(new CommentAdapter2ReplyClick(this, comment));
        } else {
            replyView.setVisibility(View.GONE);
        }
    }

    static boolean isOwnComment(NewCommentVo comment) {
        // Compares the comment's user id with the preference string stored under "V4U002", which
        // defaults to empty.
        return AppUtils.equalsSafe(comment.getUserId(), UserPrefs.getString4("V4U002", ""));
    }

    /**
     * 把一条评论（及其被回复的评论）填到 lv_comments2_item 的视图上
     */
    static void bindComment(Context context, View view, NewCommentVo comment) {
        ImageView userHead = (ImageView) view.findViewById(R.id.mUserHead1);
        TextView userName = (TextView) view.findViewById(R.id.mUserName1);
        // anonymousFlag 0 shows the real avatar and name. Any other value shows a profile keyed by
        // the comment id, so anonymity is per comment rather than per user.
        if (comment.getAnonymousFlag() == 0) {
            ImageLoader.loadAvatar(userHead, comment.getUserPhotoURL(), comment.getUserSex());
            userName.setText(comment.getUserName());
        } else {
            CircleProfile profile = ProfileGenerator.getOrCreateProfile(comment.getCommentId());
            userHead.setImageResource(profile.iconRes);
            userName.setText(profile.name);
        }
        showLevel((TextView) view.findViewById(R.id.mUserLevel1), comment.getLevel());
        // In this row the teacher badge, scroll icon and course block are always hidden.
        view.findViewById(R.id.mTvTeacher1).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.mTvTime1)).setText(TimeUtils.formatTimeAgo(comment.getCreateTime()));
        TextView content = (TextView) view.findViewById(R.id.mTvContent1);
        content.setText(comment.getCommentRemark());
        // Emoji conversion must follow setText, because transSmils reads the view's current text.
        SmileUtils.transSmils(context, content);
        view.findViewById(R.id.mIvScroll1).setVisibility(View.GONE);
        view.findViewById(R.id.mCourseContent1).setVisibility(View.GONE);

        ((TextView) view.findViewById(R.id.mTvUp)).setText(String.valueOf(comment.getHits()));
        ((ImageView) view.findViewById(R.id.mIvUp)).setImageResource(comment.isHasAppraised()
                ? R.drawable.v4_pic_circle_icon_like_hl : R.drawable.v4_pic_circle_icon_like);

        // With no parent comment the block is hidden and the method returns, so the parent views
        // may keep old content but are not shown.
        View repContent = view.findViewById(R.id.mRepContent);
        Comment2ReplyVo parent = comment.getParentComment();
        if (parent == null) {
            repContent.setVisibility(View.GONE);
            return;
        }
        repContent.setVisibility(View.VISIBLE);
        ImageView parentHead = (ImageView) view.findViewById(R.id.mUserHead2);
        TextView parentName = (TextView) view.findViewById(R.id.mUserName2);
        // The parent follows the same anonymity rule, keyed by its own comment id.
        if (parent.getAnonymousFlag() == 0) {
            ImageLoader.loadAvatar(parentHead, parent.getUserPhotoURL(), parent.getUserSex());
            parentName.setText(parent.getUserName());
        } else {
            CircleProfile profile = ProfileGenerator.getOrCreateProfile(parent.getCommentId());
            parentHead.setImageResource(profile.iconRes);
            parentName.setText(profile.name);
        }
        showLevel((TextView) view.findViewById(R.id.mUserLevel2), parent.getLevel());
        view.findViewById(R.id.mTvTeacher2).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.mTvTime2)).setText(TimeUtils.formatTimeAgo(parent.getCreateTime()));
        TextView parentContent = (TextView) view.findViewById(R.id.mTvContent2);
        // The parent's text comes from getReplyComment, not getCommentRemark.
        parentContent.setText(parent.getReplyComment());
        SmileUtils.transSmils(context, parentContent);
    }

    private static void showLevel(TextView levelView, String level) {
        // A null or empty level hides the label; otherwise the label is filled and shown.
        // Visibility is set both ways so reused rows do not keep a stale label.
        if (AppUtils.isNullOrEmpty(level)) {
            levelView.setVisibility(View.GONE);
        } else {
            levelView.setText(level);
            levelView.setVisibility(View.VISIBLE);
        }
    }
}
