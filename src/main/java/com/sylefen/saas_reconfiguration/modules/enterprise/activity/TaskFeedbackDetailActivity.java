/*
 * Shows one enterprise feedback task item and lets the user report its progress. initData checks
 * the task and item ids from the Intent and requests the item. showTaskDetail fills the title,
 * description, progress bar, remarks and photos from taskDetail, and locks everything once
 * progress reaches 100. Submitting compresses the selector's local files and uploads them one at a
 * time through uploadNextFile. submitFeedback then merges the web URLs with those in uploadedUrls
 * into taskItemUser and posts taskDetail. The seek bar keeps taskItemUser's completion rate in
 * step and moves the percentage label over its thumb.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.commonUtils.EventPoster;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.PhotoSelector;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskDetailItemVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskItemUserBean;
import com.sylefen.saas_reconfiguration.v4.compress.ImageCompressor;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 企业反馈任务条目
 */
public class TaskFeedbackDetailActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    @BindView(id = R.id.normal_head)
    private V4_HeaderView headerView;

    @BindView(id = R.id.tv_feedback_title)
    TextView feedbackTitleView;

    @BindView(id = R.id.tv_task_description_content)
    TextView descriptionView;

    @BindView(id = R.id.progress_indicator)
    TextView progressLabel;

    @BindView(id = R.id.seekbar)
    SeekBar progressSeekBar;

    @BindView(id = R.id.tv_summarize_content)
    EditText summaryEdit;

    @BindView(id = R.id.btn_submit, click = true)
    ColorTextView submitButton;

    @BindView(id = R.id.photo_selector)
    PhotoSelector photoSelector;

    /**
     * Read from the Intent extras; a missing extra gives -1, which initData treats as invalid.
     */
    private long taskId;
    private long taskItemId;

    /***在线的url*/
    List<String> photoUrls = new ArrayList<String>();

    /***上传后返回的url*/
    List<String> uploadedUrls = new ArrayList<String>();

    /**
     * Queue of compressed file paths still to upload; uploadNextFile takes from the front, so
     * files go up in the order the compressor returned them.
     */
    List<String> pendingFiles = new ArrayList<String>();
    /**
     * showTaskDetail and submitFeedback read this without a null check, so it must be set before
     * either runs.
     */
    TaskDetailItemVo taskDetail = null;

    /**
     * User part of taskDetail; it carries the completion rate, remarks and comma-joined image URLs
     * that are edited here and sent back.
     */
    TaskItemUserBean taskItemUser = null;

    private int screenWidth;
    /**
     * Cleared once a loaded item reports 100 percent; while true, the controls stay open for
     * edits.
     */
    boolean editable = true;

    @Override
    public final void bindLayout() {
        setContentView(R.layout.act_task_feedback_detail);
    }

    @Override
    public final void initData() {
        screenWidth = DensityUtils.getScreenWidth(this);

        taskId = getIntent().getLongExtra("taskId", -1);
        taskItemId = getIntent().getLongExtra("taskItemId", -1);

        // Either id below zero closes the screen before any request is made.
        if (taskId < 0 || taskItemId < 0) {
            MessageHelper.showToast(this, "ID异常");
            finish();
            return;
        }

        showLoading();
        // Ids are sent as decimal strings, item id first, then task id.
        ApiClient.queryTaskItemById(taskItemId + "", taskId + "", new FeedbackDetailCallback(this));
    }

    void showTaskDetail() {
        // 任务描述
        feedbackTitleView.setText(taskDetail.getObjName());
        descriptionView.setText(taskDetail.getObjContent());

        // Everything below depends on the user part; without it only the title and description are
        // filled and the controls keep their layout defaults.
        taskItemUser = taskDetail.getTaskItemUserVo();
        if (taskItemUser != null) {

            int completionRate = taskItemUser.getCompletionRate();

            // Example: a rate of 100 hides submit and disables the seek bar, remarks and photo
            // editing; 99 keeps them all enabled.
            if (completionRate == 100) {
                editable = false;
            }

            progressLabel.setText(completionRate + "%");
            progressSeekBar.setProgress(completionRate);
            updateProgressLabel(progressSeekBar, completionRate);

            // 进度说明
            summaryEdit.setText(taskItemUser.getRemarks());

            // 进度截图
            if (!TextUtils.isEmpty(taskItemUser.getImageUrlSet())) {
                // Limit -1 keeps trailing empty entries, so "a,b," gives three items, the last one
                // empty.
                String[] split = taskItemUser.getImageUrlSet().split(",", -1);
                photoUrls = split.length > 0 ? new ArrayList<String>(Arrays.asList(split)) : photoUrls;
            }
            // Called even when no images are stored, so the selector always receives the current
            // list.
            photoSelector.setWebList(photoUrls);

            if (editable) {
                // 未100%
                progressSeekBar.setEnabled(true);
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setEnabled(true);
                photoSelector.setEditable(true);
                summaryEdit.setEnabled(true);

            } else {
                // 是否已经100%，状态已经修改
                progressSeekBar.setEnabled(false);
                submitButton.setVisibility(View.GONE);
                photoSelector.setEditable(false);
                summaryEdit.setEnabled(false);
                // Empty hint so a locked, blank remarks field shows no prompt.
                summaryEdit.setHint("");
            }
        }
    }

    @Override
    public final void initView() {
        headerView.setTitleAndListener("反馈任务详情", new V4_HeaderView.OnHeaderClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }
        });
        progressSeekBar.setOnSeekBarChangeListener(this);
        submitButton.setBackgroundColorWithoutUnable(ThemeUtils.getThemeColor());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // 先上传图片
                List<String> files = photoSelector.getCompressedList();
                MessageHelper.showLoadingDialog(this, "正在上传中...");
                if (files.size() > 0) {
                    new ImageCompressor(context, files, new ImageCompressor.CompressCallback() {
                        @Override
                        public void onFinished(List<String> compressedList, int fails) {
                            // Any failed file or an empty result aborts the whole submit, so no
                            // partial image set is sent.
                            if (fails > 0 || compressedList == null || compressedList.isEmpty()) {
                                dismissLoading();
                                MessageHelper.showToast(TaskFeedbackDetailActivity.this, "图片压缩失败，请重试");
                                return;
                            }

                            // Reset both lists so a retry does not resend files or duplicate URLs
                            // from an earlier attempt.
                            uploadedUrls.clear();
                            pendingFiles.clear();
                            pendingFiles.addAll(compressedList);

                            uploadNextFile();
                        }
                    }
                    ).compress();
                } else {
                    submitFeedback();
                }
                break;
            default:
                break;
        }
    }

    // 逐个上传图片，全部上传后提交
    void uploadNextFile() {
        if (pendingFiles.isEmpty()) {
            submitFeedback();
        } else {
            // Each call sends one file and removes it from the queue, so an empty queue means
            // every file has already been handed to an upload.
            ApiClient.uploadCommunityFile(new File(pendingFiles.remove(0)), new FeedbackFileUploadCallback(this));
        }
    }

    final void submitFeedback() {
        // The address is always blanked, and the remarks are taken from the text field just before
        // sending.
        taskItemUser.setAddress("");
        taskItemUser.setRemarks(summaryEdit.getText().toString());
        photoUrls = photoSelector.getWebList();
        StringBuilder builder = new StringBuilder();
        for (String str : photoUrls) {
            builder.append(str).append(",");
        }
        for (String str : uploadedUrls) {
            builder.append(str).append(",");
        }
        // Drops only the final separator. Example: web ["a"] and uploaded ["b"] build "a,b," and
        // end as "a,b"; if both lists are empty the result is "".
        if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }
        taskItemUser.setImageUrlSet(builder.toString());

        MessageHelper.showLoadingDialog(this, "正在提交...");
        // taskDetail is what gets sent; the edits above reach it through taskItemUser, which
        // showTaskDetail took from it.
        ApiClient.submitTaskDetail(taskDetail, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject response, String msg) {
                super.onSuccess(response, msg);
                dismissLoading();

                MessageHelper.showToast(TaskFeedbackDetailActivity.this, "提交完成");
                EventPoster.postExaminationEvent();
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                MessageHelper.showToast(TaskFeedbackDetailActivity.this, strMsg);
            }
        });
    }

    private void updateProgressLabel(SeekBar seekBar, int progress) {
        ViewGroup.MarginLayoutParams labelLp = (ViewGroup.MarginLayoutParams) progressLabel.getLayoutParams();
        // Centres the label over the thumb. Example: a thumb centre of 300 px with an 80 px label
        // gives a left margin of 260.
        int newMargin = seekBar.getThumb().getBounds().centerX() - progressLabel.getMeasuredWidth() / 2;
        // Clamped so the label stays on screen with 15 dp of slack on each side. Example: a 1080
        // px screen, an 80 px label and 3x density give a range of -45 to 955.
        int maxMargin = screenWidth - progressLabel.getMeasuredWidth() - DensityUtils.dip2px(this.getBaseContext(), 15);
        int minMargin = -DensityUtils.dip2px(this.getBaseContext(), 15);
        if (newMargin < minMargin) {
            newMargin = minMargin;
        } else if (newMargin > maxMargin) {
            newMargin = maxMargin;
        }
        labelLp.leftMargin = newMargin;
        progressLabel.setLayoutParams(labelLp);
        progressLabel.setText(progress + "%");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded without the data Intent; the selector receives only the request and result
        // codes.
        photoSelector.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateProgressLabel(seekBar, progress);
        // Keeps the value to submit in step with the bar, including the change made by setProgress
        // in showTaskDetail.
        taskItemUser.setCompletionRate(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
