/*
 * Shows a read-only summary of a prepared live session, passed in as the "liveDetail" extra, and
 * lets the user start it. initWidget tints the controls with the theme colour, hides the
 * cover-upload, save-trailer and document-upload controls, makes the text fields non-focusable,
 * and then fillLiveInfo copies liveDetail into the views. The header's right action opens
 * LiveEditorActivity with request code 2101; its result either replaces liveDetail and refills the
 * views, or closes this screen. The open-live button builds a LiveInfoVo from liveDetail, using
 * the current time as the begin time, and submits it through ApiClient.submitLiveInfo, showing a
 * toast on an empty response or on failure.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.ImagePicker;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveInfoVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveRelateVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.io.File;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * @Description: 开启直播 Activity
 */
public class LiveOpen2Activity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;
    @BindView(id = R.id.mLiveCover)
    private ImageView liveCover;
    @BindView(id = R.id.mUploadCoverLayout, click = true)
    private LinearLayout uploadCoverLayout;
    @BindView(id = R.id.mLiveNameEdit)
    private EditText liveNameEdit;
    @BindView(id = R.id.mLiveIntroductionEdit)
    private EditText liveIntroEdit;
    @BindView(id = R.id.mLiveTime)
    private TextView liveTimeText; // 直播时间
    @BindView(id = R.id.mLiveLabelEdit)
    private EditText liveLabelEdit;
    @BindView(id = R.id.mUploadFileName)
    private TextView uploadFileNameText; // 直播文档名称
    @BindView(id = R.id.mLiveUploadFile, click = true)
    private LinearLayout liveUploadFileLayout;
    @BindView(id = R.id.mPlaybackCheckBox, click = true)
    private LinearLayout playbackCheckLayout;
    @BindView(id = R.id.mPlaybackImage)
    private ImageView playbackImage; // 是否开启回看
    @BindView(id = R.id.mLivePostNoticeCheckBox, click = true)
    private LinearLayout postNoticeLayout;
    @BindView(id = R.id.mPostNoticeImage)
    private ImageView postNoticeImage; // 是否发布直播提醒
    @BindView(id = R.id.mSaveTrailer, click = true)
    private Button saveTrailerButton; // 保存预告
    @BindView(id = R.id.mOpenLive, click = true)
    private Button openLiveButton; // 开启直播

    @BindView(id = R.id.mSubmitLayout)
    private LinearLayout submitLayout;

    /**
     * Set in initData from the intent and replaced when the editor returns operation 1. Both
     * fillLiveInfo and the open-live click read from it.
     */
    private LiveDetailVo liveDetail; // 直播详情
    /**
     * Filled from liveDetail in fillLiveInfo, where it chooses the playback checkbox image. The
     * submit path reads liveDetail directly instead.
     */
    private boolean canReview = false; // 直播是否可以回看
    /**
     * Filled from liveDetail in fillLiveInfo to choose the notice checkbox image. Like canReview,
     * it is not what gets submitted.
     */
    private boolean sendNotice = false;// 是否发布直播提醒
    /**
     * Set from the document chosen under request code 2002; only its file name is shown.
     */
    private String filePath = "";

    @Override
    public void initLayout() {
        setContentView(R.layout.act_live_open);
    }

    @Override
    public void initData() {
        super.initData();
        // Null when the extra is absent, in which case fillLiveInfo leaves every view unfilled.
        liveDetail = (LiveDetailVo) getIntent().getSerializableExtra("liveDetail");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        header.setTitleWithRightText("开启直播", "编辑", new V4_HeaderView.OnHeaderClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                Intent intent = new Intent(LiveOpen2Activity.this, LiveEditorActivity.class);
                intent.putExtra("liveDetail", liveDetail);
                // The editor result comes back under request code 2101 and is handled in
                // onActivityResult.
                startActivityForResult(intent, 2101);
            }
        });

        // Theme colour goes to the upload layout background, the save-trailer button's stroke and
        // text, and the open-live button's fill.
        BackgroundTinter.applyThemeColor(liveUploadFileLayout);
        BackgroundTinter.setStrokeColor(saveTrailerButton, ThemeUtils.getThemeColor());
        saveTrailerButton.setTextColor(ThemeUtils.getThemeColor());
        BackgroundTinter.setFillColor(openLiveButton, ThemeUtils.getThemeColor());
        // The new params copy width and height from the current ones. Only the top margin is set,
        // from AppUtils.dpToPx(this, 32.0F), and the other margins are zero.
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(submitLayout.getLayoutParams());
        submitParams.setMargins(0, AppUtils.dpToPx(this, 32.0F), 0, 0);
        submitLayout.setLayoutParams(submitParams);

        // Clicks on these layouts are delivered to this activity's onClick.
        uploadCoverLayout.setOnClickListener(this);
        playbackCheckLayout.setOnClickListener(this);
        postNoticeLayout.setOnClickListener(this);
        // Hiding the cover-upload, save-trailer and document-upload controls leaves only viewing,
        // editing through the header and opening the live.
        uploadCoverLayout.setVisibility(View.GONE);
        saveTrailerButton.setVisibility(View.GONE);
        liveUploadFileLayout.setVisibility(View.GONE);

        // Non-focusable fields cannot take focus for typing, so text changes go through the editor
        // screen instead.
        liveNameEdit.setFocusable(false);
        liveIntroEdit.setFocusable(false);
        liveLabelEdit.setFocusable(false);

        fillLiveInfo();
    }

    private void fillLiveInfo() {
        if (liveDetail != null) {
            // The cover falls back to the live user's image when the session's imageUrl is null or
            // empty.
            if (!AppUtils.isNullOrEmpty(liveDetail.getImageUrl())) {
                ImageLoader.loadImage(liveCover, liveDetail.getImageUrl());
            } else {
                ImageLoader.loadImage(liveCover, liveDetail.getLiveUserImageUrl());
            }
            liveNameEdit.setText(liveDetail.getName());
            liveIntroEdit.setText(liveDetail.getDescription());
            // Begin and end times are combined into one display string by
            // LiveEditorActivity.formatTimeRange.
            liveTimeText.setText(LiveEditorActivity.formatTimeRange(liveDetail.getBeginTime(), liveDetail.getEndTime()));
            liveLabelEdit.setText(liveDetail.getTag());
            // The document name is written only when present. Otherwise the text view keeps what
            // it already showed, including after a refill from the editor.
            if (!AppUtils.isNullOrEmpty(liveDetail.getOriginalName())) {
                uploadFileNameText.setText(liveDetail.getOriginalName());
            }
            canReview = liveDetail.isCanReview();
            if (canReview) {
                playbackImage.setImageResource(R.drawable.check_box_checked2);
            } else {
                playbackImage.setImageResource(R.drawable.check_box_unchecked2);
            }
            sendNotice = liveDetail.isSendNotice();
            if (sendNotice) {
                postNoticeImage.setImageResource(R.drawable.check_box_checked2);
            } else {
                postNoticeImage.setImageResource(R.drawable.check_box_unchecked2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mOpenLive:
                JsonCallback callback = new JsonCallback() {

                    @Override
                    public void onSuccess(JSONObject json) {
                        super.onSuccess(json);
                        // A null or empty JSON object counts as a failure and gets the toast.
                        if (json != null && json.length() > 0) {
                            JsonUtils.fromJson(json.toString(), LiveRelateVo.class);
                        } else {
                            MessageHelper.showToast(LiveOpen2Activity.this, "获取信息失败，请稍后再试...");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        MessageHelper.showToast(LiveOpen2Activity.this, strMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                };
                // The request body is built entirely from liveDetail, except for the begin time.
                LiveInfoVo liveInfoVo = new LiveInfoVo();
                if (!AppUtils.isNullOrEmpty(liveDetail.getImageUrl())) {
                    liveInfoVo.setImageUrl(liveDetail.getImageUrl());
                }
                liveInfoVo.setName(liveDetail.getName());
                liveInfoVo.setDescription(liveDetail.getDescription());
                liveInfoVo.setTag(liveDetail.getTag());
                // The begin time is now, as epoch milliseconds from a Joda DateTime, not the
                // planned time held in liveDetail.
                liveInfoVo.setBeginTime(new DateTime().getMillis());
                liveInfoVo.setImageUrl(liveDetail.getImageUrl());
                liveInfoVo.setCanReview(liveDetail.getCanReview());
                liveInfoVo.setSendNotice(liveDetail.getSendNotice());
                liveInfoVo.setResourceId(liveDetail.getResourceId());
                // User and live ids are converted to strings for the call. The response goes to
                // the callback above.
                ApiClient.submitLiveInfo(String.valueOf(liveDetail.getLiveUserId()), String.valueOf(liveDetail.getLiveId()), liveInfoVo, callback);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled results leave the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Results for request codes 8001 and 8002 are only passed to ImagePicker. Only for
                // 8003 does a non-null return lead to ImagePicker.getImagePath being loaded into
                // the cover.
                case 8001:
                case 8002:
                    ImagePicker.handleActivityResult(this, requestCode, resultCode, data);
                    break;
                case 8003:
                    if (ImagePicker.handleActivityResult(this, requestCode, resultCode, data) != null) {
                        ImageLoader.loadImage(liveCover, ImagePicker.getImagePath());
                    }
                    break;
                case 2002: // 选择文档
                    if (data != null) {
                        // The returned Uri is resolved to a file path by StorageUtils2, and only
                        // the file's name is displayed. An empty path leaves the text unchanged.
                        Uri uri = data.getData();
                        if (uri != null) {
                            filePath = StorageUtils2.getFilePath(this, uri);
                            if (!AppUtils.isNullOrEmpty(filePath)) {
                                File file = new File(filePath);
                                String fileName = file.getName();
                                uploadFileNameText.setText(fileName);
                            }
                        }
                    }
                    break;
                case 2101:
                    if (data != null) {
                        // Operation defaults to 1, the refill path; if the returned liveDetail is
                        // null, fillLiveInfo then skips every view. Values other than 1 and -1 do
                        // nothing.
                        int operation = data.getIntExtra("operation", 1);
                        if (operation == 1) {
                            liveDetail = (LiveDetailVo) data.getSerializableExtra("liveDetail");
                            fillLiveInfo();
                        } else if (operation == -1) {// 编辑页返回 -1 时关闭当前页面
                            finish();
                        }
                    }
                    break;
            }
        }
    }
}
