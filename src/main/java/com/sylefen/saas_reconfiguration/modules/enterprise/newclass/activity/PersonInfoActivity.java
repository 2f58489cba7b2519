/*
 * Shows one user's profile and study statistics, then that user's certificates. initViews reads
 * userId from the Intent and the local organization id from CompanyPrefs, then chains two
 * requests. queryByUserYear fills the profile through updataData, which also records the user's
 * orgId, and only after that is queryMyCertificate sent with that orgId to fill the certificate
 * grid through CertificateAdapter. The loading indicator stays up across both requests and is
 * dismissed at whichever step ends the chain. Tapping the info area opens MorePersonInfoActivity
 * only when the user's orgId matches the local one.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.StudyStasticVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.UserCertificateVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class PersonInfoActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Light)
    private V4_HeaderView              header;
    @BindView(id = R.id.mIvAvatar)
    ImageView                          avatar;
    @BindView(id = R.id.mTvName)
    TextView                           nameView;
    @BindView(id = R.id.mTvLevel)
    TextView                           levelView;
    @BindView(id = R.id.mLayoutInfo)
    private LinearLayout               infoLayout;

    @BindView(id = R.id.mTvCourseCount)
    TextView                           courseCountView;
    @BindView(id = R.id.mTvCourseComment)
    TextView                           courseCommentView;
    @BindView(id = R.id.mTvCourseLike)
    TextView                           courseLikeView;
    @BindView(id = R.id.mTvPassCount)
    TextView                           passCountView;
    @BindView(id = R.id.mTvPassStar)
    TextView                           passStarView;
    @BindView(id = R.id.mTvPassScore)
    TextView                           passScoreView;
    @BindView(id = R.id.mTvTopicCount)
    TextView                           topicCountView;
    @BindView(id = R.id.mTvTopicReply)
    TextView                           topicReplyView;
    @BindView(id = R.id.mTvTopicLike)
    TextView                           topicLikeView;

    @BindView(id = R.id.mScrollView)
    View scrollView;
    /**
     * Taken from the launching Intent and passed on unchanged when opening MorePersonInfoActivity.
     */
    private String userId = "";
    @BindView(id = R.id.mTvCertificate)
    TextView certificateCount;
    @BindView(id = R.id.mGvCertificate)
    GridView certificateGrid;

    /**
     * Parsed statistics from the first request; its user id, not the Intent extra, is sent with
     * the certificate query.
     */
    StudyStasticVo studyStats;
    @BindView(id = R.id.mTvLeanTime) //**学习时长TextView*//
    TextView                                                       timeView;
    /**
     * Organization id read from CompanyPrefs once in initViews and compared with orgId on each tap
     * of the info area.
     */
    private String localOrgId;

    /**
     * Organization of the displayed user. updataData sets it, the certificate query sends it, and
     * onClick compares it; it starts as the empty string and is always assigned by concatenation,
     * so it is never null.
     */
    String         orgId = "";

    @Override
    public final void setLayout() {
        setContentView(R.layout.act_personinfo);
    }

    @Override
    public final void initViews() {
        super.initViews();
        localOrgId = CompanyPrefs.getString2("", "");
        userId = getIntent().getStringExtra("userId");
        header.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {

            @Override
            public final void onLeftClick() {
                finish();
            }
        });
        infoLayout.setOnClickListener(this);
        // Shown once for both requests. It is dismissed when parsing yields null, in either
        // callback of the certificate query, or when the first request fails.
        showLoading();
        ApiClient.queryByUserYear(userId, "all", new PagedJsonCallback() {

            @Override
            public void onSuccess(String result, int totalPages, String message) {
                scrollView.setVisibility(View.VISIBLE);
                studyStats = JsonUtils.fromJson2(result, StudyStasticVo.class);
                // With no parsed statistics the chain stops here: the profile views stay unfilled
                // and no certificate request is sent.
                if (studyStats == null) {
                    dismissLoading();
                    return;
                }
                // Must run before the certificate query because it assigns orgId, which the query
                // below sends.
                updataData(studyStats);

                String type="all";
                ApiClient.queryMyCertificate(studyStats.getUserId()+"", orgId, type, new PagedJsonCallback() {
                    @Override
                    public void onSuccess(String result, int totalPages, String message) {
                        dismissLoading();
                        // The count shown next to the grid is the size of this parsed list, so it
                        // always matches the number of grid items.
                        List<UserCertificateVo> studyL = JsonUtils.fromJsonArray(result, UserCertificateVo[].class);
                        CertificateAdapter certificateGridViewAdapter=new CertificateAdapter(context, studyL);
                        certificateGrid.setAdapter(certificateGridViewAdapter);
                        scrollView.setVisibility(View.VISIBLE);
                        int certificateVosSize=studyL.size();
                        certificateCount.setText(certificateVosSize+"");
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        dismissLoading();
                        MessageHelper.showToast(PersonInfoActivity.this, strMsg);
                    }
                });


            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MessageHelper.showToast(PersonInfoActivity.this, strMsg);
                dismissLoading();
            }
        });
    }

    /**
     * Grid adapter for certificates: each item is inflated from act_study_statistical_item and
     * bound to its thumbnail image and certificate name.
     */
    final class CertificateAdapter extends CommonAdapter {

        public CertificateAdapter(Context context, List<UserCertificateVo> mList) {
            super(context, mList, R.layout.act_study_statistical_item);
        }

        @Override
        protected final void bindItem(ViewHolder holder, Object item, int position) {
            // The list given to this adapter comes from parsing UserCertificateVo items, so the
            // cast holds for every position.
            UserCertificateVo vo=(UserCertificateVo)item;
            ImageView imageView = (ImageView) holder.findView(R.id.mIvItem);
            String  imageUrl = vo.getThumbUrl();
            ImageLoader.loadImage(imageView,imageUrl);
            holder.setText2(R.id.mTvTitle, vo.getCertificateName());
        }
    }


    /**
     * Copies the statistics into the text views, turning each number into text by appending an
     * empty string. Days and minutes share one text view as a combined phrase. It ends by storing
     * orgId for the certificate query and the tap check.
     */
    private void updataData(StudyStasticVo vo){


        ImageLoader.loadAvatar(avatar, vo.getAvatarURL(), vo.getGender());//**设置头像*//
        nameView.setText(vo.getUserNickName());//**设置用户名*//
        levelView.setText(vo.getLevel() + "");//**设置等级*//
        //**设置总的学习时间*//
        timeView.setText(vo.getDaysOnCount() + "天，学习时长"
                + vo.getMinutesOnCount() + "");

        // **学习课程总数*//
        courseCountView.setText(vo.getCourseOnCount() + "");
        // **课程评论*//
        courseCommentView.setText(vo.getCourseCommentOnCount() + "");
        // **课程点赞总数*//
        courseLikeView.setText(vo.getCourseAwasomedOnCount() + "");
        // **考试总数*//
        passCountView.setText(vo.getQuestOnCount() + "");
        // **考试五星总数*//
        passStarView.setText(vo.getQuestStarOnCount() + "");
        // **考试总分数*//
        passScoreView.setText(vo.getQuestScoreOnCount() + "");
        // */**话题总数*/
        topicCountView.setText(vo.getSubjectOnCount() + "");
        // */**话题回复总数*/
        topicReplyView.setText(vo.getSubjectCommentOnCount() + "");
        // */**话题点赞总数*/
        topicLikeView.setText(vo.getSubjectAwasomedOnCount() + "");

        orgId =  vo.getOrgId()+"";

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mLayoutInfo:
                // Only a user from the same organization as the local one opens the detail screen;
                // for any other user the tap does nothing.
                if (orgId.equals(localOrgId)){
                    Intent intent=new Intent(this,MorePersonInfoActivity.class);
                    intent.putExtra("userId",userId);
                    startActivity(intent);
                }

                break;
        }
    }
}
