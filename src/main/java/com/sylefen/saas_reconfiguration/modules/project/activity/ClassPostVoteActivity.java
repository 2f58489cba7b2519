/*
 * Collects a class vote (title, answer choices, single- or multi-choice count, end time, at most
 * one image) and posts it for the class id passed in the intent. onCreate builds the header whose
 * send button validates the form, then either submits straight away or compresses the image,
 * uploads the first compressed file and submits with its URL. Clicks on the choice, type, end-time
 * and image views go to widgetClick. The type picker and camera report back through
 * onActivityResult, and gallery picks arrive as ImageSelectEvent on the EventBus. The `choices`
 * list and `choicesLayout` must always hold the same holders in the same order.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.d;
import com.github.jjobes.slidedatetimepicker.e;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.album.ShowImageActivity;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.GalleryActivity;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.ImageSelectEvent;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostVoteChooseTypeActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.DiscussVoteSubjectPVo;
import com.sylefen.saas_reconfiguration.modules.circle.profile.RequestThrottle;
import com.sylefen.saas_reconfiguration.modules.project.event.BooleanResetEvent;
import com.sylefen.saas_reconfiguration.v4.compress.ImageCompressor;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.kymjs.kjframe.ui.BindView;

/**
 * 班级发起投票
 */
public class ClassPostVoteActivity extends BaseActivity {

    /**
     * Only entry point shown: the class id travels as the "classId" long extra, which onCreate
     * reads back with 0 as the default.
     */
    public static void start(Context context, long classId){
        Intent intent = new Intent(context , ClassPostVoteActivity.class);
        intent.putExtra("classId" , classId);
        context.startActivity(intent);
    }

    // header
    @BindView(id = R.id.normal_header)
    private V4_HeaderView header;

    @BindView(id = R.id.mLlChoices)
    LinearLayout choicesLayout;

    @BindView(id = R.id.mLlAddChoice, click = true)
    private LinearLayout addChoiceLayout;

    @BindView(id = R.id.mEdtTitle)
    EditText titleEdit;

    @BindView(id = R.id.mViewType , click = true)
    private View typeView;

    @BindView(id= R.id.mTvType)
    private TextView typeText;

    @BindView(id = R.id.mViewEndTime , click = true)
    private View endTimeView;

    @BindView(id = R.id.mTvEndTime)
    TextView endTimeText;

    // 选择图片
    @BindView(id = R.id.mSelectImage)
    private RelativeLayout selectImageView;

    // 添加图片
    @BindView(id = R.id.mImageContent)
    private LinearLayout imageContainer;

    /**
     * Holds local file paths; the UI keeps it at zero or one entry, and send uploads only the
     * first compressed result.
     */
    public List<String> selectedImages = new ArrayList<String>();

    /**
     * Built lazily on the first image-source click and reused afterwards.
     */
    ListPopupMenu picSourcePopup;

    /**
     * Bare file name of the pending camera shot; onActivityResult joins it to the temp dir, so it
     * must stay unchanged until the camera returns.
     */
    String picPath;

    /**
     * Each holder owns one row in `choicesLayout`; list index i matches the hint number i + 1.
     */
    List<VoteChoiceHolder> choices = new ArrayList<VoteChoiceHolder>();

    /**
     * voteType 1 means single choice; onActivityResult sets 2 whenever voteNum is 2 or more.
     */
    int voteType = 1;
    int voteNum = 1;

    /**
     * Set to one day ahead in onCreate, so send can read its millis without a null check.
     */
    DateTime endTime;

    private long classId;

