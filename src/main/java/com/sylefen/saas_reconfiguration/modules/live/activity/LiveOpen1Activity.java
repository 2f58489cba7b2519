/*
 * Collects a live broadcast's name, introduction, tag, optional cover image and optional
 * attachment, then either starts the live at once or saves it as a trailer with a chosen time
 * window. Both actions rebuild liveInfo through checkInput, record the choice in pendingAction,
 * clear coverReady and fileReady, and start any uploads they need. Cover uploads and the
 * three-step attachment chain (signature request, OSS upload, resource registration) run in
 * callbacks that set their flag and then call submitTrailer or submitLive according to
 * pendingAction. Those two methods send their request only when both flags are true, so whichever
 * step finishes last triggers the submission.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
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
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveRelateVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveUserDetailVo;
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
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * Screen for opening or scheduling a live. Its fields are shared by every click handler and async
 * callback below, so a callback that finishes late always reads the values left by the most recent
 * button press.
 */
public class LiveOpen1Activity extends BaseActivity
{

    @BindView(id = R.id.mTopView)
    private View topView;

    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;

    /**
     * 直播封面
     */
    @BindView(id = R.id.mLiveCover)
    private ImageView liveCoverImage;

    /**
     * 直播封面默认显示
     */
    @BindView(id = R.id.mUploadCoverLayout, click = true)
    private LinearLayout uploadCoverLayout;

    /**
     * 直播名称
     */
    @BindView(id = R.id.mLiveNameEdit)
    private EditText liveNameEdit;

    /**
     * 直播简介
     */
    @BindView(id = R.id.mLiveIntroductionEdit)
    private EditText liveIntroEdit;

    /**
     * 直播开始时间
     */
    @BindView(id = R.id.mLiveTimeLayout)
    private LinearLayout liveTimeLayout;
    /**
     * Hidden along with liveTimeLayout in initViews. Start and end times are picked only in the
     * trailer popup, never on the form itself.
     */
    @BindView(id = R.id.mLiveTimeView)
    private View liveTimeView;

    /**
     * 直播标签
     */
    @BindView(id = R.id.mLiveLabelEdit)
    private EditText liveLabelEdit;

    /**
     * 直播上传的文件名
     */
    @BindView(id = R.id.mUploadFileName)
    private TextView uploadFileNameView;

    /**
     * 直播上传文件
     */
    @BindView(id = R.id.mLiveUploadFile, click = true)
    private LinearLayout liveUploadFileLayout;

    /**
     * 直播是否允许回放
     */
    @BindView(id = R.id.mPlaybackCheckBox, click = true)
    private LinearLayout playbackCheckBox;

    /**
     * Shows the state of playbackChecked. The image is swapped by the mPlaybackCheckBox branch of
     * onClick.
     */
    @BindView(id = R.id.mPlaybackImage)
    private ImageView playbackImage;



    /**
     * 直播开启后是否提醒
     */
    @BindView(id = R.id.mLivePostNoticeCheckBox, click = true)
    private LinearLayout postNoticeCheckBox;

    /**
     * Shows the state of postNoticeChecked. The image is swapped by the mLivePostNoticeCheckBox
     * branch of onClick.
     */
    @BindView(id = R.id.mPostNoticeImage)
    private ImageView postNoticeImage;

    /**
     * 保存到预告
     */
    @BindView(id = R.id.mSaveTrailer, click = true)
    private Button saveTrailerButton;

    /**
     * 开启直播
     */
    @BindView(id = R.id.mOpenLive, click = true)
    private Button openLiveButton;

    /**
     * Read from the "liveUserDetail" intent extra. It must be present, because initViews,
     * submitTrailer and submitLive all dereference it without a null check. Its live user id is
     * the first argument of both server submissions.
     */
    private LiveUserDetailVo liveUserDetail;

    /**
     * Selects which submit an async upload callback calls: 1 means submitTrailer (set by
     * mSaveTrailer) and 2 means submitLive (set by mOpenLive). At 0, before any button press, the
     * callbacks set their flag but submit nothing.
     */
    int pendingAction = 0;

    /**
     * Toggled by the playback row. checkInput copies it into liveInfo as 1 or 0.
     */
    private boolean playbackChecked = false;

    /**
     * Toggled by the notice row. checkInput copies it into liveInfo as 1 or 0.
     */
    private boolean postNoticeChecked = false;

    /**
     * Built on the first cover tap and reused afterwards, so its listeners are attached only once.
     */
    ListPopupMenu picSourcePopup;

    /**
     * An empty value means no cover was chosen, and that counts as ready. It is set from
     * ImagePicker after result 8003. The submit paths treat a value starting with "http" as
     * already uploaded and send it as it is.
     */
    String coverPath = "";

    /**
     * Local path of the attachment, resolved by StorageUtils2 from the chooser result. An empty
     * value means there is no attachment, and fileReady is set at once.
     */
    String filePath = "";

    /**
     * Request payload for both submissions. checkInput replaces it with a new instance on every
     * attempt, so times, image URL and resource id have to be set after checkInput returns true.
     */
    LiveInfoVo liveInfo = new LiveInfoVo();

    /**
     * Trailer time popup, built on the first save tap. Its listeners read and write startTime and
     * endTime, and later taps only show it again.
     */
    PopupWindow timePopup;

