/*
 * Lets the user edit an existing live-broadcast notice passed in through the "liveDetail" intent
 * extra, then save or delete it and report the outcome to the caller. initData copies the current
 * times, cover and replay flag into liveInfo, and initViews fills the form from the same record.
 * onClick handles the time popup, cover and attachment picking, the two checkboxes, saving and
 * deleting. Saving validates the text fields, then runs the cover step and the attachment step;
 * each step sets its own done flag and calls submitLive, which sends liveInfo only when coverDone
 * and resourceDone are both true. On success the result intent carries "operation" 1 with the
 * updated liveDetail, or -1 after a delete.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.d;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PopupUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.ImagePicker;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveInfoVo;
import com.sylefen.saas_reconfiguration.v4.compress.ImageCompressor;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.BindView;

/**
 * 开启直播
 */
public class LiveEditorActivity extends BaseActivity {

    // 基础信息
    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;
    // 基础信息 -- 横铺视图
    @BindView(id = R.id.mTopView)
    private View topView;
    @BindView(id = R.id.mLiveCover)
    private ImageView coverImage;
    @BindView(id = R.id.mUploadCoverLayout, click = true)
    private LinearLayout uploadCoverLayout;
    // 基础信息 -- 直播名称
    @BindView(id = R.id.mLiveNameEdit)
    private EditText nameEdit;
    // 基础信息 -- 直播介绍
    @BindView(id = R.id.mLiveIntroductionEdit)
    private EditText introductionEdit;
    // 基础信息 -- 直播时间
    @BindView(id = R.id.mLiveTimeLayout, click = true)
    private LinearLayout timeLayout;
    @BindView(id = R.id.mLiveTime)
    TextView timeText;
    // 基础信息 -- 直播标签
    @BindView(id = R.id.mLiveLabelEdit)
    private EditText labelEdit;
    // 基础信息 -- 上传资料
    @BindView(id = R.id.mUploadFileName)
    private TextView uploadFileName;
    @BindView(id = R.id.mLiveUploadFile, click = true)
    private LinearLayout uploadFileLayout;
    // 基础信息 -- 开启回放
    @BindView(id = R.id.mPlaybackCheckBox, click = true)
    private LinearLayout playbackCheckBox;
    @BindView(id = R.id.mPlaybackImage)
    private ImageView playbackImage;
    // 基础信息 -- 发布直播预告
    @BindView(id = R.id.mLivePostNoticeCheckBox, click = true)
    private LinearLayout postNoticeCheckBox;
    @BindView(id = R.id.mPostNoticeImage)
    private ImageView postNoticeImage;

    // 保存下架共用Layout
    @BindView(id = R.id.mSubmitLayout)
    private LinearLayout submitLayout;
    /**
     * Bound to mSaveTrailer but labelled 删除 in initViews; its click opens the delete confirmation
     * in onClick, not a save.
     */
    @BindView(id = R.id.mSaveTrailer, click = true)
    private Button deleteTrailerButton;
    /**
     * Bound to mOpenLive and labelled 保存预告; its click runs the field checks, the uploads and
     * submitLive.
     */
    @BindView(id = R.id.mOpenLive, click = true)
    private Button saveTrailerButton;

    // 是否开启回放
    private boolean canReview = false;
    // 是否发布直播预告
    private boolean sendNotice = false;

    /**
     * Created on the first cover click and reused afterwards, so its item and cancel listeners are
     * attached only once.
     */
    ListPopupMenu picSourceDialog;
    /**
     * Empty means no new cover was picked here; a save then marks the cover step done at once and
     * keeps the image URL that initData copied into liveInfo. Set in onActivityResult for request
     * 8003.
     */
    private String coverLocalPath = "";
    /**
     * Local path of the attachment chosen through request 2003; when empty, a save skips the
     * attachment upload and sets resourceDone immediately.
     */
    private String attachmentPath = "";

    // 接口数据
    LiveInfoVo liveInfo = new LiveInfoVo();

    // 开始结束时间
    long startTime = 0;
    /**
     * Together with startTime, the range edited inside the time popup, in epoch milliseconds. Both
     * are seeded from liveDetail when the popup is first built and reach liveInfo only when the
     * popup's confirm button accepts them.
     */
    long endTime = 0;

    /**
     * Built on the first click of the time row and then reused, so times edited in it persist
     * between openings.
     */
    PopupWindow timePopup;