    @Override
    public final void initContentView() {
        setContentView(R.layout.class_post_vote_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives classId 0, which is still sent to postVoteQuestion as is.
        classId = getIntent().getLongExtra("classId" , 0);

        // 初始化Header
        header.setTitleWithRightText("发起投票", "发送", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();

                // 1. 检测内容
                // 标题
                String title = titleEdit.getText().toString().trim();
                // Checks run in order title, then every choice; the first failure shows a toast
                // and stops the send.
                if (TextUtils.isEmpty(title)) {
                    MessageHelper.showToast(ClassPostVoteActivity.this, "标题不允许为空");
                    return;
                }

                // Counts Java chars after trimming, so "abcd" (4) is rejected and "abcde" (5)
                // passes.
                if (title.length() < 5) {
                    MessageHelper.showToast(ClassPostVoteActivity.this, "标题长度最少要5个字");
                    return;
                }

                // 选项
                List<String> voteItems = new ArrayList<String>();
                // Items are collected in display order, and an empty one stops the send at the
                // first blank row.
                for (int i = 0, size = choices.size(); i < size; i++) {
                    VoteChoiceHolder item = choices.get(i);
                    String content = item.contentEdit.getText().toString().trim();
                    voteItems.add(content);
                    if (TextUtils.isEmpty(content)) {
                        MessageHelper.showToast(ClassPostVoteActivity.this, "选项不能为空");
                        return;
                    }
                }

                // 提交的参数和唯一性验证
                if(RequestThrottle.tryRecordAction(title + JsonUtils.listToJson(voteItems))){
                    // Reached when the throttle, keyed on the title plus the JSON of the items,
                    // returns true; the vote is then not built or sent.
                    MessageHelper.showToast(ClassPostVoteActivity.this, "您的发送速度太快了，歇会儿吧");
                    return;
                }

                final DiscussVoteSubjectPVo vote = new DiscussVoteSubjectPVo();
                vote.setEndTime(endTime.getMillis());
                vote.setTitle(title);
                vote.setVoteItems(voteItems);
                vote.setVoteType(voteType);
                vote.setVoteNum(voteNum);

                // With no image, submitVote shows the loading itself (true); the image path below
                // shows it first and later passes false so it is not shown twice.
                if (selectedImages == null || selectedImages.isEmpty()) { // 无需上传图片
                    submitVote(vote, true);
                    return;
                }

                // 压缩图片
                showLoading();

                // Any failed compression, or an empty or null result, aborts the send and
                // dismisses the loading shown above.
                new ImageCompressor(ClassPostVoteActivity.this, selectedImages, new ImageCompressor.CompressCallback() {
                    @Override
                    public void onFinished(List<String> returnPaths, int failCount) {
                        if (failCount > 0 || returnPaths == null || returnPaths.isEmpty()) { // 图片压缩失败
                            dismissLoading();
                            MessageHelper.showToast(ClassPostVoteActivity.this, "部分图片压缩失败，请重试");
                            return;
                        }

                        // Only index 0 is uploaded, which matches the one-image limit enforced in
                        // widgetClick.
                        ApiClient.uploadCommunityFile(new File(returnPaths.get(0)), new PagedJsonCallback() {
                            @Override
                            public void onSuccess(String data, int totalPage, String totalElements) {
                                // The upload's data string is taken as the image URL. On failure,
                                // onFailure dismisses the loading shown above.
                                vote.setImgURL(data);
                                submitVote(vote, false);
                            }

                            @Override
                            public void onFailure(int statusCode, String error) {
                                dismissLoading();
                                MessageHelper.showToast(ClassPostVoteActivity.this, "图片上传失败，请重试");
                            }
                        });
                    }
                }).compress();
            }
        });

        // Needed for onEventMainThread to receive gallery selections; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Must be assigned before any VoteChoiceHolder is created, because the holder constructor
        // attaches this listener to its delete view; holders made earlier would get null.
        deleteListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = -1;
                // Finds the row by comparing the clicked view with each holder's delete view;
                // index stays -1 if none matches.
                for (int i = 0, size = choices.size(); i < size; i++) {
                    VoteChoiceHolder item = choices.get(i);
                    if (v == item.deleteView) {
                        index = i;
                        break;
                    }
                }