    /**
     * Trailer start in epoch milliseconds. It is set to "now" when the popup is built and after
     * that only by the start picker, which rejects past times.
     */
    long startTime = 0;

    /**
     * Trailer end in epoch milliseconds. The confirm button requires it to be strictly greater
     * than startTime.
     */
    long endTime = 0;

    /**
     * Cleared at the start of each submit attempt. It becomes true when no cover is set, when the
     * cover is a remote URL, or when the upload returns a URL.
     */
    boolean coverReady = false;   //封面是否上传成功

    /**
     * Cleared at the start of each submit attempt. It becomes true when there is no attachment, or
     * when submitResourceUrl gets a successful registration response.
     */
    boolean fileReady = false;  //文件是否上传成功

    /**
     * Counts delayed re-posts in submitResourceUrl, capped at 10. It goes back to zero only on the
     * path where the cap has been reached, so the count carries across attempts until then.
     */
    int retryCount = 0;   //重试次数

    @Override
    public final void initContentView()
    {
        setContentView(R.layout.act_live_open);
    }

    /**
     * Reads the user detail before initViews runs, because initViews uses it for the cover
     * preview.
     */
    @Override
    public final void readIntentExtras()
    {
        super.readIntentExtras();
        liveUserDetail = (LiveUserDetailVo) getIntent().getSerializableExtra("liveUserDetail");
    }

    /**
     * Sets the header to a title with a close icon, hides the left side, tints the buttons with
     * the theme color, registers the click rows and hides the time row. The existing cover of
     * liveUserDetail is only displayed here: coverPath stays empty, so no image URL goes into
     * liveInfo unless the user picks a new cover.
     */
    @Override
    public final void initViews()
    {
        super.initViews();
        //设置标题栏
        header.setTitleWithRightImage("开启直播", R.drawable.icon_close, new V4_HeaderView.OnHeaderClickListener()
        {
            // Left click is left empty because both left views are hidden just below.
            @Override
            public void onLeftClick()
            {
            }

            // The close icon on the right ends the screen without saving anything.
            @Override
            public void onRightClick()
            {
                super.onRightClick();
                finish();
            }
        });
        header.leftTextView.setVisibility(View.GONE);
        header.leftImageView.setVisibility(View.GONE);
        //设置按钮颜色
        BackgroundTinter.applyThemeColor(liveUploadFileLayout);
        BackgroundTinter.setStrokeColor(saveTrailerButton, ThemeUtils.getThemeColor());
        saveTrailerButton.setTextColor(ThemeUtils.getThemeColor());
        BackgroundTinter.setFillColor(openLiveButton, ThemeUtils.getThemeColor());
        // Routes taps on these rows to onClick below, which dispatches on the view id.
        uploadCoverLayout.setOnClickListener(this);
        playbackCheckBox.setOnClickListener(this);
        postNoticeCheckBox.setOnClickListener(this);
        liveTimeLayout.setVisibility(View.GONE);
        liveTimeView.setVisibility(View.GONE);

        //加载封面图
        if (!AppUtils.isNullOrEmpty(liveUserDetail.getImageUrl()))
        {
            ImageLoader.loadImage(liveCoverImage, liveUserDetail.getImageUrl());
        }
    }

