/*
 * Shows a user's learning statistics, for all years or for one chosen year, along with a
 * certificate grid, a year picker popup and a share action. initView shows loading and calls
 * loadStatistics("all"). Its success handler fills the header and the course, quest and topic
 * counts, stores the share URL and then starts a certificate query, so loading stays visible until
 * that second request ends. The first successful response also builds yearList, the key "all"
 * followed by the years in use, which decides the year label, whether the picker shows and which
 * key the first certificate query sends. Picking a year reloads statistics and certificates for
 * that key, and the share button saves an image of the app icon and sends a web-page share with
 * the stored URL.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PopupUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.dialog.WeChatShare;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.StudyStasticVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.UserCertificateVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 学习统计画面
 *
 */
public class StudyStatisticalActivity extends BaseActivity {

        @BindView(id = R.id.mV4_HeaderView_Light)
        private V4_HeaderView headerView;
        /**
         * Made visible as soon as statistics arrive. Tapping the header title scrolls it back to
         * the top.
         */
        @BindView(id = R.id.mScrollView)
        ScrollView scrollView;

        // MARK - header
        @BindView(id = R.id.mIvAvatar)
        private ImageView avatarView;
        @BindView(id = R.id.mTvName)
        private TextView nameView;
        @BindView(id = R.id.mTvLevel)
        private TextView levelView;
        @BindView(id = R.id.mTvPercent)
        private TextView percentView;
        @BindView(id = R.id.mTvLeanTime)
        private TextView leanTimeView;

        // MARK - year
        @BindView(id = R.id.mTvYear)
        TextView yearView;
        @BindView(id = R.id.mTvChoose)
        private TextView chooseView;

        @BindView(id = R.id.mTvCourseCount)
        private TextView courseCountView;
        @BindView(id = R.id.mTvCourseComment)
        private TextView courseCommentView;
        @BindView(id = R.id.mTvCourseLike)
        private TextView courseLikeView;
        @BindView(id = R.id.mTvPassCount)
        private TextView passCountView;
        @BindView(id = R.id.mTvPassStar)
        private TextView passStarView;
        @BindView(id = R.id.mTvPassScore)
        private TextView passScoreView;
        @BindView(id = R.id.mTvTopicCount)
        private TextView topicCountView;
        @BindView(id = R.id.mTvTopicReply)
        private TextView topicReplyView;
        @BindView(id = R.id.mTvTopicLike)
        private TextView topicLikeView;

        @BindView(id = R.id.mTvCertificate)
        TextView certificateCountView;
        @BindView(id = R.id.mGvCertificate)
        GridView certificateGrid;

        /** 当前分享地址（从接口获得） */
        private String shareUrl;

        /**
         * Null until the first successful statistics response. It then holds "all" followed by the
         * years the server reports, or stays empty if the server sends none, and it is never
         * rebuilt because loadStatistics only fills it while it is null.
         */
        private List<String> yearList;

        /**
         * Inflated on the first tap of the chooser, with one row per yearList entry. It is cached,
         * so its rows reflect yearList as it was at that first tap.
         */
        private View yearPickerView;
        /**
         * Replaced by a new PopupWindow around the same cached picker view on every chooser tap,
         * and dismissed by a row's click handler.
         */
        PopupWindow yearPopup;

