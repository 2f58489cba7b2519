/*
 * Builds and submits a vote post from a title, between two and twenty choice rows, a single- or
 * multi-choice count, an end time, at most one image, and a target circle, which is skipped when a
 * groupId arrives in the launch extras. The header's send button validates the form, checks the
 * repeat-send throttle and fills a DiscussVoteSubjectPVo. It then either compresses and uploads
 * the image before calling submitVote, or calls submitVote directly. The vote count comes back
 * from PostVoteChooseTypeActivity through onActivityResult with request code 1, camera photos come
 * back with request code 2, and gallery picks arrive as an EventBus ImageSelectEvent. The choices
 * list and choicesLayout hold the same rows in the same order, and imagePaths drives the
 * thumbnails that refreshImages rebuilds.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.app.Activity;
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
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.modules.circle.bean.DiscussVoteSubjectPVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.SendEvent;
import com.sylefen.saas_reconfiguration.modules.circle.profile.CirclePicker;
import com.sylefen.saas_reconfiguration.modules.circle.profile.RequestThrottle;
import com.sylefen.saas_reconfiguration.v4.compress.ImageCompressor;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.kymjs.kjframe.ui.BindView;

public class PostVoteActivity extends BaseActivity {

    @BindView(id = R.id.normal_header)
    private V4_HeaderView header;

    @BindView(id = R.id.ll_choices)
    private LinearLayout choicesLayout;
    @BindView(click = true, id = R.id.ll_add_choice)
    private LinearLayout addChoiceLayout;
    @BindView(id = R.id.edt_title)
    private EditText titleEdit;
    @BindView(click = true, id = R.id.rl_type)
    private View typeLayout;
    @BindView(id = R.id.tv_type)
    private TextView typeText;
    @BindView(click = true, id = R.id.ll_end_time)
    private View endTimeLayout;
    @BindView(id = R.id.tv_end_time)
    TextView endTimeText;
    @BindView(id = R.id.ll_circle)
    private LinearLayout circleLayout;

    @BindView(id = R.id.mSelectImage)
    private RelativeLayout selectImageLayout;//挑选图片标签
    @BindView(id = R.id.mImageContent)
    private LinearLayout imageContainer;//图片容器

    /**
     * Deadline sent with the vote; it starts one day from now and is replaced only by a picked
     * date at least one minute in the future.
     */
    DateTime endTime;

    /**
     * Consulted only when no groupId was passed; otherwise its layout is hidden and groupId is
     * used.
     */
    CirclePicker circlePicker;

    public List<String> imagePaths = new ArrayList<>();//照片的路径集合

    /**
     * Choice rows in display order, matching the children of choicesLayout one for one; the first
     * two rows cannot be deleted.
     */
    private List<ChoiceItem> choices = new ArrayList<>();
    private String groupId;
    /**
     * 1 for single choice, 2 for multiple; onActivityResult derives it from voteNum.
     */
    private int voteType = 1;//投票类型
    /**
     * How many options a voter may pick; the delete handler keeps it no larger than
     * choices.size().
     */
    private int voteNum = 1;//可投选项
    /**
     * Shared by every ChoiceItem, so it must be assigned before the first ChoiceItem is built,
     * because the constructor attaches it.
     */
    private View.OnClickListener deleteClickListener;
    /**
     * 选择图片对话框
     */
    ListPopupMenu picSourceDialog;
    /**
     * File name of the pending camera shot inside StorageUtils2's temp directory, kept so
     * onActivityResult can rebuild the full path.
     */
    String photoPath;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_post_vote);
    }

    @Override
    public void initData() {
        // groupId is optional; when present the vote goes straight to that circle and the circle
        // picker is hidden.
        final Bundle data = getIntent().getExtras();
        if (data != null) {
            groupId = data.getString("groupId");
        }
    }

    @Override
    public void initViews() {

        header.setTitleWithRightText("发起投票", "发送", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();

                // Checks run in order: title, choice texts, circle, throttle; the first failure
                // shows a toast and aborts the send.
                String title = titleEdit.getText().toString().trim();

                if (TextUtils.isEmpty(title)) {
                    MessageHelper.showToast(PostVoteActivity.this, "标题不允许为空");
                    return;
                }
                if (title.length() < 5) {
                    MessageHelper.showToast(PostVoteActivity.this, "标题长度最少要5个字");
                    return;
                }

                final List<String> itemList = new ArrayList<>();
                // Texts are gathered in row order, so choices are sent numbered as on screen; any
                // empty row aborts the send.
                for (int i = 0, size = choices.size(); i < size; i++) {
                    final String text = choices.get(i).contentEdit.getText().toString().trim();
                    itemList.add(text);
                    if (TextUtils.isEmpty(text)) {
                        MessageHelper.showToast(PostVoteActivity.this, "选项不能为空");
                        return;
                    }
                }

                final String circleId;
                if (!TextUtils.isEmpty(groupId)) {
                    circleId = groupId;
                } else {
                    MyCircleVo circle = circlePicker.getSelected();
                    if (circle == null) {
                        MessageHelper.showToast(PostVoteActivity.this, "请选择一个圈子");
                        return;
                    } else {
                        circleId = circle.getGroupId();
                    }
                }

                //操作频率保护
                if (RequestThrottle.tryRecordAction(title + JsonUtils.listToJson(itemList))) {
                    MessageHelper.showToast(PostVoteActivity.this, "您的发送速度太快了，歇会儿吧");
                    return;
                }

                final DiscussVoteSubjectPVo vo = new DiscussVoteSubjectPVo();
                vo.setEndTime(endTime.getMillis());
                vo.setTitle(title);
                vo.setVoteItems(itemList);
                vo.setVoteType(voteType);
                vo.setVoteNum(voteNum);

                //检查照片集合,对照片进行压缩
                if (imagePaths != null && !imagePaths.isEmpty()) {
                    showLoading();
                    new ImageCompressor(PostVoteActivity.this, imagePaths, new ImageCompressor.CompressCallback() {
                        @Override
                        public void onFinished(List<String> paths, int errorCount) {
                            // Any compression error or an empty result aborts the whole send.
                            if (errorCount > 0 || paths == null || paths.isEmpty()) {
                                dismissLoading();
                                MessageHelper.showToast(PostVoteActivity.this, "部分图片压缩失败，请重试");
                            } else {
                                //获取压缩过的文件
                                ApiClient.uploadCommunityFile(new File(paths.get(0)), new PagedJsonCallback() {
                                    @Override
                                    public void onSuccess(String data, int reponseCode, String responseMessage) {
                                        vo.setImgURL(data);
                                        submitVote(vo, circleId, false);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String responseMsg) {
                                        MessageHelper.showToast(PostVoteActivity.this, "图片上传失败，请重试");
                                        dismissLoading();
                                    }
                                });
                            }
                        }
                    }).compress();
                } else {
                    // With no image, submitVote shows its own loading dialog.
                    submitVote(vo, circleId, true);
                }
            }
        });

        // Needed for onEventMainThread to receive gallery selections; onDestroy unregisters.
        EventBus.getDefault().register(this);

        circlePicker = new CirclePicker(context, circleLayout);

        deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the tapped row by comparing delete buttons by identity; index stays -1 for
                // an unknown view. Rows 0 and 1 are never removed, so at least two choices always
                // remain.
                int index = -1;
                for (int i = 0, size = choices.size(); i < size; i++) {
                    if (v == choices.get(i).deleteButton) {
                        index = i;
                        break;
                    }
                }

                if (index >= 2) {
                    choicesLayout.removeView(choices.get(index).root);
                    choices.remove(index);
                    // Remaining hints are renumbered; for example, deleting choice 3 of 4 makes
                    // the old choice 4 read as choice 3.
                    for (int i = 0, size = choices.size(); i < size; i++) {
                        choices.get(i).setHint(getString(R.string.post_vote_choice) + (i + 1));
                    }

                    // Keeps voteNum within the new choice count; for example, voteNum 4 with
                    // choices dropping to 3 becomes 3, and the type label updates.
                    if (voteNum > choices.size()) {
                        voteNum = choices.size();
                        refreshTypeText();
                    }
                }
            }
        };

        // The two mandatory rows get an invisible delete button; INVISIBLE still takes up its
        // space, so these rows line up with the deletable ones.
        ChoiceItem item1 = new ChoiceItem(false);
        ChoiceItem item2 = new ChoiceItem(false);
        item1.setHint(getString(R.string.post_vote_choice) + "1");
        item2.setHint(getString(R.string.post_vote_choice) + "2");
        choicesLayout.addView(item1.root);
        choicesLayout.addView(item2.root);
        choices.add(item1);
        choices.add(item2);

        // Default deadline one day ahead, shown in the same format used after picking.
        endTime = new DateTime().plusDays(1);
        endTimeText.setText(endTime.toString("yyyy-MM-dd HH:mm"));

        selectImageLayout.setOnClickListener(this);


        // With a groupId the picker is hidden; otherwise the user's circles are fetched behind a
        // loading dialog and handed to the picker.
        if (!TextUtils.isEmpty(groupId)) {
            circleLayout.setVisibility(View.GONE);
        } else {
            MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
            ApiClient.queryUserPage(1, 0, new JsonCallback() {
                @Override
                public void onSuccess(JSONArray data) {
                    MessageHelper.dismissLoadingDialog();
                    List<MyCircleVo> list = JsonUtils.fromJsonArray(data.toString(), MyCircleVo[].class);
                    circlePicker.addCircles(list, null);
                }

                @Override
                public void onFailure(int statusCode, String responseMsg) {
                    MessageHelper.dismissLoadingDialog();
                    MessageHelper.showToast(PostVoteActivity.this, "获取圈子列表失败");
                }
            });
        }

    }

    @Override
    public void widgetClick(View v) {
        if (v == addChoiceLayout) {
            // Caps the choices at 20; new rows can be deleted and are numbered after the last row.
            if (choices.size() >= 20) {
                MessageHelper.showToast(PostVoteActivity.this, "最多只能添加20个选项");
                return;
            }
            final ChoiceItem ci = new ChoiceItem(true);
            ci.setHint(getString(R.string.post_vote_choice) + (choices.size() + 1));
            choicesLayout.addView(ci.root);
            choices.add(ci);
        } else if (v == typeLayout) {
            // Sends the current count and the number of choices so the chooser can clamp and list
            // 1..count; the answer returns with request code 1.
            final Intent intent = new Intent(context, PostVoteChooseTypeActivity.class);
            intent.putExtra("current", voteNum);
            intent.putExtra("count", choices.size());
            startActivityForResult(intent, 1);
        } else if (v == endTimeLayout) {
            //选择截止时间
            final DateTime now = new DateTime();
            // The builder is given the current endTime, now, and a date one month ahead before it
            // is built and shown.
            final e.a_2 builder = new e.a_2(getSupportFragmentManager());
            builder.b = endTime.toDate();
            builder.a = new d() {

                @Override
                public void a(Date date) {
                    // The picked date must be at least one minute after the moment it is
                    // confirmed; otherwise the previous endTime stays.
                    final DateTime mustLaterThan = new DateTime().plusMinutes(1);
                    final DateTime currentTime = new DateTime(date);
                    if (currentTime.isBefore(mustLaterThan)) {
                        MessageHelper.showToast(PostVoteActivity.this, "结束时间不能小于当前时间");
                    } else {
                        endTime = currentTime;
                        endTimeText.setText(endTime.toString("yyyy-MM-dd HH:mm"));
                    }
                }
            };
            builder.c = now.toDate();
            builder.d = now.plusMonths(1).toDate();
            builder.a().b().a();
        } else if (v == selectImageLayout) {
            //检测照片数量(单图)
            if (imagePaths.size() > 0) {
                MessageHelper.showToast(PostVoteActivity.this, "最多只能添加1张图片");
                return;
            }

            //选择图片，添加到列表
            if (picSourceDialog == null) {
                picSourceDialog = new ListPopupMenu(activity, Arrays.asList(activity.getResources().getStringArray(R.array.pic_source)));
                picSourceDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {//拍照
                            // Camera output goes to a timestamp-named file in the temp directory;
                            // request code 2 brings control back to onActivityResult.
                            photoPath = System.currentTimeMillis()
                                    + ".jpg";
                            final Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(StorageUtils2
                                            .getTempDir(), photoPath)));
                            activity.startActivityForResult(intent, 2);
                        } else if (position == 1) {  //从相册选择
                            // Gallery picks do not come back through onActivityResult but as an
                            // ImageSelectEvent, handled by onEventMainThread.
                            final Intent intent = new Intent(activity, GalleryActivity.class);
                            //单选
                            intent.putExtra("maxNum", 1);
                            intent.putStringArrayListExtra("selectedPicUrlList", (ArrayList<String>) imagePaths);
                            activity.startActivity(intent);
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
                picSourceDialog.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
            } else {
                if (!picSourceDialog.isShowing()) {
                    picSourceDialog.showAtLocation(getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A missing extra defaults to 2; any count of 2 or more makes a multi-choice vote, so
            // 3 gives voteType 2 and voteNum 3, while 1 gives single choice.
            voteNum = intent.getIntExtra("check", 2);
            voteType = voteNum >= 2 ? 2 : 1;
            refreshTypeText();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Rebuilds the camera file path from the same temp directory and name given to the
            // camera intent.
            imagePaths.add(StorageUtils2.getTempDir() + "/" + photoPath);
            refreshImages();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void refreshImages() {
        // Rebuilds every thumbnail from imagePaths, hiding the add placeholder in each item.
        imageContainer.removeAllViews();
        for (int i = 0; i < imagePaths.size(); i++) {
            final String imgUrl = imagePaths.get(i);
            final View layout = LayoutInflater.from(this).inflate(
                    R.layout.ll_select_image_item, null);
            final ImageView mIvItem = (ImageView) layout
                    .findViewById(R.id.mIvItem);
            final ImageView mIvDelete = (ImageView) layout
                    .findViewById(R.id.mIvDelete);
            final LinearLayout mAddLayout = (LinearLayout) layout
                    .findViewById(R.id.mAddLayout);
            mAddLayout.setVisibility(View.GONE);
            ImageLoader.loadImage(mIvItem, imgUrl);
            // Captured for each thumbnail; every delete triggers a full rebuild, so positions line
            // up with imagePaths again, and the bounds check skips a stale index.
            final int position = i;
            mIvItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(activity, ShowImageActivity.class);
                    intent.putExtra("pos", position);
                    intent.putStringArrayListExtra("list", (ArrayList<String>) imagePaths);
                    startActivity(intent);
                }
            });
            mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < 0 || position >= imagePaths.size()) {
                        return;
                    }
                    imagePaths.remove(position);
                    refreshImages();
                }
            });
            imageContainer.addView(layout);

        }
        if (imagePaths.size() > 0) {
            imageContainer.setVisibility(View.VISIBLE);
        } else {
            imageContainer.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(ImageSelectEvent event) {
        // Replaces the list with the event's paths rather than appending, so the selection equals
        // what the gallery reported.
        imagePaths.clear();
        imagePaths.addAll(event.paths);
        refreshImages();
    }

    /**
     * On success it dismisses loading, closes the screen and posts SendEvent(true) on EventBus; on
     * failure it dismisses loading, calls RequestThrottle.saveActionTime and shows the server's
     * message.
     */
    final void submitVote(final DiscussVoteSubjectPVo vo, String circleId, boolean showLoading) {
        if (showLoading) {
            MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
        }
        ApiClient.submitDiscussVote(circleId, vo, new PagedJsonCallback() {
            @Override
            public void onSuccess(String data, int reponseCode, String responseMessage) {
                dismissLoading();
                finish();

                EventBus.getDefault().post(new SendEvent(true));
            }

            @Override
            public void onFailure(int statusCode, String responseMsg) {
                dismissLoading();
                RequestThrottle.saveActionTime("", 0L);
                MessageHelper.showToast(PostVoteActivity.this, responseMsg);
            }
        });
    }

    /**
     * One choice row made of its inflated view, delete button and text field; the instance
     * initializer runs before the constructor body, so the views exist when visibility and the
     * listener are set.
     */
    private final class ChoiceItem {
        View root;
        View deleteButton;
        EditText contentEdit;

        {
            root = getLayoutInflater().inflate(R.layout.act_post_vote_choice_item, null);
            deleteButton = root.findViewById(R.id.iv_delete);
            contentEdit = (EditText) root.findViewById(R.id.edt_content);
        }

        public ChoiceItem(boolean showdelete) {
            deleteButton.setVisibility(showdelete ? View.VISIBLE : View.INVISIBLE);
            deleteButton.setOnClickListener(deleteClickListener);
        }

        public final void setHint(String text) {
            contentEdit.setHint(text);
        }
    }

    /**
     * voteType 1 shows the single-choice label; otherwise the multi-choice label is formatted with
     * voteNum.
     */
    private void refreshTypeText() {
        if (voteType == 1) {
            typeText.setText(getString(R.string.post_vote_choice_type_single));
        } else {
            typeText.setText(getString(R.string.post_vote_choice_type_multi, voteNum));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