                // The first two choices can never be removed, so at least two always remain; their
                // delete icons are also created invisible.
                if (index >= 2) {
                    choicesLayout.removeView(choices.get(index).rootView);
                    choices.remove(index);

                    // Hints are renumbered after removal, e.g. deleting choice 3 of 4 relabels the
                    // old choice 4 as 3.
                    int size = choices.size();
                    for (int i = 0; i < size; i++) {
                        VoteChoiceHolder choice = choices.get(i);
                        choice.setHintText(getString(R.string.post_vote_choice) + (i + 1));
                    }

                    // Keeps the chosen count within the choice count, e.g. voteNum 4 with 3
                    // choices left becomes 3; size is at least 2 here, so voteType stays multi.
                    if (voteNum > size) {
                        voteNum = size;
                        refreshTypeText();
                    }
                }

            }
        };

        // The two starting choices get no visible delete icon, matching the index >= 2 rule in the
        // delete listener.
        VoteChoiceHolder choice = new VoteChoiceHolder(false);
        VoteChoiceHolder choice2 = new VoteChoiceHolder(false);

        choice.setHintText(getString(R.string.post_vote_choice) + "1");
        choice2.setHintText(getString(R.string.post_vote_choice) + "2");

        choicesLayout.addView(choice.rootView);
        choicesLayout.addView(choice2.rootView);

        choices.add(choice);
        choices.add(choice2);

        // Default end is 24 hours from now, shown with minute precision.
        endTime = new DateTime().plusDays(1);
        endTimeText.setText(endTime.toString("yyyy-MM-dd HH:mm"));

        selectImageView.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v){
        if (v == addChoiceLayout) {
            // Caps the vote at 20 choices; rows added here show a delete icon.
            if (choices.size() >= 20) {
                MessageHelper.showToast(this, "最多只能添加20个选项");
                return;
            }

            VoteChoiceHolder choice = new VoteChoiceHolder(true);

            choice.setHintText(getString(R.string.post_vote_choice) + (choices.size() + 1));

            choicesLayout.addView(choice.rootView);

            choices.add(choice);

        } else if (v == typeView) {
            // The picker receives the current count and the number of choices, and its answer
            // returns under request code 1.
            Intent intent = new Intent(context, PostVoteChooseTypeActivity.class);
            intent.putExtra("current", voteNum);
            intent.putExtra("count", choices.size());
            this.startActivityForResult(intent, 1);
        } else if (v == endTimeView) {

            d listener = new d() {

                @Override
                public void a(Date date) {

                    // The chosen date must be at least one minute ahead of now; an earlier date
                    // only toasts and leaves endTime unchanged.
                    DateTime min = new DateTime().plusMinutes(1);
                    DateTime selected = new DateTime(date);
                    if(selected.isBefore(min)){
                        MessageHelper.showToast(ClassPostVoteActivity.this, "结束时间不能小于当前时间");
                        return;
                    }

                    ClassPostVoteActivity.this.endTime = selected;
                    endTimeText.setText(selected.toString("yyyy-MM-dd HH:mm"));
                }
            };

            // The current end time, the listener above and values derived from now and from one
            // month ahead are handed to the builder before it is shown.
            DateTime dime = new DateTime();

            e.a_2 builder = new e.a_2(this.getSupportFragmentManager());
            builder.b = endTime.toDate();
            builder.a = listener;
            builder.c = dime.toDate();
            builder.d = dime.plusMonths(1).toDate();

            builder.a().b().a();
        }
        //如果是选择图片
        else if(v == selectImageView){
            // Only one image is allowed, so any existing selection blocks a new pick.
            if(selectedImages.size() > 0){
                MessageHelper.showToast(this, "最多只能添加1张图片");
            }else{
                if (picSourcePopup == null) {
                    picSourcePopup = new ListPopupMenu(activity, Arrays.asList(activity.getResources().getStringArray(R.array.pic_source)));
                    picSourcePopup.setItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

                            if (pos == 0) {
                                // A millisecond timestamp name keeps each shot's temp file
                                // distinct; the result returns under request code 2.
                                picPath = System.currentTimeMillis() + ".jpg";
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils2.getTempDir(), picPath)));
                                activity.startActivityForResult(intent, 2);
                            } else if (pos == 1) {
                                // The gallery is limited to one image and gets the current list;
                                // its choice comes back through ImageSelectEvent, not
                                // onActivityResult.
                                Intent intent = new Intent(activity, GalleryActivity.class);
                                intent.putExtra("maxNum", 1);
                                intent.putStringArrayListExtra("selectedPicUrlList", (ArrayList<String>) selectedImages);
                                activity.startActivity(intent);
                            }
                            picSourcePopup.dismiss();
                        }
                    });
                    picSourcePopup.setCancelListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            picSourcePopup.dismiss();
                        }
                    });

                    picSourcePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else if (!picSourcePopup.isShowing()) {
                    picSourcePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A missing "check" extra gives 2. Example: check 1 gives single choice, check 3 gives
            // multi with 3.
            voteNum = data.getIntExtra("check", 2);
            voteType = (voteNum < 2) ? 1 : 2;
            refreshTypeText();
        }
        else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Appends the camera file built from the temp dir and picPath, then redraws the
            // thumbnails.
            selectedImages.add(StorageUtils2.getTempDir() + "/" + picPath);
            refreshImages();
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    private android.view.View.OnClickListener deleteListener;

    /**
     * 刷新选择图片列表
     */
    private void refreshImages() {
        // Rebuilds every thumbnail from `selectedImages`, so each row's captured position matches
        // the list again after any change.
        imageContainer.removeAllViews();
        for (int i = 0; i < selectedImages.size(); i++) {
            final int position = i;
            View view = LayoutInflater.from(this).inflate(R.layout.ll_select_image_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.mIvItem);
            ImageView deleteImageView = (ImageView) view.findViewById(R.id.mIvDelete);
            LinearLayout addLayout = (LinearLayout) view.findViewById(R.id.mAddLayout);
            addLayout.setVisibility(View.GONE);
            String path = selectedImages.get(position);
            ImageLoader.loadImage(imageView, path);
            //去大图
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ShowImageActivity.class);
                    intent.putExtra("pos", position);
                    intent.putStringArrayListExtra("list", (ArrayList<String>) selectedImages);
                    startActivity(intent);
                }
            });
            //删除本张
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards a stale position; after a removal the rebuild gives every row a fresh
                    // index.
                    if ((position >= 0) && (position < selectedImages.size())) {
                        selectedImages.remove(position);
                        refreshImages();
                    }
                }
            });
            imageContainer.addView(view);
        }
        // The container is hidden when no image is selected.
        if (selectedImages.size() > 0) {
            imageContainer.setVisibility(View.VISIBLE);
        } else {
            imageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * (选择图片监听)
     *
     * @param event
     */
    public void onEventMainThread(ImageSelectEvent event) {
        // Replaces the whole selection with the gallery's paths, instead of appending to it.
        selectedImages.clear();
        selectedImages.addAll(event.paths);
        refreshImages();
    }

    /**
     * One inflated choice row; its delete view shares `deleteListener`, which identifies the row
     * by view identity.
     */
    private final class VoteChoiceHolder {
        View rootView;
        View deleteView;
        EditText contentEdit;

        public VoteChoiceHolder(boolean showDelete) {
            rootView = getLayoutInflater().inflate(R.layout.act_post_vote_choice_item, null);
            deleteView = rootView.findViewById(R.id.iv_delete);
            contentEdit = (EditText) rootView.findViewById(R.id.edt_content);

            // INVISIBLE rather than GONE, so rows with and without the icon keep the same layout.
            deleteView.setVisibility(showDelete ? View.VISIBLE : View.INVISIBLE);
            deleteView.setOnClickListener(deleteListener);
        }

        public final void setHintText(String text) {
            contentEdit.setHint(text);
        }
    }

    /**
     * 提交
     * @param vote
     * @param showLoading
     */
    private void submitVote(DiscussVoteSubjectPVo vote, final boolean showLoading) {
        // False when the caller has already shown loading before compressing and uploading.
        if(showLoading){
            showLoading();
        }
        ApiClient.postVoteQuestion(classId, vote, new PagedJsonCallback() {
            @Override
            public void onSuccess(String data, int totalPage, String totalElements) {
                // On success the screen closes and a true BooleanResetEvent is posted; failure
                // keeps the form open and posts false.
                MessageHelper.dismissLoadingDialog();
                finish();
                EventBus.getDefault().post(new BooleanResetEvent(true));
            }

            @Override
            public void onFailure(int statusCode, String error) {
                MessageHelper.dismissLoadingDialog();
                // On failure the throttle is saved with an empty key and zero time before the
                // error toast.
                RequestThrottle.saveActionTime("", 0);
                MessageHelper.showToast(ClassPostVoteActivity.this, error);
                EventBus.getDefault().post(new BooleanResetEvent(false));
            }
        });
    }

    /**
     * 刷新投票显示
     */
    final void refreshTypeText(){
        // Single choice shows a fixed label; multi formats the string resource with voteNum, e.g.
        // 3.
        boolean isSingle = voteType == 1;
        if (isSingle) {
            typeText.setText(getString(R.string.post_vote_choice_type_single));
        } else {
            typeText.setText(getString(R.string.post_vote_choice_type_multi, voteNum));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the finished activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