    /**
     * Dispatches every click on this screen by view id. The open-live and save-trailer branches
     * start the asynchronous flows that later end in submitLive or submitTrailer.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch(v.getId())
        {
            //选择封面
            case R.id.mUploadCoverLayout:
                // First tap: builds the source menu, wires its items and shows it at the bottom of
                // the root view. Later taps reuse the menu and show it only if it is not already
                // visible, which avoids showing it twice.
                if (picSourcePopup == null)
                {
                    picSourcePopup = new ListPopupMenu(LiveOpen1Activity.this, Arrays.asList(getResources().getStringArray(R.array.pic_source)));
                    // Both menu entries use the same grey text. Only the cancel text gets a
                    // separate color.
                    int[] colors =
                    { getResources().getColor(R.color.txt_grey_1), getResources().getColor(R.color.txt_grey_1) };
                    picSourcePopup.setItemColors(colors);
                    picSourcePopup.setCancelTextColor(getResources().getColor(R.color.v4_sup_fb4e4e));
                    picSourcePopup.setItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            // Item 0 goes to ImagePicker.openCamera and item 1 to
                            // ImagePicker.openGallery. Any other position just dismisses the menu.
                            // The picked image comes back through onActivityResult.
                            if (position == 0)
                            {
                                ImagePicker.openCamera(LiveOpen1Activity.this);
                            }
                            else
                            if (position == 1)
                            {
                                ImagePicker.openGallery(LiveOpen1Activity.this);
                            }
                            picSourcePopup.dismiss();
                        }
                    });
                    picSourcePopup.setCancelListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            picSourcePopup.dismiss();
                        }
                    });
                    picSourcePopup.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
                }
                else
                {
                    if (!picSourcePopup.isShowing())
                    {
                        picSourcePopup.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            //开启当时提醒
            case R.id.mLivePostNoticeCheckBox:
                // Flips the flag first and then shows the image for the new state, so the picture
                // always matches the value that checkInput will read.
                postNoticeChecked = !postNoticeChecked;
                if (postNoticeChecked)
                {
                    postNoticeImage.setImageResource(R.drawable.check_box_checked2);
                }
                else
                {
                    postNoticeImage.setImageResource(R.drawable.check_box_unchecked2);
                }
                break;
            //上传文件
            case R.id.mLiveUploadFile:
                // Asks for any openable content type through a chooser. The result comes back to
                // onActivityResult with request code 2001, where it is turned into filePath.
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.setType("*/*");
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                Intent intent = Intent.createChooser(getContentIntent, "选择上传文件");
                try
                {
                    startActivityForResult(intent, 2001);
                }
                catch (ActivityNotFoundException e)
                {
                    MessageHelper.showToast(this, "打开文件管理器失败");
                }
                break;
            //开启直播
            case R.id.mOpenLive:
                // Set before validation so that any upload callback started below knows to finish
                // with submitLive.
                pendingAction = 2;
                if (checkInput())
                {
                    // A live started now gets the current time as its begin time. No end time is
                    // set on this path.
                    liveInfo.setBeginTime(new DateTime().getMillis());
                    // Both flags are cleared so the submitLive call at the end of this branch
                    // sends nothing until every upload started here has finished.
                    coverReady = false;
                    fileReady = false;
                    if (!AppUtils.isNullOrEmpty(coverPath))
                    {
                        // If the cover path no longer points to a file, a remote cover is used as
                        // it is, and a missing local file stops this attempt with a toast.
                        if (new File(coverPath).exists())
                        {
                            List<String> picList = new ArrayList<String>();
                            picList.add(coverPath);
                            new ImageCompressor(LiveOpen1Activity.this, picList, new ImageCompressor.CompressCallback()
                            {
                                @Override
                                public void onFinished(List<String> picList, int errorCount)
                                {
                                    // Any compression error, or an empty result list, aborts this
                                    // attempt with a toast. Nothing is submitted.
                                    if (errorCount > 0 || picList == null || picList.isEmpty())
                                    {
                                        dismissLoading();
                                        MessageHelper.showToast(LiveOpen1Activity.this, "部分图片压缩失败，请重试");
                                        return;
                                    }
                                    // Only the first compressed path is used, because the list
                                    // holds the single cover.
                                    String imgPath = picList.get(0);
                                    showLoading();
                                    // A compressed path that is already a URL is stored as the
                                    // image URL and handed to submitTrailer. That method sends
                                    // only if both ready flags are true at that moment.
                                    if (imgPath.startsWith("http"))
                                    {
                                        liveInfo.setImageUrl(imgPath);
                                        submitTrailer();
                                    }
                                    else
                                    {
                                        // Uploads the compressed file. A non-empty returned string
                                        // becomes the image URL, sets coverReady, and then runs
                                        // the submit chosen by pendingAction. That submit waits in
                                        // turn for fileReady.
                                        ApiClient.uploadAvatarFile(imgPath, new JsonCallback()
                                        {
                                            @Override
                                            public void onSuccess(String result, String resultRemark)
                                            {
                                                super.onSuccess(result, resultRemark);
                                                if (!AppUtils.isNullOrEmpty(result))
                                                {
                                                    liveInfo.setImageUrl(result);
                                                    coverReady = true;
                                                    if (pendingAction == 1)
                                                    {
                                                        submitTrailer();
                                                    }
                                                    else
                                                    if (pendingAction == 2)
                                                    {
                                                        submitLive();
                                                    }
                                                }
                                                else
                                                {
                                                    MessageHelper.showToast(LiveOpen1Activity.this, "上传封面失败，请重试...");
                                                    dismissLoading();
                                                }
                                            }
                                            @Override
                                            public void onFailure(int errorCode, String errorMessage)
                                            {
                                                super.onFailure(errorCode, errorMessage);
                                                MessageHelper.showToast(LiveOpen1Activity.this, "上传封面失败，请重试...");
                                                dismissLoading();
                                            }
                                            
                                            // A request error is reported the same way as a
                                            // failure, with a toast and the loading indicator
                                            // closed.
                                            public void onRequestError(int statusCode, String statusMessage)
                                            {
                                                super.onRequestError(statusCode, statusMessage);
                                                MessageHelper.showToast(LiveOpen1Activity.this, "上传封面失败，请重试...");
                                                dismissLoading();
                                            };
                                        });
                                    }
                                    
                                }
                            }).compress();
                        }
                        else
                        if (coverPath.startsWith("http"))
                        {
                            // A remote cover needs no upload, so it counts as ready at once. The
                            // submitLive call below can then send right away if there is no
                            // attachment.
                            liveInfo.setImageUrl(coverPath);
                            coverReady = true;
                        }
                        else
                        {
                            MessageHelper.showToast(LiveOpen1Activity.this, "封面图片不存在，请重新选择");
                            // Leaves the whole switch, so neither the attachment upload nor the
                            // submitLive call below runs for this attempt.
                            break;
                        }
                    }
                    else
                    {
                        // With no cover chosen, nothing needs to be waited for on the cover side.
                        coverReady = true;
                    }
                    if (!AppUtils.isNullOrEmpty(filePath))
                    {
                        // When not on Wi-Fi, the attachment upload starts only after the user
                        // confirms the data warning. Cancelling leaves fileReady false, so this
                        // attempt is never submitted.
                        if (!NetworkUtils.isWifiConnected())
                        {
                            ConfirmDialog confirmDialog = new ConfirmDialog(context, "当前处于非Wi-Fi状态，请注意流量。", new ConfirmDialog.OnConfirmListener()
                            {
                                @Override
                                public void onSure()
                                {
                                    // Attachment chain: uploadFileByType returns a signature
                                    // object, the file is uploaded to OSS with it, and the OSS
                                    // host plus directory is then registered by submitResourceUrl.
                                    // That last step sets the resource id and fileReady and
                                    // triggers the pending submit.
                                    final File file = new File(filePath);
                                    ApiClient.uploadFileByType(file.getName(), "4", new JsonCallback()
                                    {
                                        @Override
                                        public void onSuccess(JSONObject result)
                                        {
                                            super.onSuccess(result);
                                            // A null signature means the upload cannot start. The
                                            // user gets the upload-failure toast and loading is
                                            // closed.
                                            if (result != null)
                                            {
                                                final OSSSignatureBean bean = JsonUtils.fromJson2(result.toString(), OSSSignatureBean.class);
                                                ApiClient.uploadFileToOss(file, bean, new HttpCallBack()
                                                {
                                                    @Override
                                                    public void onSuccess(String t)
                                                    {
                                                        super.onSuccess(t);
                                                        // Host and directory are joined as plain strings,
                                                        // with no separator added. submitResourceUrl
                                                        // registers that combined value.
                                                        submitResourceUrl(bean.getHost() + bean.getDir());
                                                    }

                                                    @Override
                                                    public void onFailure(int errorNo, String strMsg)
                                                    {
                                                        super.onFailure(errorNo, strMsg);
                                                        MessageHelper.showToast(LiveOpen1Activity.this, getString(R.string.data_upload_failure));
                                                        dismissLoading();
                                                    }

                                                    public void a()
                                                    {
                                                        super.a();
                                                    }
                                                });
                                            }
                                            else
                                            {
                                                MessageHelper.showToast(LiveOpen1Activity.this, getString(R.string.data_upload_failure));
                                                dismissLoading();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String errorMessage)
                                        {
                                            super.onFailure(errorCode, errorMessage);
                                            dismissLoading();
                                        }

                                        // Network errors during the signature request show the
                                        // network toast and close loading.
                                        public void showNetworkError(int statusCode, String statusMessage)
                                        {
                                            super.showNetworkError(statusCode, statusMessage);
                                            MessageHelper.showToast(LiveOpen1Activity.this, getString(R.string.netWork_error));
                                            dismissLoading();
                                        }

                                        public void onFinish()
                                        {
                                            super.onFinish();
                                        }
                                    });
                                }

                                @Override
                                public void onCancel()
                                {
                                }
                            });
                            // The confirm button reads "继续" (continue). The break below skips the
                            // submitLive call at the end of this branch, so after confirmation
                            // submitResourceUrl is the only step that can submit.
                            confirmDialog.sureText = "继续";
                            confirmDialog.show();
                            break;
                        }
                        else
                        {
                            // On Wi-Fi the same three-step attachment chain starts at once, with
                            // no confirmation.
                            final File file = new File(filePath);
                            ApiClient.uploadFileByType(file.getName(), "4", new JsonCallback()
                            {
                                @Override
                                public void onSuccess(JSONObject result)
                                {
                                    super.onSuccess(result);
                                    if (result != null)
                                    {
                                        final OSSSignatureBean bean = JsonUtils.fromJson2(result.toString(), OSSSignatureBean.class);
                                        ApiClient.uploadFileToOss(file, bean, new HttpCallBack()
                                        {
                                            @Override
                                            public void onSuccess(String t)
                                            {
                                                super.onSuccess(t);
                                                submitResourceUrl(bean.getHost() + bean.getDir());
                                            }

                                            @Override
                                            public void onFailure(int errorNo, String strMsg)
                                            {
                                                super.onFailure(errorNo, strMsg);
                                                MessageHelper.showToast(LiveOpen1Activity.this, getString(R.string.data_upload_failure));
                                                dismissLoading();
                                            }

                                            public void a()
                                            {
                                                super.a();
                                            }
                                        });
                                    }
                                    else
                                    {
                                        MessageHelper.showToast(LiveOpen1Activity.this, getString(R.string.data_upload_failure));
                                        dismissLoading();
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage)
                                {
                                    super.onFailure(errorCode, errorMessage);
                                    dismissLoading();
                                }

                                public void showNetworkError(int statusCode, String statusMessage)
                                {
                                    super.showNetworkError(statusCode, statusMessage);
                                    MessageHelper.showToast(LiveOpen1Activity.this, getString(R.string.netWork_error));
                                    dismissLoading();
                                }

                                public void onFinish()
                                {
                                    super.onFinish();
                                }
                            });
                        }
                    }
                    else
                    {
                        // No attachment means the file side is ready.
                        fileReady = true;
                    }
                    // Sends immediately only when both flags are already true. Example: with a
                    // local cover and no attachment, coverReady is false and fileReady true, so
                    // this call does nothing; once the cover upload succeeds, its callback sets
                    // coverReady and, with pendingAction 2, calls submitLive, which then sends.
                    submitLive();
                }
                break;
            //保存到预告
            case R.id.mSaveTrailer:
                // Set before validation so that upload callbacks started from the popup finish
                // with submitTrailer.
                pendingAction = 1;
                if (checkInput())
                {
                    // The popup and its listeners are created only once. startTime and endTime are
                    // set to "now" only here, so later taps keep the previously chosen times.
                    if (timePopup == null)
                    {

                        LayoutInflater mInflater = LayoutInflater.from(LiveOpen1Activity.this);
                        View popupView = mInflater.inflate(R.layout.popup_live_select_time, null);

                        final View topShadow = popupView.findViewById(R.id.mTopShadow);
                        TextView cancelText = (TextView) popupView.findViewById(R.id.mCancel);
                        TextView confirmText = (TextView) popupView.findViewById(R.id.mAscertain);
                        final LinearLayout startTimeLayout = (LinearLayout) popupView.findViewById(R.id.mStartTimeLayout);
                        final LinearLayout endTimeLayout = (LinearLayout) popupView.findViewById(R.id.mEndTimeLayout);
                        final TextView startTimeText = (TextView) popupView.findViewById(R.id.mStartTime);
                        final TextView endTimeText = (TextView) popupView.findViewById(R.id.mEndTime);

                        // Start and end both default to the same moment. The confirm button
                        // rejects equal times, so the user has to pick a later end before the
                        // trailer can be saved.
                        DateTime defaultStart = new DateTime();
                        startTime = defaultStart.getMillis();
                        endTime = defaultStart.getMillis();
                        startTimeText.setText(defaultStart.toString("YYYY/MM/dd HH:mm"));
                        endTimeText.setText(defaultStart.toString("YYYY/MM/dd HH:mm"));

                        // Touching the shaded area above the sheet closes it. Returning false lets
                        // the touch continue to other handlers.
                        topShadow.setOnTouchListener(new View.OnTouchListener()
                        {

                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent)
                            {
                                if (timePopup != null)
                                {
                                    timePopup.dismiss();
                                }
                                return false;
                            }
                        });

                        cancelText.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                if (timePopup != null)
                                {
                                    timePopup.dismiss();
                                }
                            }
                        });

