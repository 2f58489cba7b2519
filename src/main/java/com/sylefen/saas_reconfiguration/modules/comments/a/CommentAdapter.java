/*
 * Binds each CommentVo2 to a comment row: author avatar and name (or a generated profile when the
 * comment is anonymous), level, teacher title, relative time, emoji-rendered text, up to nine
 * images, attached courses and an optional quoted parent comment. Behaviour depends on the class
 * of the hosting Context: in TeacherDetailInfoActivity the like area is hidden and teacher titles
 * are shown, and a like click picks its URL, body and headers by activity type. The reply button
 * passes its comment to the public replyListener, which the caller must set before a reply is
 * tapped. A successful like updates both the row's views and the CommentVo2 itself, so a later
 * rebind shows the same state.
 */
package com.sylefen.saas_reconfiguration.modules.comments.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.DefaultHeaders;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.net.ServerUrls;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CirclePictureViewerActivity;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.circle.profile.ProfileGenerator;
import com.sylefen.saas_reconfiguration.modules.comments.bean.Comment2ReplyVo;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseNavigator;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassQaActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.login.verify.InputValidator;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassQuestionInfoActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.PassDiscussInfoActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class CommentAdapter extends CommonAdapter {
    /**
     * Set only by the three- and four-argument constructors; like requests send it only when it is
     * non-empty.
     */
    private String subjectId;
    /**
     * Used only by the ClassQuestionInfoActivity like request; it stays 0 with the shorter
     * constructors.
     */
    private long classId;

    /**
     * Called by CommonAdapter for each visible row; object must be a CommentVo2 or the cast below
     * throws.
     */
    @Override
    protected final void convert(final CommonAdapter.ViewHolder holder,
                                 Object object, final int position) {
        final CommentVo2 comment = (CommentVo2) object;
        ImageView user_head = (ImageView) holder.findView(R.id.mUserHead1);
        TextView user_name = (TextView) holder.findView(R.id.mUserName1);
        TextView user_level = (TextView) holder.findView(R.id.mUserLevel1);
        TextView user_teacher = (TextView) holder.findView(R.id.mTvTeacher1);
        TextView user_time = (TextView) holder.findView(R.id.mTvTime1);
        TextView user_say = (TextView) holder.findView(R.id.mTvContent1);
        HorizontalScrollView mIvScroll1 = (HorizontalScrollView) holder.findView(R.id.mIvScroll1);
        LinearLayout mCourseContent = (LinearLayout) holder.findView(R.id.mCourseContent1);

        LinearLayout other_layout = (LinearLayout) holder.findView(R.id.mRepContent);
        ImageView user_head2 = (ImageView) holder.findView(R.id.mUserHead2);
        TextView user_name2 = (TextView) holder.findView(R.id.mUserName2);
        TextView user_level2 = (TextView) holder.findView(R.id.mUserLevel2);
        TextView user_teacher2 = (TextView) holder.findView(R.id.mTvTeacher2);
        TextView user_time2 = (TextView) holder.findView(R.id.mTvTime2);
        TextView user_say2 = (TextView) holder.findView(R.id.mTvContent2);
        holder.findView(R.id.mIvScroll2);
        holder.findView(R.id.mCourseContent2);


        LinearLayout mUpView = (LinearLayout) holder.findView(R.id.mUpView);

        ImageView mIvUp = (ImageView) holder.findView(R.id.mIvUp);
        TextView mTvUp = (TextView) holder.findView(R.id.mTvUp);

        LinearLayout mResView = (LinearLayout) holder.findView(R.id.mResView);

        // Outside TeacherDetailInfoActivity the count is shown and the click listener remembers
        // this row's position.
        if (null != context && context instanceof TeacherDetailInfoActivity) {
            mUpView.setVisibility(View.GONE);
        } else {
            mTvUp.setText(String.valueOf(comment.getHits()));
            mUpView.setOnClickListener(new PraiseClickListener(position));
        }
        // The icon is set on every bind because rows are recycled and may still show the previous
        // item's state.
        if (comment.isHasAppraised()) {
            mIvUp.setImageResource(R.drawable.v4_pic_circle_icon_like_hl);
        } else {
            mIvUp.setImageResource(R.drawable.v4_pic_circle_icon_like);
        }

        // The reply button is hidden on the user's own comments, found by matching the author id
        // to the user id held in UserPrefs; getUserId must not be null here.
        if(comment.getUserId().equals(UserPrefs.getString4("",""))){
            mResView.setVisibility(View.GONE);
        }else {
            // A new listener per bind captures this row's comment, so a recycled row never replies
            // to an old one.
            mResView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyListener.onSuccess(comment);
                }
            });
            mResView.setVisibility(View.VISIBLE);
        }

        // Flag 0 shows the real author; any other value shows a name and icon from
        // ProfileGenerator keyed by the comment id, and clears the avatar click so a recycled row
        // cannot open a previous author's profile.
        if (comment.getAnonymousFlag() == 0) {
            ImageLoader.loadAvatar(user_head, comment.getUserPhotoURL(),
                    comment.getUserSex());
            user_head.setOnClickListener(new UserInfoClickListener(
                    comment.getUserId(), comment.getUserName()));
            user_name.setText(comment.getUserName());
        } else {
            user_head.setImageResource(ProfileGenerator.getOrCreateProfile(
                    comment.getCommentId()).iconRes);
            user_head.setOnClickListener(null);
            user_name.setText(ProfileGenerator
                    .getOrCreateProfile(comment.getCommentId()).name);
        }

        // The level badge is hidden for a null or empty level and shown again otherwise, undoing
        // any earlier hide on a recycled row.
        String level = comment.getLevel();
        if(AppUtils.isNullOrEmpty(level)){
            user_level.setVisibility(View.GONE);
        }else {
            user_level.setText("" + level);
            user_level.setVisibility(View.VISIBLE);
        }

        // Teacher titles appear only inside TeacherDetailInfoActivity and only when the comment
        // has one.
        if (context instanceof TeacherDetailInfoActivity) {
            if (!AppUtils.isNullOrEmpty(comment.getTerPosition())) {
                user_teacher.setVisibility(View.VISIBLE);
                user_teacher.setText(comment.getTerPosition());
            } else {
                user_teacher.setVisibility(View.GONE);
            }
        } else {
            user_teacher.setVisibility(View.GONE);
        }

        user_time.setText(TimeUtils.formatTimeAgo(comment.getCreateTime()));
        user_say.setText(comment.getCommentRemark());
        // transSmils takes the TextView, so it runs after setText and works on the text just set.
        SmileUtils.transSmils(context, user_say);

        // The image strip shows only for a non-empty list; loadImages then fills the slots.
        List<String> imgURLs = comment.getImgURLs();
        if (imgURLs != null && imgURLs.size() > 0) {
            mIvScroll1.setVisibility(View.VISIBLE);
            loadImages(imgURLs, holder);
        } else {
            mIvScroll1.setVisibility(View.GONE);
        }

        List<CourseItemBean> courses = comment.getAttachCourses();
        // loadCourses hides the container itself for a null or empty list.
        loadCourses(courses, mCourseContent);

        // A parent comment fills the second block with the same rules as the main author:
        // anonymous handling, level badge, teacher title, time and emoji text.
        if (comment.getParentComment() != null) {
            final Comment2ReplyVo parentComment = comment.getParentComment();
            if (parentComment.getAnonymousFlag() == 0) {
                ImageLoader.loadAvatar(user_head2,
                        parentComment.getUserPhotoURL(),
                        parentComment.getUserSex());
                user_head2.setOnClickListener(new UserInfoClickListener(
                        parentComment.getUserId(), parentComment.getUserName()));
                user_name2.setText(parentComment.getUserName());
            } else {
                user_head2.setImageResource(ProfileGenerator
                        .getOrCreateProfile(parentComment.getCommentId()).iconRes);
                user_head2.setOnClickListener(null);
                user_name2.setText(ProfileGenerator.getOrCreateProfile(
                        parentComment.getCommentId()).name);
            }
            String level2 = parentComment.getLevel();
            if(AppUtils.isNullOrEmpty(level2)){
                user_level2.setVisibility(View.GONE);
            }else {
                user_level2.setText("" + level2);
                user_level2.setVisibility(View.VISIBLE);
            }

            if (context instanceof TeacherDetailInfoActivity) {
                if (!AppUtils.isNullOrEmpty(parentComment.getTerPosition())) {
                    user_teacher2.setVisibility(View.VISIBLE);
                    user_teacher2.setText(parentComment.getTerPosition());
                } else {
                    user_teacher2.setVisibility(View.GONE);
                }
            } else {
                user_teacher.setVisibility(View.GONE);
            }

            user_time2.setText(TimeUtils.formatTimeAgo(parentComment
                    .getCreateTime()));
            // The quoted block shows the parent's reply text from getReplyComment rather than a
            // comment remark.
            user_say2.setText(parentComment.getReplyComment());
            SmileUtils.transSmils(context, user_say2);

            // The block is shown or hidden on every bind so a recycled row never keeps an old
            // quote.
            other_layout.setVisibility(View.VISIBLE);
        } else {
            other_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 回复的回调接口
     */
    public CommentSender.CommentVo2Callback replyListener;

    /**
     * This form leaves subjectId null and classId 0.
     */
    public CommentAdapter(Context context, List<CommentVo2> data) {
        super(context, data, R.layout.lv_comments2_item);
    }

    public CommentAdapter(Context context, List<CommentVo2> data,
                          String subjectId) {
        this(context, data);
        this.subjectId = subjectId;
    }

    public CommentAdapter(Context context, List<CommentVo2> data,
                          String subjectId, long classId) {
        super(context, data, R.layout.lv_comments2_item);
        this.subjectId = subjectId;
        this.classId = classId;
    }

    /**
     * Opens PersonInfoActivity with the user's id and name; a click does nothing when either is
     * empty, as with some anonymous or incomplete records.
     */
    final class UserInfoClickListener implements View.OnClickListener {
        private String userId;
        private String userName;

        public UserInfoClickListener(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
                Intent mIntent = new Intent(context, PersonInfoActivity.class);
                mIntent.putExtra("userId", userId);
                mIntent.putExtra("name", userName);
                context.startActivity(mIntent);
            }
        }
    }

    /**
     * The row has exactly nine fixed image slots; example: with three URLs slots 0 to 2 load and
     * show, slots 3 to 8 are hidden, and with more than nine only the first nine are shown while
     * the viewer still gets the full list.
     */
    private void loadImages(List<String> imgURLs,
                            final CommonAdapter.ViewHolder holder) {
        if (imgURLs == null || imgURLs.size() == 0) return;
        List<ImageView> layoutImg = new ArrayList<ImageView>();
        ImageView mIv1_01 = (ImageView) holder.findView(R.id.mIv1_01);
        ImageView mIv1_02 = (ImageView) holder.findView(R.id.mIv1_02);
        ImageView mIv1_03 = (ImageView) holder.findView(R.id.mIv1_03);
        ImageView mIv1_04 = (ImageView) holder.findView(R.id.mIv1_04);
        ImageView mIv1_05 = (ImageView) holder.findView(R.id.mIv1_05);
        ImageView mIv1_06 = (ImageView) holder.findView(R.id.mIv1_06);
        ImageView mIv1_07 = (ImageView) holder.findView(R.id.mIv1_07);
        ImageView mIv1_08 = (ImageView) holder.findView(R.id.mIv1_08);
        ImageView mIv1_09 = (ImageView) holder.findView(R.id.mIv1_09);
        layoutImg.add(mIv1_01);
        layoutImg.add(mIv1_02);
        layoutImg.add(mIv1_03);
        layoutImg.add(mIv1_04);
        layoutImg.add(mIv1_05);
        layoutImg.add(mIv1_06);
        layoutImg.add(mIv1_07);
        layoutImg.add(mIv1_08);
        layoutImg.add(mIv1_09);
        // Bundle.putStringArrayList needs an ArrayList, so the URLs are copied into one that every
        // slot's click shares.
        final ArrayList<String> images = new ArrayList<String>();
        for (String s : imgURLs) {
            images.add(s);
        }
        for (int i = 0; i < layoutImg.size(); i++) {
            if (i < imgURLs.size()) {
                // The placeholder is set before loading so a recycled slot does not show the
                // previous row's picture while the new one loads.
                layoutImg.get(i).setImageResource(R.drawable.pic_load_ing);
                ImageLoader.loadImage((ImageView) layoutImg.get(i), imgURLs.get(i));
                layoutImg.get(i).setVisibility(View.VISIBLE);
                final int position = i;
                layoutImg.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CirclePictureViewerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgURLs", images);
                        // The tapped index goes to the viewer as a String, not an int, so it has
                        // to be read back as a string.
                        bundle.putString("position", "" + position);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            } else {
                layoutImg.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * For a non-empty list the container is cleared first, because it belongs to a recycled row
     * and would otherwise pile up course views from earlier binds.
     */
    private void loadCourses(final List<CourseItemBean> courses, LinearLayout mCourseContent){
        if(null != courses && !courses.isEmpty()){
            mCourseContent.setVisibility(View.VISIBLE);
            mCourseContent.removeAllViews();
            for (int j = 0, len = courses.size(); j < len; ++j) {
                final CourseItemBean course = courses.get(j);
                // Each course gets a freshly inflated item view with no parent; addView attaches
                // it.
                View view = LayoutInflater.from(context).inflate(R.layout.item_topic_course, null);
                ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                ImageLoader.loadImage(iv, course.getSmallIcon());
                tv_name.setText(course.getTitle());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent carries courseId and the flag "topic" and is handed to
                        // CourseNavigator together with the course, which opens the page.
                        Intent intent = new Intent();
                        intent.putExtra("courseId", course.getCourseId());
                        intent.putExtra("flag", "topic");
                        CourseNavigator.openCoursePage(context, intent, course);
                    }
                });
                mCourseContent.addView(view);
            }
        }else {
            mCourseContent.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the adapter position given at bind time; getItem reads the current data at click time.
     */
    final class PraiseClickListener implements View.OnClickListener {
        private int position;
        /**
         * Set on each click and read by the request callbacks, so a callback updates the icon of
         * the row clicked last.
         */
        private ImageView praiseIcon;

        PraiseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View arg0) {
            int id = arg0.getId();
            AppUtils.isRepeatedClick();
            if (id == R.id.mUpView) {
                View view = arg0;
                final TextView countView = (TextView) view.findViewById(R.id.mTvUp);

                praiseIcon = (ImageView) view.findViewById(R.id.mIvUp);
                final CommentVo2 item2 = (CommentVo2) getItem(position);
                // The like goes ahead only when the shown count is all digits; praise is that
                // number, and success shows praise + 1, for example "12" becomes 13.
                final String count = (String) countView.getText();
                if (InputValidator.isDigitsOnly(count)) {
                    final int praise = Integer.valueOf(count);
                    String url = "";
                    HashMap<String, String> map = new HashMap<String, String>();
                    DefaultHeaders headers = new DefaultHeaders();
                    // PassDiscussInfoActivity and CourseInfoActivity refuse a repeat like with a
                    // toast and otherwise send objType 2 with the comment, user and org ids in the
                    // JSON body, each to its own URL.
                    if (null != context && context instanceof PassDiscussInfoActivity) {
                        if (item2.isHasAppraised()) {
                            MessageHelper.showToast(context, "已经点赞啦。");
                            return;
                        } else {
                            url = ServerUrls.getUserAppraiseV2Url();
                            map.put("objType", "2");
                            map.put("objId", item2.getCommentId());
                            map.put("userId", UserPrefs.getString4("", ""));
                            map.put("orgId", CompanyPrefs.getString2("", ""));
                        }
                    } else if (null != context && context instanceof CourseInfoActivity) {
                        if (item2.isHasAppraised()) {
                            MessageHelper.showToast(context,
                                    context.getString(R.string.study_courseInfo_alreadyTop));
                            return;
                        } else {
                            url = ServerUrls.getUserAppraiseUrl();
                            map.put("objType", "2");
                            map.put("objId", item2.getCommentId());
                            map.put("userId", UserPrefs.getString4("", ""));
                            map.put("orgId", CompanyPrefs.getString2("", ""));
                        }
                    } else if (null != context && context instanceof ClassQaActivity) {
                        // ClassQaActivity sends the ids only as headers, so the body is built from
                        // an empty map.
                        url = ServerUrls.getAwesomeToCommentUrl();
                        if (!AppUtils.isNullOrEmpty(subjectId)) {
                            headers.addHeader("subjectId", subjectId);
                        }
                        headers.addHeader("userId", UserPrefs.getString4("", ""));
                        headers.addHeader("commentId", item2.getCommentId());
                    } else if (null != context && context instanceof ClassQuestionInfoActivity) {
                        // ClassQuestionInfoActivity uses its own ApiClient call with classId and
                        // subjectId and returns, skipping the common request below; its success
                        // path makes the same view and item updates.
                        ApiClient.awesomeToQnaComment(classId, subjectId, item2
                                        .getCommentId(),
                                new PagedJsonCallback() {

                                    @Override
                                    public void onSuccess(String response, int totalPage, String totalCount) {
                                        MessageHelper.showToast(context,
                                                "");
                                        praiseIcon.setImageResource(R.drawable.v4_pic_circle_icon_like_hl);
                                        int aa = praise + 1;
                                        countView.setText(String.valueOf(aa));
                                        item2.setHits(Integer.valueOf(Integer
                                                .toString(aa)));
                                        item2.setHasAppraised(true);
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {
                                        MessageHelper.showToast(context,
                                                message);
                                    }
                                });
                        return;
                    } else {
                        // Every other host sends the subject, user and comment ids in both the
                        // JSON body and the headers.
                        url = ServerUrls.getAwesomeToCommentUrl();
                        if (!TextUtils.isEmpty(subjectId)) {
                            map.put("subjectId", subjectId);
                        }
                        map.put("userId", UserPrefs.getString4("",""));
                        map.put("commentId", item2.getCommentId());

                        if (!TextUtils.isEmpty(subjectId)) {
                            headers.addHeader("subjectId", subjectId);
                        }
                        headers.addHeader("userId", UserPrefs.getString4("",""));
                        headers.addHeader("commentId", item2.getCommentId());
                    }
                    // The parameter map is serialised to JSON and sent as the request body.
                    String params = JsonUtils.toJson2(map);
                    // Of the three overrides only b(String) does more than call super; its
                    // argument is treated as JSON.
                    ApiClient.sendRequestWithBody(url, headers, params, new org.kymjs.kjframe.b.l() {
                        @Override
                        public void a() {
                            super.a();
                        }

                        @Override
                        public void b(int errNo, String strMsg) {
                            super.b(errNo, strMsg);
                        }

                        @Override
                        public void b(String t) {
                            super.b(t);
                            // The text is parsed only when org.kymjs.kjframe.c.c.a(t) returns
                            // false.
                            if (!org.kymjs.kjframe.c.c.a(t)) {
                                JSONObject result = JsonUtils
                                        .parseJsonObject(t);
                                // optBoolean gives false when "flag" is missing, so a reply
                                // without it counts as no like.
                                boolean ok = result.optBoolean("flag");
                                if (ok) {
                                    MessageHelper.showToast(context,
                                            context.getString(R.string.circle_circleInfo_praiseSucceed));
                                    praiseIcon.setImageResource(R.drawable.v4_pic_circle_icon_like_hl);
                                    // The new count is built from the count read at click time,
                                    // and the item is also updated so the next bind shows the
                                    // highlighted icon and the same count.
                                    int aa = praise + 1;
                                    countView.setText(String.valueOf(aa));
                                    item2.setHits(Integer.valueOf(Integer
                                            .toString(aa)));
                                    item2.setHasAppraised(true);
                                } else {
                                    MessageHelper.showToast(context,
                                            context.getString(R.string.circle_circleInfo_praiseNoNeed));
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
