/*
 * Collects a cover image, a live name and an introduction for a live-stream application, then
 * checks them when the header's right-hand button is pressed. The cover path arrives through
 * onActivityResult after the picture-source popup hands off to ImagePicker's camera or gallery. On
 * submit, the local cover is compressed and uploaded, and the coverPath field is then overwritten
 * with the upload response so that submitApply sends it along with the name and introduction. A
 * loading indicator is shown before compression and dismissed on compression or upload failure, or
 * in the create request's onFinish.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.ImagePicker;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.v4.compress.ImageCompressor;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.kymjs.kjframe.ui.BindView;

/**
 * 类描述 : 直播申请
 */
public class LiveApplyActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;
    @BindView(id = R.id.mLiveCover)
    private ImageView coverImage;
    @BindView(id = R.id.mUploadCoverLayout, click = true)
    private LinearLayout uploadCoverLayout;
    @BindView(id = R.id.mLiveNameEdit)
    private EditText liveNameEdit;
    @BindView(id = R.id.mLiveIntroductionEdit)
    private EditText liveIntroEdit;
    @BindView(id = R.id.mAgreeTermsLayout, click = true)
    private LinearLayout agreeTermsLayout;
    @BindView(id = R.id.mAgreeTerms)
    private ImageView agreeTermsIcon;
    @BindView(id = R.id.mLiveTerms, click = true)
    private TextView liveTermsText;

    /**
     * Built lazily on the first tap of the upload area and then reused, so its items and listeners
     * are set up only once.
     */
    ListPopupMenu picSourceDialog;
    /**
     * Holds the picked local file path until the upload succeeds, then the upload response string;
     * an empty value means no cover was chosen and blocks submission.
     */
    String coverPath = "";
    private String liveName = "", liveIntro = "";
    /**
     * Starts true, so the terms count as agreed until the user taps the terms row, and the first
     * tap unchecks it.
     */
    private boolean agreedToTerms = true;

    @Override
    public final void setRootView() {
        setContentView(R.layout.act_live_apply);
    }

    @Override
    public final void initData() {
        super.initData();
    }

    @Override
    public final void initWidget() {
        super.initWidget();
        // The terms text is bound without click = true in the other rows' sense only through this
        // call, so all three clickable views route into onClick below.
        uploadCoverLayout.setOnClickListener(this);
        agreeTermsLayout.setOnClickListener(this);
        liveTermsText.setOnClickListener(this);
        header.setTitleWithRightText("申请直播", "提交", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public final void onLeftClick() {
                finish();
            }

            @Override
            public final void onRightClick() {
                super.onRightClick();
                // The checks run in a fixed order (cover, name, introduction, terms); the first
                // failing check shows a toast and returns before any loading indicator is shown.
                if (AppUtils.isNullOrEmpty(coverPath)) {
                    MessageHelper.showToast(LiveApplyActivity.this,"请选择上传的封面");
                    return;
                }
                // Stored in a field rather than a local because submitApply reads liveName and
                // liveIntro later, after the asynchronous compression and upload have finished.
                liveName = liveNameEdit.getText().toString();
                if (AppUtils.isNullOrEmpty(liveName)) {
                    MessageHelper.showToast(LiveApplyActivity.this,"请输入直播名称");
                    return;
                }
                liveIntro = liveIntroEdit.getText().toString();
                if (AppUtils.isNullOrEmpty(liveIntro)) {
                    MessageHelper.showToast(LiveApplyActivity.this,"请输入直播介绍");
                    return;
                }
                if (!agreedToTerms) {
                    MessageHelper.showToast(LiveApplyActivity.this,"请先同意条款");
                    return;
                }
                if (AppUtils.isNullOrEmpty(coverPath)) {
                    showLoading();
                    submitApply();
                } else if (new File(coverPath).exists()){
                    showLoading();
                    List<String> list = new ArrayList<>();
                    list.add(coverPath);
                    // Only one path is queued, so the callback receives at most one compressed
                    // path plus a count of images that failed.
                    new ImageCompressor(LiveApplyActivity.this, list, new ImageCompressor.CompressCallback() {
                        @Override
                        public void onFinished(List<String> imgList, int failureCount) {
                            // Uploads only when nothing failed and a path came back; index 0 is
                            // the single queued cover.
                            if (failureCount <= 0 && imgList != null && !imgList.isEmpty()) {
                                ApiClient.uploadAvatarFile(imgList.get(0), new JsonCallback() {
                                    @Override
                                    public void onSuccess(String responseStr, String msg) {
                                        super.onSuccess(responseStr, msg);
                                        // After this assignment, a later press of the button runs
                                        // the File.exists check against this response value rather
                                        // than the original local file.
                                        coverPath = responseStr;
                                        submitApply();
                                    }

                                    @Override
                                    public void onFailure(int error_code, String msg) {
                                        super.onFailure(error_code, msg);
                                        MessageHelper.showToast(LiveApplyActivity.this,"封面上传失败，请重试...");
                                        // The toast is shown first, then loading is cleared so the
                                        // user can retry from the same screen.
                                        dismissLoading();
                                    }

                                    @Override
                                    public void showNetworkError(int returnCode, String errorMsg) {
                                        super.showNetworkError(returnCode, errorMsg);
                                        MessageHelper.showToast(LiveApplyActivity.this,"封面上传失败，请重试...");
                                        dismissLoading();
                                    }
                                });
                            } else {
                                dismissLoading();
                                MessageHelper.showToast(LiveApplyActivity.this,"部分图片压缩失败，请重试");
                            }
                        }
                    }).compress();
                } else {
                    // No loading was shown on this branch, so there is nothing to dismiss.
                    MessageHelper.showToast(LiveApplyActivity.this,"未找到封面文件，请重新选择");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mAgreeTermsLayout:
                // The flag and the checkbox icon are flipped together so the image always matches
                // the value that the submit check reads.
                agreedToTerms = !agreedToTerms;
                if (agreedToTerms) {
                    agreeTermsIcon.setImageResource(R.drawable.check_box_checked);
                } else {
                    agreeTermsIcon.setImageResource(R.drawable.check_box_unchecked);
                }
                break;
            case R.id.mLiveTerms:
                startActivity(new Intent(this, LiveTermsActivity.class));
                break;
            case R.id.mUploadCoverLayout:
                if (null == picSourceDialog) {
                    List<String> picSources = Arrays
                            .asList(getResources().getStringArray(R.array.pic_source));
                    picSourceDialog = new ListPopupMenu(this, picSources);
                    // Two colours for two entries; positions 0 and 1 below map to camera and
                    // gallery, so the order of R.array.pic_source must match, and any other
                    // position only dismisses the popup.
                    int[] itemColor = {getResources().getColor(R.color.txt_grey_1),
                            getResources().getColor(R.color.txt_grey_1)};
                    picSourceDialog.setItemColors(itemColor);
                    picSourceDialog.setCancelTextColor(getResources()
                            .getColor(R.color.v4_sup_fb4e4e));
                    picSourceDialog.setItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                                long id) {
                            if (position == 0) {
                                ImagePicker.openCamera(LiveApplyActivity.this);
                            } else if (position == 1) {
                                ImagePicker.openGallery(LiveApplyActivity.this);
                            }
                            picSourceDialog.dismiss();
                        }
                    });
                    picSourceDialog.setCancelListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            picSourceDialog.dismiss();
                        }
                    });
                    picSourceDialog.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
                } else {
                    // Prevents showing the already visible popup a second time on repeated taps.
                    if (!picSourceDialog.isShowing()) {
                        picSourceDialog.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
        }
    }

    /**
     * Sends liveName, liveIntro and coverPath to createLiveGroup; on success it shows a toast,
     * returns RESULT_OK to the caller and closes. dismissLoading sits in onFinish rather than in
     * onSuccess or onFailure, so those paths share it.
     */
    final void submitApply() {
        JsonCallback ajaxCallback = new JsonCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                super.onSuccess(jsonArray);
                MessageHelper.showToast(LiveApplyActivity.this,"提交成功，请耐心等待管理员审核...");
                setResult(RESULT_OK);
                finish();
            }

            // Adds nothing to the base handling, so no screen-specific message is shown when
            // creation fails.
            @Override
            public void onFailure(int error_code, String msg) {
                super.onFailure(error_code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        };
        ApiClient.createLiveGroup(liveName, liveIntro, coverPath, ajaxCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 8001 and 8002 the result is only passed to ImagePicker and its return value is
        // ignored; the cover is set only from an 8003 result.
        switch (requestCode) {
            case 8001:
            case 8002:
                ImagePicker.handleActivityResult(this, requestCode, resultCode, data);
                break;
            case 8003:
                String path = ImagePicker.handleActivityResult(this, requestCode, resultCode, data);
                // A null return means no image was produced; the displayed and stored path is then
                // read from ImagePicker.getPickedPath rather than from the returned value.
                if (null != path) {
                    coverPath = ImagePicker.getPickedPath();
                    ImageLoader.loadImage(coverImage , coverPath);
                }
                break;
        }
    }

}