                        confirmText.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                // The end must be strictly after the start. Example: both values
                                // at their defaults are equal, so confirm only shows the toast and
                                // the popup stays open.
                                if (endTime > startTime)
                                {
                                    if (timePopup != null)
                                    {
                                        timePopup.dismiss();
                                    }
                                    //提交预告
                                    liveInfo.setBeginTime(startTime);
                                    liveInfo.setEndTime(endTime);
                                    // Flags are cleared so the submitTrailer call at the end of
                                    // this block waits for the uploads started below.
                                    coverReady = false;
                                    fileReady = false;
                                    // On this path the cover is neither compressed nor checked for
                                    // existence. Any value not starting with "http" is uploaded as
                                    // it is.
                                    if (!AppUtils.isNullOrEmpty(coverPath))
                                {
                                    // Loading is shown before any upload. The failure handlers and
                                    // submitTrailer's onFinish close it again.
                                    showLoading();
                                    if (coverPath.startsWith("http"))
                                    {
                                        liveInfo.setImageUrl(coverPath);
                                        coverReady = true;
                                        // With a remote cover and no attachment both flags are
                                        // already set when this call runs, so the trailer is sent
                                        // at once.
                                        submitTrailer();
                                    }
                                    else
                                    {
                                        // Uploads the local cover. On success the image URL is
                                        // stored, coverReady is set, and the submit chosen by
                                        // pendingAction runs.
                                        ApiClient.uploadAvatarFile(coverPath, new JsonCallback()
                                        {
                                            @Override
                                            public void onSuccess(String result, String resultRemark)
                                            {
                                                super.onSuccess(result, resultRemark);
                                                if (!AppUtils.isNullOrEmpty(result))
                                                {
                                                    liveInfo.setImageUrl(result);
                                                    coverReady = true;
                                                    if (pendingAction == 1)
                                                    {
                                                        submitTrailer();
                                                    }
                                                    else
                                                    if (pendingAction == 2)
                                                    {
                                                        submitLive();
                                                    }
                                                }
                                                else
                                                {
                                                    MessageHelper.showToast(LiveOpen1Activity.this, "上传封面失败，请重试...");
                                                    dismissLoading();
                                                }
                                            }
                                            @Override
                                            public void onFailure(int errorCode, String errorMessage)
                                            {
                                                super.onFailure(errorCode, errorMessage);
                                                MessageHelper.showToast(LiveOpen1Activity.this, "上传封面失败，请重试...");
                                                dismissLoading();
                                            }
                                            
                                            public void onRequestError(int statusCode, String statusMessage)
                                            {
                                                super.onRequestError(statusCode, statusMessage);
                                                MessageHelper.showToast(LiveOpen1Activity.this, "上传封面失败，请重试...");
                                                dismissLoading();
                                            };
                                        });
                                    }
                                }
                                else
                                {
                                    // No cover means the cover side is ready at once.
                                    coverReady = true;
                                }
                                // The trailer path starts the attachment chain with no Wi-Fi
                                // check.
                                if (!AppUtils.isNullOrEmpty(filePath))
                                {
                                    final File file = new File(filePath);
                                    ApiClient.uploadFileByType(file.getName(), "4", new JsonCallback()
                                    {
                                        @Override
                                        public void onSuccess(JSONObject result)
                                        {
                                            super.onSuccess(result);
                                            if (result != null)
                                            {
                                                final OSSSignatureBean bean = JsonUtils.fromJson2(result.toString(), OSSSignatureBean.class);
                                                ApiClient.uploadFileToOss(file, bean, new HttpCallBack()
                                                {
                                                    @Override
                                                    public void onSuccess(String t)
                                                    {
                                                        super.onSuccess(t);
                                                        submitResourceUrl(bean.getHost() + bean.getDir());
                                                    }

                                                    @Override
                                                    public void onFailure(int errorNo, String strMsg)
                                                    {
                                                        super.onFailure(errorNo, strMsg);
                                                        MessageHelper.showToast(LiveOpen1Activity.this, getString(R.string.data_upload_failure));
                                                        dismissLoading();
                                                    }

                                                    public void a()
                                                    {
                                                        super.a();
                                                    }
                                                });
                                            }
                                            else
                                            {
                                                MessageHelper.showToast(LiveOpen1Activity.this, getString(R.string.data_upload_failure));
                                                dismissLoading();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String errorMessage)
                                        {
                                            super.onFailure(errorCode, errorMessage);
                                            dismissLoading();
                                        }

                                        public void showNetworkError(int statusCode, String statusMessage)
                                        {
                                            super.showNetworkError(statusCode, statusMessage);
                                            MessageHelper.showToast(LiveOpen1Activity.this, getString(R.string.netWork_error));
                                            dismissLoading();
                                        }

                                        public void onFinish()
                                        {
                                            super.onFinish();
                                        }
                                    });
                                }
                                else
                                {
                                    // No attachment means the file side is ready at once.
                                    fileReady = true;
                                }
                                    // Sends only when neither upload is still running. Otherwise
                                    // the last upload callback to finish makes the call again.
                                    submitTrailer();
                                    
                                }
                                else
                                {
                                    // Reached when the end is equal to or before the start.
                                    MessageHelper.showToast(LiveOpen1Activity.this, "结束时间不能小于开始时间");
                                }
                            }
                        });

                        // Opens the date-time picker for the start. The initial date is the stored
                        // start, or "now" if the stored start has already passed. The minimum is
                        // "now" in both cases.
                        startTimeLayout.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                SlideDateTimeListener listener = new SlideDateTimeListener()
                                {

                                    @Override
                                    public void onDateTimeSet(Date datetime)
                                    {
                                        // "Now" is taken again when the user confirms, so a time
                                        // that was valid when the picker opened but has passed
                                        // since is rejected.
                                        DateTime now = new DateTime();
                                        DateTime sDate = new DateTime(datetime.getTime());
                                        if (sDate.isBefore(now))
                                        {
                                            MessageHelper.showToast(LiveOpen1Activity.this, "开始时间不能小于当前时间");
                                        }
                                        else
                                        {
                                            //开始时间
                                            startTime = sDate.getMillis();
                                            startTimeText.setText(sDate.toString("YYYY/MM/dd HH:mm"));
                                        }
                                    }
                                };

                                // Example: the popup was built at 10:00 and the start row is
                                // tapped at 10:05. startTime (10:00) is before now, so the picker
                                // opens at 10:05.
                                DateTime defaultDate = new DateTime();
                                if (startTime < defaultDate.getMillis())
                                {
                                    Date date = defaultDate.toDate();
                                    SlideDateTimePicker.Builder builder = new SlideDateTimePicker.Builder(getSupportFragmentManager());
                                    builder.initialDate = date;
                                    builder.listener = listener;
                                    builder.minDate = defaultDate.toDate();
                                    builder.a().b().a();
                                }
                                else
                                {
                                    Date date = new Date(startTime);
                                    SlideDateTimePicker.Builder builder = new SlideDateTimePicker.Builder(getSupportFragmentManager());
                                    builder.initialDate = date;
                                    builder.listener = listener;
                                    builder.minDate = defaultDate.toDate();
                                    builder.a().b().a();
                                }

                            }

                        });

                        endTimeLayout.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                // The end listener checks only against the current startTime. An
                                // end equal to the start is accepted here, but the confirm button
                                // still rejects it.
                                SlideDateTimeListener listener = new SlideDateTimeListener()
                                {

                                    @Override
                                    public void onDateTimeSet(Date datetime)
                                    {
                                        DateTime eDate = new DateTime(datetime.getTime());
                                        DateTime sDate = new DateTime(startTime);
                                        if (eDate.isBefore(sDate))
                                        {
                                            MessageHelper.showToast(LiveOpen1Activity.this, "结束时间不能小于开始时间");
                                        }
                                        else
                                        {
                                            //结束时间
                                            endTime = eDate.getMillis();
                                            endTimeText.setText(eDate.toString("YYYY/MM/dd HH:mm"));
                                        }
                                    }
                                };

                                // Moves the stored end up to the start before opening, so the
                                // picker never opens on a time before the start.
                                if (endTime < startTime)
                                {
                                    endTime = startTime;
                                }
                                SlideDateTimePicker.Builder builder = new SlideDateTimePicker.Builder(getSupportFragmentManager());
                                builder.initialDate = new Date(endTime);
                                builder.listener = listener;
                                // The minimum is "now", not startTime. An end between now and the
                                // start can still be picked and is then rejected by the listener
                                // above.
                                builder.minDate = new DateTime().toDate();
                                builder.a().b().a();
                            }

                        });

                        // The popup fills the screen. The shaded top area and the bottom sheet
                        // both belong to popupView.
                        timePopup = PopupUtils.createPopupWindow(context, popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                        timePopup.setTouchInterceptor(new View.OnTouchListener()
                        {

                            @Override
                            public boolean onTouch(View v, MotionEvent event)
                            {

                                // Touches outside the popup window close it. Returning false
                                // leaves the event unconsumed.
                                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                                {
                                    timePopup.dismiss();
                                }
                                return false;
                            }
                        });

                    }

                    // Runs on every valid save tap, so a popup that was already built is shown
                    // again at the bottom, anchored to topView.
                    PopupUtils.showPopupAtBottom(context, timePopup, topView);

                }

                break;
            case R.id.mPlaybackCheckBox:
                // Flips the flag and then updates the image. checkInput copies the flag into
                // canReview as 1 or 0.
                playbackChecked = !playbackChecked;
                if (playbackChecked)
                {
                    playbackImage.setImageResource(R.drawable.check_box_checked2);
                }
                else
                {
                    playbackImage.setImageResource(R.drawable.check_box_unchecked2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes picker results by request code. Codes 8001 and 8002 are passed to ImagePicker without
     * further action. Code 8003 returns a bitmap and, if it is non-null, sets coverPath and the
     * preview. Code 2001 is the attachment chooser started in onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 8001:
            case 8002:
                ImagePicker.handleResult(LiveOpen1Activity.this, requestCode, resultCode, data);
                break;
            case 8003:
                Bitmap bitmap = null;
                // A null bitmap leaves the previous coverPath and preview unchanged.
                bitmap = ImagePicker.handleResult(LiveOpen1Activity.this, requestCode, resultCode, data);
                if (bitmap != null)
                {
                    coverPath = ImagePicker.getImagePath();
                    ImageLoader.loadImage(liveCoverImage, coverPath);
                }
                break;
            case 2001:
                // resultCode is not checked here. A cancelled chooser gives no data and is skipped
                // by this null test.
                if (data != null && data.getData() != null)
                {
                    // Converts the content URI into a file path. Only a non-empty path updates the
                    // file name label, which submitTrailer later sends as the original name.
                    filePath = StorageUtils2.getFilePath(this, data.getData());

                    if (!AppUtils.isNullOrEmpty(filePath))
                    {
                        File file = new File(filePath);
                        uploadFileNameView.setText(file.getName());
                    }
                }
                break;
        }
    }

    /**
     * Validates the form and rebuilds liveInfo from it. It first replaces liveInfo with a new
     * instance, dropping any times, image URL or resource id from an earlier attempt. It then
     * checks name, introduction and tag in that order, shows a toast for the first one that is
     * empty and returns false. If all three are filled, it copies them and the two toggles (as 1
     * or 0) into liveInfo and returns true.
     */
    private boolean checkInput()
    {
        liveInfo = new LiveInfoVo();
        //判断是否有数据
        String liveName = liveNameEdit.getText().toString();
        if (AppUtils.isNullOrEmpty(liveName))
        {
            MessageHelper.showToast(this, "请输入直播名称");
            return false;
        }
        else
        {
            String liveIntro = liveIntroEdit.getText().toString();
            if (AppUtils.isNullOrEmpty(liveIntro))
            {
                MessageHelper.showToast(this, "请输入直播介绍");
                return false;
            }
            else
            {
                String liveTag = liveLabelEdit.getText().toString();
                if (AppUtils.isNullOrEmpty(liveTag))
                {
                    MessageHelper.showToast(this, "请输入直播标签");
                    return false;
                }
                else
                {
                    liveInfo.setName(liveName);
                    liveInfo.setDescription(liveIntro);
                    liveInfo.setTag(liveTag);
                    liveInfo.setCanReview(playbackChecked ? 1 : 0);
                    liveInfo.setSendNotice(postNoticeChecked ? 1 : 0);
                    return true;
                }
            }
        }
    }

    /**
     * 保存到预告
     */
    final void submitTrailer()
    {
        // Returns silently until both ready flags are true, so it can be called from every upload
        // callback and from the confirm button without sending twice for one ready state. On
        // success the response string is parsed as the new live id with Long.valueOf, which throws
        // if the string is not a decimal number. The saved details, the user fields and the file
        // label are then passed to LiveOpen2Activity, and this screen finishes.
        if (coverReady && fileReady)
        {
            showLoading();
            JsonCallback callback = new JsonCallback()
            {

                @Override
                public void onSuccess(String result)
                {
                    super.onSuccess(result);
                    MessageHelper.showToast(LiveOpen1Activity.this, "保存预告成功");
                    Intent intent = new Intent(LiveOpen1Activity.this, LiveOpen2Activity.class);
                    LiveDetailVo liveDetail = new LiveDetailVo();
                    liveDetail.setLiveUserImageUrl(liveUserDetail.getImageUrl());
                    liveDetail.setLiveUserName(liveUserDetail.getName());
                    liveDetail.setLiveUserId(liveUserDetail.getLiveUserId());
                    if (!AppUtils.isNullOrEmpty(liveInfo.getImageUrl()))
                    {
                        liveDetail.setImageUrl(liveInfo.getImageUrl());
                    }
                    else
                    {
                        liveDetail.setImageUrl("");
                    }
                    liveDetail.setLiveId(Long.valueOf(result));
                    liveDetail.setName(liveInfo.getName());
                    liveDetail.setDescription(liveInfo.getDescription());
                    liveDetail.setTag(liveInfo.getTag());
                    liveDetail.setBeginTime(liveInfo.getBeginTime());
                    liveDetail.setEndTime(liveInfo.getEndTime());
                    // This overwrites the value chosen in the if-else just above with liveInfo's
                    // image URL as it is.
                    liveDetail.setImageUrl(liveInfo.getImageUrl());
                    liveDetail.setCanReview(liveInfo.getCanReview());
                    liveDetail.setSendNotice(liveInfo.getSendNotice());
                    liveDetail.setResourceId(liveInfo.getResourceId());
                    // The original file name is taken from the label that onActivityResult filled.
                    // It is an empty string when no file was picked.
                    if (!AppUtils.isNullOrEmpty(uploadFileNameView.getText().toString()))
                    {
                        liveDetail.setOriginalName(uploadFileNameView.getText().toString());
                    }
                    else
                    {
                        liveDetail.setOriginalName("");
                    }
                    intent.putExtra("liveDetail", liveDetail);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg)
                {
                    super.onFailure(errorCode, errorMsg);
                    MessageHelper.showToast(LiveOpen1Activity.this, "保存预告失败");
                }
                // Loading is closed here for both success and failure, after the specific handler
                // has run.
                @Override
                public void onFinish()
                {
                    super.onFinish();
                    dismissLoading();
                }
            };
            ApiClient.saveLiveToTrailer(String.valueOf(liveUserDetail.getLiveUserId()), liveInfo, callback);
        }
    }

    /**
     * 开启直播
     */
    final void submitLive()
    {
        // Same readiness guard as submitTrailer. A successful non-empty JSON object is mapped to
        // LiveRelateVo, and its live id, together with the user's id and name, opens
        // LivePlayActivity. This screen is not finished on that path. An empty object shows a
        // toast, and a failure shows the server's message.
        if (coverReady && fileReady)
        {
            showLoading();
            JsonCallback callback = new JsonCallback()
            {

                @Override
                public void onSuccess(JSONObject result)
                {
                    super.onSuccess(result);
                    if (result != null && result.length() > 0)
                    {
                        LiveRelateVo liveRelate = JsonUtils.fromJson2(result.toString(), LiveRelateVo.class);
                        LiveDetailVo liveDetail = new LiveDetailVo();
                        liveDetail.setLiveId(liveRelate.getLiveId());
                        liveDetail.setLiveUserId(liveUserDetail.getLiveUserId());
                        liveDetail.setLiveUserName(liveUserDetail.getName());
                        LivePlayActivity.start(LiveOpen1Activity.this, liveDetail);
                    }
                    else
                    {
                        MessageHelper.showToast(LiveOpen1Activity.this, "获取信息失败，请稍后再试...");
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage)
                {
                    super.onFailure(errorCode, errorMessage);
                    MessageHelper.showToast(LiveOpen1Activity.this, errorMessage);
                    
                }

                @Override
                public void onFinish()
                {
                    super.onFinish();
                    dismissLoading();
                }
            };
            // The live user id is passed as a string and the second argument is an empty string.
            // liveInfo carries everything gathered before this call.
            ApiClient.submitLiveInfo(String.valueOf(liveUserDetail.getLiveUserId()), "", liveInfo, callback);
        }
    }

    /**
     * Registers the uploaded OSS location and waits for a resource id. A response with flag true
     * and code 0 stores its long "result" as the resource id, sets fileReady and runs the pending
     * submit. Any other parsed response is re-posted after 500 ms, up to 10 times. Example:
     * retryCount runs from 0 to 10 over ten re-posts, so the eleventh failed response resets it to
     * 0 and shows the failure toast.
     */
    private void submitResourceUrl(final String url)
    {
        ApiClient.uploadByOss(url, null, new HttpCallBack()
        {
            @Override
            public void onSuccess(String t)
            {
                super.onSuccess(t);
                // An empty body skips parsing and goes straight to the failure toast at the end.
                if (!AppUtils.isNullOrEmpty(t))
                {
                    try
                    {
                        JSONObject jsonObj = JsonUtils.parseJsonObject(t);
                        if (jsonObj.getBoolean("flag") && jsonObj.getInt("code") == 0)
                        {
                            liveInfo.setResourceId(jsonObj.getLong("result"));
                            fileReady = true;
                            if (pendingAction == 1)
                            {
                                submitTrailer();
                            }
                            else
                            if (pendingAction == 2)
                            {
                                submitLive();
                            }
                            return;
                        }
                        else
                        {
                            if (retryCount < 10)
                            {
                                retryCount = retryCount + 1;
                                // The Handler is bound to the looper of the thread running this
                                // callback. The re-post calls this method again with the same URL,
                                // so the retry count keeps growing across calls.
                                new Handler().postDelayed(new Runnable()
                                {
                                    public void run()
                                    {
                                        submitResourceUrl(url);
                                    }
                                }, 500);
                                return;
                            }
                            else
                            {
                                retryCount = 0;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // Reached after exhausting the retries, on an empty body, or on a parse error.
                // fileReady stays false, so the pending submission is never sent.
                MessageHelper.showToast(LiveOpen1Activity.this, getString(R.string.data_upload_failure));
                dismissLoading();
            }

            @Override
            public void onFailure(int errorNo, String strMsg)
            {
                super.onFailure(errorNo, strMsg);
                MessageHelper.showToast(LiveOpen1Activity.this, getString(R.string.netWork_error));
                dismissLoading();
            }

            public void a()
            {
                super.a();
            }
        });

    }

}