        @Override
        public final void initView() {
                super.initView();

                headerView.setTitleWithRightImage("",
                                R.drawable.v4_pic_statistics_icon_share, new V4_HeaderView.OnHeaderClickListener() {

                                        @Override
                                        public void onLeftClick() {
                                                finish();
                                        }

                                        @Override
                                        public void onTitleClick() {
                                                super.onTitleClick();
                                                AppUtils.smoothScrollToTop(scrollView);
                                        }

                                        @Override
                                        public void onRightClick() {
                                                super.onRightClick();
                                                // Sharing does nothing until a statistics response
                                                // has provided a non-empty share URL.
                                                if (TextUtils.isEmpty(shareUrl)) return;
                                                try {
                                                        // 生成带白色背景的分享图标
                                                        String imagePath = StorageUtils2.getCachePath() + File.separator + "share_image.png";
                                                        Bitmap icon = new BitmapDrawable(context.getResources().openRawResource(R.drawable.icon))
                                                                        .getBitmap();
                                                        int backgroundColor = ContextCompat.getColor(context, R.color.v4_sup_ffffff);
                                                        Paint paint = new Paint();
                                                        paint.setColor(backgroundColor);
                                                        // The new bitmap has the icon's size and pixel
                                                        // config. Filling it with the background colour
                                                        // first and then drawing the icon at the origin
                                                        // means any transparent pixels in the icon show that
                                                        // colour.
                                                        Bitmap shareBitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), icon.getConfig());
                                                        Canvas canvas = new Canvas(shareBitmap);
                                                        canvas.drawRect(0.0F, 0.0F, icon.getWidth(), icon.getHeight(), paint);
                                                        canvas.drawBitmap(icon, 0.0F, 0.0F, paint);
                                                        File file = new File(imagePath);
                                                        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
                                                        // PNG is lossless, and Bitmap.compress ignores the
                                                        // quality value of 80 for this format.
                                                        shareBitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
                                                        stream.flush();
                                                        stream.close();
                                                        WeChatShare.sendWebPage(context, "我的掌院学习统计",
                                                                        "这是我在掌上学院的学习统计，敢不敢来一起挑战？", imagePath, shareUrl);
                                                } catch (Throwable e) {
                                                        e.printStackTrace();
                                                        WeChatShare.sendWebPage(context, "我的掌院学习统计",
                                                                        "这是我在掌上学院的学习统计，敢不敢来一起挑战？", null, shareUrl);
                                                }
                                        }
                                });

                // The activity itself is registered as the chooser's click listener, and
                // widgetClick below acts on that view.
                chooseView.setOnClickListener(this);

                // The "all" key requests statistics across every year. Loading is dismissed only
                // by a failure callback or by the certificate query that a successful load starts.
                showLoading();
                loadStatistics("all");
        }

        @Override
        public void widgetClick(View v) {
                super.widgetClick(v);

                // The chooser is the only view this handler acts on.
                if (v == chooseView) {
                        // The picker's rows are added only when the view is first inflated, and
                        // only if yearList has already been set.
                        if (yearPickerView == null) {
                                yearPickerView = getLayoutInflater().inflate(R.layout.study_stattistical_year_picker, null);

                                if (yearList != null) {

                                        LinearLayout container = (LinearLayout) yearPickerView.findViewById(R.id.mLayoutContainer);
                                        // Adds one row per yearList entry. For example, a list of
                                        // size 3 gives three rows, and row 0 sends the key "all".
                                        for (int i = 0, len = yearList.size(); i < len; i++) {
                                                final String key;
                                                final String label;

                                                // The first entry, the "all" key, gets a separate
                                                // label, while later entries show the year string as
                                                // their label.
                                                if (i == 0) label = "";
                                                else {
                                                        label = yearList.get(i) + "";
                                                }
                                                key = yearList.get(i);

                                                View itemView = getLayoutInflater().inflate(R.layout.study_stattistical_year_picker_item, null);
                                                TextView mTvItem = (TextView) itemView.findViewById(R.id.mTvItem);
                                                mTvItem.setText(label);
                                                itemView.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                                // The popup is closed before the reload starts.
                                                                yearPopup.dismiss();

                                                                // 重新加载数据
                                                                showLoading();
                                                                // yearList already exists by now, so loadStatistics
                                                                // takes its last branch, which queries certificates
                                                                // with this same key.
                                                                loadStatistics(key);
                                                                yearView.setText(label + "");
                                                        }
                                                });

                                                container.addView(itemView);
                                        }
                                }
                        }

                        // A new popup wraps the cached picker view on every tap. Its background is
                        // set to a transparent colour resource before it is shown under the
                        // chooser.
                        yearPopup = PopupUtils.createPopupWindow(context, yearPickerView, -2, -2);
                        yearPopup.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.v4_transparent));
                        PopupUtils.showPopupAtBottom(context, yearPopup, chooseView);
                }
        }

        /**
         * Each grid cell shows a certificate's thumbnail image and its name.
         */
        final class CertificateAdapter extends CommonAdapter {

                public CertificateAdapter(Context context, List<UserCertificateVo> mData) {
                        super(context, mData, R.layout.act_study_statistical_item);
                }

                @Override
                protected void convert(ViewHolder vh, Object item, int position) {
                        UserCertificateVo data = (UserCertificateVo) item;

                        ImageView mIvItem = (ImageView) vh.findView(R.id.mIvItem);
                        ImageLoader.loadImage(mIvItem, data.getThumbUrl());
                        vh.setText2(R.id.mTvTitle, data.getCertificateName());
                }
        }

        /**
         * date is either "all" or a year entry from yearList. On success the statistics handler
         * always chains a certificate query, and that query's callbacks are what dismiss loading.
         */
        private void loadStatistics(String date) {
                ApiClient.queryByYear(date, new PagedJsonCallback() {

                        @Override
                        public void onSuccess(String jsonString, int totalPage, String lastTimestamp) {
                                // The response is parsed as a single statistics object, not a
                                // list.
                                StudyStasticVo data = JsonUtils.fromJson2(jsonString, StudyStasticVo.class);
                                scrollView.setVisibility(View.VISIBLE);
                                shareUrl = data.getShareUrl();

                                // header
                                nameView.setText(data.getUserRealName());
                                // Appending "" turns each value into text before it goes to
                                // setText.
                                levelView.setText(data.getLevel() + "");
                                percentView.setText(data.getBeatingPercent() + "%");
                                ImageLoader.loadAvatar(avatarView, data.getAvatarURL(), data.getGender());
                                // The label joins the count of study days with the study duration
                                // in minutes.
                                leanTimeView.setText(
                                                data.getDaysOnCount() + "天，学习时长" + data.getMinutesOnCount() + "");

                                courseCountView.setText(data.getCourseOnCount() + "");
                                courseCommentView.setText(data.getCourseCommentOnCount() + "");
                                courseLikeView.setText(data.getCourseAwasomedOnCount() + "");
                                passCountView.setText(data.getQuestOnCount() + "");
                                passStarView.setText(data.getQuestStarOnCount() + "");
                                passScoreView.setText(data.getQuestScoreOnCount() + "");
                                topicCountView.setText(data.getSubjectOnCount() + "");
                                topicReplyView.setText(data.getSubjectCommentOnCount() + "");
                                topicLikeView.setText(data.getSubjectAwasomedOnCount() + "");

                                // Only the first successful response builds yearList and picks the
                                // year label and picker visibility. Later loads go straight to the
                                // final branch.
                                if (yearList == null) {
                                        // This local variable shadows the field, which is why the
                                        // field is reached through the qualified outer reference.
                                        List<String> yearList = data.getUsedYear();
                                        StudyStatisticalActivity.this.yearList = new ArrayList<String>();
                                        // If the server sends no years, yearList stays empty and
                                        // does not even get the "all" key, so the last branch
                                        // below applies.
                                        if (yearList != null) {
                                                StudyStatisticalActivity.this.yearList.add("all");
                                                StudyStatisticalActivity.this.yearList.addAll(yearList);
                                        }

                                        // More than two entries means "all" plus at least two
                                        // years. The screen then shows the all-years label, makes
                                        // the chooser visible and queries certificates for "all".
                                        if (StudyStatisticalActivity.this.yearList.size() > 2) {
                                                yearView.setText("全部学习统计");
                                                chooseView.setVisibility(View.VISIBLE);
                                                // Certificates are queried with values read from
                                                // UserPrefs and CompanyPrefs, plus the year key
                                                // "all".
                                                ApiClient.queryMyCertificate(
                                                                UserPrefs.getString4("", ""),
                                                                CompanyPrefs.getString2("", ""), "all", new PagedJsonCallback() {

                                                                        @Override
                                                                        public void onSuccess(String jsonString, int totalPage, String lastTimestamp) {
                                                                                dismissLoading();
                                                                                // The certificate count shown is the size of the
                                                                                // parsed list, and each response installs a new
                                                                                // adapter that replaces the grid's contents.
                                                                                List<UserCertificateVo> cList = JsonUtils.fromJsonArray(jsonString, UserCertificateVo[].class);
                                                                                certificateGrid.setAdapter(new CertificateAdapter(context, cList));
                                                                                scrollView.setVisibility(View.VISIBLE);
                                                                                certificateCountView.setText(cList.size() + "");
                                                                        }

                                                                        @Override
                                                                        public void onFailure(int errorNo, String strMsg) {
                                                                                dismissLoading();
                                                                                MessageHelper.showToast(StudyStatisticalActivity.this, strMsg);
                                                                        }
                                                                });
                                        }
                                        else if (StudyStatisticalActivity.this.yearList.size() > 1) {
                                                yearView.setText(StudyStatisticalActivity.this.yearList.get(1) + "");
                                                chooseView.setVisibility(View.GONE);
                                                ApiClient.queryMyCertificate(
                                                                UserPrefs.getString4("", ""),
                                                                CompanyPrefs.getString2("", ""),
                                                                StudyStatisticalActivity.this.yearList.get(1),
                                                                new PagedJsonCallback() {

                                                                        @Override
                                                                        public void onSuccess(String jsonString, int totalPage, String lastTimestamp) {
                                                                                dismissLoading();
                                                                                List<UserCertificateVo> cList = JsonUtils.fromJsonArray(jsonString, UserCertificateVo[].class);
                                                                                certificateGrid.setAdapter(new CertificateAdapter(context, cList));
                                                                                scrollView.setVisibility(View.VISIBLE);
                                                                                certificateCountView.setText(cList.size() + "");
                                                                        }

                                                                        @Override
                                                                        public void onFailure(int errorNo, String strMsg) {
                                                                                dismissLoading();
                                                                                MessageHelper.showToast(StudyStatisticalActivity.this, strMsg);
                                                                        }
                                                                });
                                        } else {
                                                yearView.setText("全部学习统计");
                                                chooseView.setVisibility(View.GONE);
                                                ApiClient.queryMyCertificate(
                                                                UserPrefs.getString4("", ""),
                                                                CompanyPrefs.getString2("", ""), "all", new PagedJsonCallback() {

                                                                        @Override
                                                                        public void onSuccess(String jsonString, int totalPage, String lastTimestamp) {
                                                                                dismissLoading();
                                                                                List<UserCertificateVo> cList = JsonUtils.fromJsonArray(jsonString, UserCertificateVo[].class);
                                                                                certificateGrid.setAdapter(new CertificateAdapter(context, cList));
                                                                                scrollView.setVisibility(View.VISIBLE);
                                                                                certificateCountView.setText(cList.size() + "");
                                                                        }

                                                                        @Override
                                                                        public void onFailure(int errorNo, String strMsg) {
                                                                                dismissLoading();
                                                                                MessageHelper.showToast(StudyStatisticalActivity.this, strMsg);
                                                                        }
                                                                });
                                        }
                                } else {
                                        // Later loads pass the same key that was used for the
                                        // statistics, so the certificates match the year picked in
                                        // the popup.
                                        ApiClient.queryMyCertificate(
                                                        UserPrefs.getString4("", ""),
                                                        CompanyPrefs.getString2("", ""),
                                                        date, new PagedJsonCallback() {

                                                                @Override
                                                                public void onSuccess(String jsonString, int totalPage, String lastTimestamp) {
                                                                        dismissLoading();
                                                                        List<UserCertificateVo> cList = JsonUtils.fromJsonArray(jsonString, UserCertificateVo[].class);
                                                                        certificateGrid.setAdapter(new CertificateAdapter(context, cList));
                                                                        scrollView.setVisibility(View.VISIBLE);
                                                                        certificateCountView.setText(cList.size() + "");
                                                                }

                                                                @Override
                                                                public void onFailure(int errorNo, String strMsg) {
                                                                        dismissLoading();
                                                                        MessageHelper.showToast(StudyStatisticalActivity.this, strMsg);
                                                                }
                                                        });
                                }
                        }

                        // When the statistics request fails, no certificate query is made and the
                        // scroll view's visibility is left unchanged.
                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                                dismissLoading();
                                MessageHelper.showToast(StudyStatisticalActivity.this, strMsg);
                        }
                });
        }

        @Override
        public final void initLayout() {
                setContentView(R.layout.act_study_statistical);
        }
}