    /**
     * Reset to false with resourceDone at the start of each save; each is set true by its own
     * step, and submitLive checks both, so whichever step finishes last sends the update.
     */
    private boolean coverDone = false;
    boolean resourceDone = false;
    /**
     * Count of delayed re-queries already made for the uploaded attachment; the retry check caps
     * it at 10 and resets it to 0 once the cap is reached.
     */
    int retryCount = 0;

    /**
     * The record being edited; updated from liveInfo after a successful save and sent back to the
     * caller in the result intent.
     */
    private LiveDetailVo liveDetail;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_live_open);
    }

    @Override
    public final void initData() {
        super.initData();
        // The caller must supply a serialized LiveDetailVo under "liveDetail"; the lines below
        // read from it directly.
        liveDetail = (LiveDetailVo) getIntent().getSerializableExtra("liveDetail");

        // Seeding liveInfo with the stored times, cover URL and replay flag means a save sends
        // these unchanged values when the user touches neither the time popup nor the cover.
        liveInfo.setBeginTime(liveDetail.getBeginTime());
        liveInfo.setEndTime(liveDetail.getEndTime());
        liveInfo.setImageUrl(liveDetail.getImageUrl());
        liveInfo.setCanReview(liveDetail.getCanReview());
        // getCanReview is an int here: 1 means replay on, any other value off.
        canReview = liveDetail.getCanReview() == 1 ? true : false;
    }

    @Override
    public final void initViews() {
        super.initViews();
        // The left header button closes the screen without setting a result.
        header.setTitleAndListener("开启直播", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // 颜色处理
        BackgroundTinter.applyThemeColor(uploadFileLayout);
        // The delete button gets a theme-coloured outline and text, the save button a
        // theme-coloured fill.
        BackgroundTinter.setStrokeColor(deleteTrailerButton, ThemeUtils.getThemeColor());
        deleteTrailerButton.setTextColor(ThemeUtils.getThemeColor());
        BackgroundTinter.setFillColor(saveTrailerButton, ThemeUtils.getThemeColor());

        uploadCoverLayout.setOnClickListener(this);
        playbackCheckBox.setOnClickListener(this);
        postNoticeCheckBox.setOnClickListener(this);
        timeLayout.setVisibility(View.VISIBLE);
        deleteTrailerButton.setText("删除");
        saveTrailerButton.setText("保存预告");

        // Copies the current layout params so their other values are kept and only a 32 dp top
        // margin is added to the button row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(submitLayout.getLayoutParams());
        params.setMargins(0, AppUtils.dpToPx(this, 32.0F), 0, 0);
        submitLayout.setLayoutParams(params);

        if (liveDetail != null) {
            // Falls back to liveUserImageUrl when the record has no cover image URL of its own.
            if (!AppUtils.isNullOrEmpty(liveDetail.getImageUrl())) {
                ImageLoader.loadImage(coverImage, liveDetail.getImageUrl());
            } else {
                ImageLoader.loadImage(coverImage, liveDetail.getLiveUserImageUrl());
            }
            nameEdit.setText(liveDetail.getName());
            introductionEdit.setText(liveDetail.getDescription());
            timeText.setText(formatTimeRange(liveDetail.getBeginTime(), liveDetail.getEndTime()));
            labelEdit.setText(liveDetail.getTag());

            // Keeps the layout's default text when no attachment name is stored; submitLive later
            // copies this text back as originalName.
            if (!AppUtils.isNullOrEmpty(liveDetail.getOriginalName())) {
                uploadFileName.setText(liveDetail.getOriginalName());
            }

            // Replaces the value set in initData with the boolean accessor; the checkbox image is
            // then chosen to match, and sendNotice below is handled the same way.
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

    /**
     * Dispatches on the clicked view id. Checkbox clicks only flip a flag and its image, the time
     * row opens the range popup, the cover and attachment rows start pickers whose results arrive
     * in onActivityResult, mOpenLive saves and mSaveTrailer deletes.
     */
    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mLivePostNoticeCheckBox:
                // The flag reaches liveInfo only as 1 or 0 when saving; toggling alone sends
                // nothing.
                sendNotice = !sendNotice;
                if (sendNotice) {
                    postNoticeImage.setImageResource(R.drawable.check_box_checked2);
                } else {
                    postNoticeImage.setImageResource(R.drawable.check_box_unchecked2);
                }
                break;
            case R.id.mLiveTimeLayout:
                if (timePopup == null) {
                    View convertView = LayoutInflater.from(this).inflate(R.layout.popup_live_select_time, null);
                    View topShadow = convertView.findViewById(R.id.mTopShadow);
                    TextView cancelView = (TextView) convertView.findViewById(R.id.mCancel);
                    TextView ascertainView = (TextView) convertView.findViewById(R.id.mAscertain);
                    LinearLayout startTimeLayout = (LinearLayout) convertView.findViewById(R.id.mStartTimeLayout);
                    LinearLayout endTimeLayout = (LinearLayout) convertView.findViewById(R.id.mEndTimeLayout);
                    final TextView startTimeText = (TextView) convertView.findViewById(R.id.mStartTime);
                    final TextView endTimeText = (TextView) convertView.findViewById(R.id.mEndTime);

                    // The working times come from the record, not from liveInfo, and are read only
                    // when the popup is first built.
                    startTime = liveDetail.getBeginTime();
                    endTime = liveDetail.getEndTime();
                    startTimeText.setText(new DateTime(startTime).toString("YYYY/MM/dd HH:mm"));
                    endTimeText.setText(new DateTime(endTime).toString("YYYY/MM/dd HH:mm"));

                    // Any touch on the shaded area dismisses the popup; returning false lets the
                    // touch continue to other handlers.
                    topShadow.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (timePopup != null) {
                                timePopup.dismiss();
                            }
                            return false;
                        }
                    });
                    // Cancelling keeps startTime and endTime as edited but leaves liveInfo and the
                    // time row unchanged.
                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (timePopup != null) {
                                timePopup.dismiss();
                            }
                        }
                    });
                    ascertainView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Equal start and end are rejected. Example: start 10:00 with end
                            // 10:00 shows the toast; end 10:30 dismisses the popup, stores both in
                            // liveInfo and, for a range ending today, shows "10:00 － 10:30".
                            if (endTime > startTime) {
                                if (timePopup != null) {
                                    timePopup.dismiss();
                                }
                                liveInfo.setBeginTime(startTime);
                                liveInfo.setEndTime(endTime);
                                timeText.setText(formatTimeRange(startTime, endTime));
                            } else {
                                MessageHelper.showToast(LiveEditorActivity.this, "结束时间不能小于开始时间");
                            }
                        }
                    });
                    startTimeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Receives the date chosen in the start picker; a date before the
                            // current moment is refused with a toast and leaves startTime as it
                            // was, otherwise it becomes startTime and the popup text updates.
                            d myS = new d() {
                                @Override
                                public void a(Date date) {
                                    DateTime now = new DateTime();
                                    DateTime selected = new DateTime(date);
                                    if (selected.isBefore(now)) {
                                        MessageHelper.showToast(LiveEditorActivity.this, "开始时间不能小于当前时间");
                                    } else {
                                        startTime = selected.getMillis();
                                        startTimeText.setText(selected.toString("YYYY/MM/dd HH:mm"));
                                    }
                                }
                            };
                            DateTime now = new DateTime();
                            // When the stored start has already passed, the picker opens at the
                            // current time instead of the old value; otherwise it opens at
                            // startTime. The two branches differ only in that default.
                            if (startTime < now.getMillis()) {
                                com.github.jjobes.slidedatetimepicker.e.a_2 myC = new com.github.jjobes.slidedatetimepicker
                                        .e.a_2(getSupportFragmentManager());
                                myC.b = now.toDate();// 默认
                                myC.a = myS;
                                myC.c = now.toDate();// 时间区间
                                myC.a().b().a();// 创建并显示
                            } else {
                                com.github.jjobes.slidedatetimepicker.e.a_2 myC = new com.github.jjobes.slidedatetimepicker
                                        .e.a_2(getSupportFragmentManager());
                                myC.b = new Date(startTime);// 默认
                                myC.a = myS;
                                myC.c = now.toDate();// 时间区间
                                myC.a().b().a();// 创建并显示
                            }
                        }
                    });
                    endTimeLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // End dates earlier than the current startTime are refused with a
                            // toast; an end equal to the start is accepted here and is rejected
                            // only by the confirm button.
                            d myS = new d() {
                                @Override
                                public void a(Date date) {
                                    DateTime selected = new DateTime(date);
                                    if (selected.isBefore(new DateTime(startTime))) {
                                        MessageHelper.showToast(LiveEditorActivity.this, "结束时间不能小于开始时间");
                                    } else {
                                        endTime = selected.getMillis();
                                        endTimeText.setText(selected.toString("YYYY/MM/dd HH:mm"));
                                    }
                                }
                            };
                            // Moves endTime up to startTime before the picker opens, so its
                            // default is never before the start. Example: start 15:00 with end
                            // 14:00 opens at 15:00. This assignment stays even if no date is then
                            // chosen.
                            if (endTime < startTime) {
                                endTime = startTime;
                            }
                            com.github.jjobes.slidedatetimepicker.e.a_2 myC = new com.github.jjobes.slidedatetimepicker
                                    .e.a_2(getSupportFragmentManager());
                            myC.b = new Date(endTime); // 默认
                            myC.a = myS;
                            myC.c = new DateTime().toDate(); // 时间区间
                            myC.a().b().a();// 创建并显示
                        }
                    });

                    // Fills the whole screen; the interceptor below dismisses it on ACTION_OUTSIDE
                    // and returns false so the touch is still handled as usual.
                    timePopup = PopupUtils.createPopupWindow(context, convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    timePopup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                timePopup.dismiss();
                            }
                            return false;
                        }
                    });
                }
                // Runs on every click, showing either the new popup or the reused one with its
                // last edited times.
                PopupUtils.showPopupAtBottom(context, timePopup, topView);
                break;
            case R.id.mLiveUploadFile:
                // 附件
                Intent target = new Intent(Intent.ACTION_GET_CONTENT);
                // Any MIME type is allowed and CATEGORY_OPENABLE limits the choice to files that
                // can be opened as a stream; the Uri comes back in onActivityResult under request
                // code 2003.
                target.setType("*/*");
                target.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(Intent.createChooser(target, "选择上传文件"), 2003);
                } catch (ActivityNotFoundException ex) {
                    // startActivityForResult throws ActivityNotFoundException when no app can
                    // handle the chooser intent.
                    MessageHelper.showToast(this, "Please install a File Manager.");
                }
                break;
            case R.id.mOpenLive: {
                // The three text fields are checked in this order, and the first empty one stops
                // the save with its own toast before anything is uploaded or sent.
                String name = nameEdit.getText().toString();
                if (AppUtils.isNullOrEmpty(name)) {
                    MessageHelper.showToast(this, "请输入直播名称");
                    return;
                }
                String intro = introductionEdit.getText().toString();
                if (AppUtils.isNullOrEmpty(intro)) {
                    MessageHelper.showToast(this, "请输入直播介绍");
                    return;
                }
                String label = labelEdit.getText().toString();
                if (AppUtils.isNullOrEmpty(label)) {
                    MessageHelper.showToast(this, "请输入直播标签");
                    return;
                }
                liveInfo.setName(name);
                liveInfo.setDescription(intro);
                liveInfo.setTag(label);
                // The booleans are stored as 1 or 0 in liveInfo.
                liveInfo.setCanReview(canReview ? 1 : 0);
                liveInfo.setSendNotice(sendNotice ? 1 : 0);

                // Cleared so flags from an earlier save attempt cannot count; each step below must
                // set its own flag again.
                coverDone = false;
                resourceDone = false;
                // 上传封面
                if (!AppUtils.isNullOrEmpty(coverLocalPath)) {
                    // A new cover is compressed first; coverDone is set only inside the callbacks
                    // below, after liveInfo holds the cover URL.
                    File imgFile = new File(coverLocalPath);
                    if (imgFile.exists()) {
                        List<String> imgPathList = new ArrayList<String>();
                        imgPathList.add(coverLocalPath);
                        ImageCompressor compress = new ImageCompressor(this, imgPathList, new ImageCompressor
                                .CompressCallback() {
                            @Override
                            public void onFinished(List<String> compressImgList, int errorCode) {
                                // A positive errorCode, a null list or an empty list all count as
                                // failure; only the first entry is used because a single path was
                                // passed in.
                                if (errorCode > 0 || (compressImgList == null || compressImgList.isEmpty())) {
                                    dismissLoading();
                                    MessageHelper.showToast(LiveEditorActivity.this, "部分图片压缩失败，请重试");
                                    return;
                                }

                                showLoading();
                                String imgUrl = compressImgList.get(0);
                                // An entry already starting with "http" is used as the cover URL
                                // as it is; a local path is uploaded with uploadAvatarFile and the
                                // URL passed to onSuccess is used instead.
                                if (imgUrl.startsWith("http")) {
                                    liveInfo.setImageUrl(imgUrl);
                                    coverDone = true;
                                    submitLive();
                                } else {
                                    ApiClient.uploadAvatarFile(imgUrl, new JsonCallback() {
                                        @Override
                                        public void onSuccess(String imgUrl, String strJson) {
                                            super.onSuccess(imgUrl, strJson);
                                            // An empty URL from the upload counts as failure and
                                            // the save stops here.
                                            if (!AppUtils.isNullOrEmpty(imgUrl)) {
                                                liveInfo.setImageUrl(imgUrl);
                                                coverDone = true;
                                                submitLive();
                                            } else {
                                                MessageHelper.showToast(LiveEditorActivity.this, "上传封面失败，请重试...");
                                                dismissLoading();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String responseJson) {
                                            super.onFailure(code, responseJson);
                                            MessageHelper.showToast(LiveEditorActivity.this, "上传封面失败，请重试...");
                                            dismissLoading();
                                        }

                                        @Override
                                        public void onError(int errorNo, String strMsg) {
                                            super.onError(errorNo, strMsg);
                                            MessageHelper.showToast(LiveEditorActivity.this, "上传封面失败，请重试...");
                                            dismissLoading();
                                        }
                                    });
                                }
                            }
                        });
                        compress.compress();
                    }
                } else {
                    coverDone = true;
                }

                // The attachment goes through three calls: uploadFileByType with type "4" returns
                // a signature, uploadFileToOss sends the file with it, and uploadByOss on host
                // plus dir returns the resource id. resourceDone is set only after the id is
                // stored in liveInfo.
                if (!AppUtils.isNullOrEmpty(attachmentPath)) {
                    final File file = new File(attachmentPath);
                    // 1. 获取uploadSign
                    ApiClient.uploadFileByType(file.getName(), "4", new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject responseJson) {
                            super.onSuccess(responseJson);
                            if (responseJson != null) {
                                // The response is converted into OSSSignatureBean, whose host and
                                // dir are used again to query the uploaded file.
                                final OSSSignatureBean ossSignatureBean = JsonUtils.fromJson2(responseJson.toString(), OSSSignatureBean.class);
                                ApiClient.uploadFileToOss(file, ossSignatureBean, new l() {
                                    @Override
                                    public void b(String strMsg) {
                                        super.b(strMsg);
                                        final String path = ossSignatureBean.getHost() + ossSignatureBean.getDir();
                                        ApiClient.uploadByOss(path, null, new l() {
                                            @Override
                                            public void b(String strMsg) {
                                                super.b(strMsg);
                                                if (!AppUtils.isNullOrEmpty(strMsg)) {
                                                    try {
                                                        JSONObject jsonObject = JsonUtils.parseJsonObject(strMsg);
                                                        // Only a reply with flag true and code 0 is
                                                        // accepted; its "result" becomes the resource id. A
                                                        // missing key makes the JSON getter throw, and the
                                                        // catch leads to the failure toast below.
                                                        if (jsonObject.getBoolean("flag") && jsonObject.getInt("code") == 0) {
                                                            liveInfo.setResourceId(jsonObject.getLong("result"));
                                                            resourceDone = true;
                                                            submitLive();
                                                            return;
                                                        } else {
                                                            // 资源尚未就绪，延迟后重新查询，最多10次
                                                            if (retryCount < 10) {
                                                                retryCount++;
                                                                // Passing this same callback to the delayed query
                                                                // sends each reply through this method again, with
                                                                // the same path and the shared retryCount.
                                                                final l queryCallback = this;
                                                                new Handler().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        ApiClient.uploadByOss(path, null, queryCallback);
                                                                    }
                                                                }, 500);
                                                                
                                                                return;
                                                            }
                                                            retryCount=0;
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // Reached after an empty message, a caught exception
                                                // or exhausted retries.
                                                MessageHelper.showToast(LiveEditorActivity.this, getString(R.string.data_upload_failure));
                                                dismissLoading();
                                            }

                                            @Override
                                            public void b(int errorNo, String strMsg) {
                                                // The two-argument b override of the query callback
                                                // shows the network error toast and hides the
                                                // loading indicator.
                                                super.b(errorNo, strMsg);
                                                MessageHelper.showToast(LiveEditorActivity.this, getString(R.string.netWork_error));
                                                dismissLoading();
                                            }
                                        });
                                    }

                                    @Override
                                    public void b(int errorNo, String strMsg) {
                                        super.b(errorNo, strMsg);
                                        MessageHelper.showToast(LiveEditorActivity.this, getString(R.string.data_upload_failure));
                                        dismissLoading();
                                    }
                                });
                            } else {
                                MessageHelper.showToast(LiveEditorActivity.this, getString(R.string.data_upload_failure));
                                dismissLoading();
                            }
                        }

                        @Override
                        public void onFailure(int code, String responseJson) {
                            super.onFailure(code, responseJson);
                            // Hides the loading indicator without a toast.
                            dismissLoading();
                        }

                        @Override
                        public void showNetworkError(int errorNo, String strMsg) {
                            super.showNetworkError(errorNo, strMsg);
                            MessageHelper.showToast(LiveEditorActivity.this, getString(R.string.netWork_error));
                            dismissLoading();
                        }
                    });
                } else {
                    resourceDone = true;
                }
                // Called right after both steps have started; it sends only if both flags are true
                // by then, as when no new cover and no attachment are pending. Otherwise the
                // update is sent by the call from whichever upload callback completes last.
                submitLive();
            }
            break;
            case R.id.mPlaybackCheckBox:
                // Toggles the replay flag and swaps its checkbox image; liveInfo gets it as 1 or 0
                // only on save.
                canReview = !canReview;
                if (canReview) {
                    playbackImage.setImageResource(R.drawable.check_box_checked2);
                } else {
                    playbackImage.setImageResource(R.drawable.check_box_unchecked2);
                }
                break;
            case R.id.mSaveTrailer:
                // Asks for confirmation first; onSure deletes the record by its liveId, and
                // onCancel does nothing.
                new ConfirmDialog(this, "你确定要删除该预告吗？", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onSure() {
                        // 删除直播课
                        ApiClient.deleteLive(String.valueOf(liveDetail.getLiveId()), new JsonCallback() {
                            @Override
                            public void onSuccess(String strJson) {
                                super.onSuccess(strJson);
                                MessageHelper.showToast(LiveEditorActivity.this, "删除成功");
                                Intent intent = new Intent();
                                // "operation" -1 tells the caller the record was deleted;
                                // submitLive returns 1 for an update.
                                intent.putExtra("operation", -1);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onFailure(int code, String responseJson) {
                                super.onFailure(code, responseJson);
                                // The raw response body is shown as the toast text.
                                MessageHelper.showToast(LiveEditorActivity.this, responseJson);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
                break;
            case R.id.mUploadCoverLayout:
                // 获取图片
                if (picSourceDialog == null) {
                    // The items come from R.array.pic_source; both item colours are the same grey,
                    // and the cancel text gets its own colour.
                    List<String> list = Arrays.asList(getResources().getStringArray(R.array.pic_source));
                    picSourceDialog = new ListPopupMenu(this, list);
                    int[] colors = {getResources().getColor(R.color.txt_grey_1), getResources().getColor(R
                            .color.txt_grey_1)};
                    picSourceDialog.setItemColors(colors);
                    picSourceDialog.setCancelTextColor(getResources().getColor(R.color.v4_sup_fb4e4e));
                    picSourceDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 opens the camera and 1 the album; any other position only
                            // closes the menu, which is dismissed in every case.
                            if (position == 0) {
                                ImagePicker.openCamera(LiveEditorActivity.this);
                            } else if (position == 1) {
                                ImagePicker.openAlbum(LiveEditorActivity.this);
                            }
                            picSourceDialog.dismiss();
                        }
                    });
                    picSourceDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            picSourceDialog.dismiss();
                        }
                    });
                    picSourceDialog.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
                } else {
                    // Shows the reused menu only when it is not already on screen.
                    if (!picSourceDialog.isShowing()) {
                        picSourceDialog.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
        }
    }

    /**
     * Routes activity results: 8001 and 8002 go to ImagePicker only, a non-null result for 8003
     * makes the image at getCropPath the new cover, and 2003 turns the chosen attachment Uri into
     * a file path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8001:
            case 8002:
                // The handler's return value is ignored here; only request 8003 updates the cover.
                ImagePicker.handleResult(this, requestCode, resultCode, data);
                break;
            case 8003:
                if (ImagePicker.handleResult(this, requestCode, resultCode, data) != null) {
                    coverLocalPath = ImagePicker.getCropPath();
                    ImageLoader.loadImage(coverImage, coverLocalPath);
                }
                break;
            case 2003:
                if (data != null && data.getData() != null) {
                    // StorageUtils2 converts the content Uri into a path; an empty result leaves
                    // the shown file name unchanged, but attachmentPath still takes that empty
                    // value.
                    attachmentPath = StorageUtils2.getFilePath(this, data.getData());
                    if (!AppUtils.isNullOrEmpty(attachmentPath)) {
                        File file = new File(attachmentPath);
                        uploadFileName.setText(file.getName());
                    }
                }
                break;
        }
    }

    /**
     * Sends liveInfo only when both done flags are true, so every step can call it and the last
     * one to finish triggers the update. On success it copies liveInfo into liveDetail and returns
     * it with "operation" 1 before closing; onFinish hides the loading indicator.
     */
    final void submitLive() {
        if (coverDone && resourceDone) {
            showLoading();
            JsonCallback callback = new JsonCallback() {
                @Override
                public void onSuccess(String strJson) {
                    super.onSuccess(strJson);
                    MessageHelper.showToast(LiveEditorActivity.this, "保存预告成功");
                    if (!AppUtils.isNullOrEmpty(liveInfo.getImageUrl())) {
                        liveDetail.setImageUrl(liveInfo.getImageUrl());
                    }
                    liveDetail.setName(liveInfo.getName());
                    liveDetail.setDescription(liveInfo.getDescription());
                    liveDetail.setTag(liveInfo.getTag());
                    liveDetail.setBeginTime(liveInfo.getBeginTime());
                    liveDetail.setEndTime(liveInfo.getEndTime());
                    liveDetail.setImageUrl(liveInfo.getImageUrl());
                    liveDetail.setCanReview(liveInfo.getCanReview());
                    liveDetail.setSendNotice(liveInfo.getSendNotice());
                    liveDetail.setResourceId(liveInfo.getResourceId());
                    // The attachment name shown on screen becomes originalName; an empty label
                    // stores "".
                    if (!AppUtils.isNullOrEmpty(uploadFileName.getText().toString())) {
                        liveDetail.setOriginalName(uploadFileName.getText().toString());
                    } else {
                        liveDetail.setOriginalName("");
                    }
                    Intent intent = new Intent();
                    intent.putExtra("operation", 1);
                    intent.putExtra("liveDetail", liveDetail);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailure(int code, String responseJson) {
                    super.onFailure(code, responseJson);
                    MessageHelper.showToast(LiveEditorActivity.this, "保存预告失败");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }
            };
            // The record's liveUserId and liveId, as strings, identify which live is updated.
            ApiClient.updateLiveInfo(String.valueOf(liveDetail.getLiveUserId()), String.valueOf(liveDetail.getLiveId()), liveInfo, callback);
        }
    }

    /**
     * Builds the text for the time row. Full dates with year are used unless start <= end and both
     * fall in the current year; then month and day are shown when the range spans days or ends
     * after today, and only hours when it ends today or earlier. Example: on 03/01, 03/05 10:00 to
     * 12:00 gives "03/05 10:00 － 03/05 12:00", while on 03/05 the same range gives "10:00 －
     * 12:00".
     */
    public static String formatTimeRange(long start, long end) {
        DateTime startTime = new DateTime(start);
        DateTime endTime = new DateTime(end);
        DateTime currTime = new DateTime();
        if (start <= end && endTime.getYear() == currTime.getYear() && startTime.getYear() == currTime.getYear()) {
            // Comparing day-of-year values is valid here because both dates are in the current
            // year.
            if (endTime.getDayOfYear() > startTime.getDayOfYear()) {
                return startTime.toString("MM/dd HH:mm") + " － " + endTime.toString("MM/dd HH:mm");
            } else if (endTime.getDayOfYear() > currTime.getDayOfYear()) {
                return startTime.toString("MM/dd HH:mm") + " － " + endTime.toString("MM/dd HH:mm");
            } else {
                return startTime.toString("HH:mm") + " － " + endTime.toString("HH:mm");
            }
        } else {
            return startTime.toString("YYYY/MM/dd HH:mm") + " － " + endTime.toString("YYYY/MM/dd HH:mm");
        }
    }

}
