/*
 * Drives a comment composer that switches between a collapsed preview bar, a saved-draft bar and a
 * full editor, and collects text, emoji, images and courses. The constructor binds every view and
 * sends clicks to onClick, which opens the editor, saves a draft on cancel, or toggles one of
 * three exclusive panels (emoji, pictures, course grid). Picture and course choices go through
 * bottom popup menus whose listener classes start the camera, gallery or course pickers. Gallery
 * results arrive through onEventMainThread and are redrawn by refreshImages. selectedCourses ends
 * in a null entry that CoursePickAdapter draws as the add cell.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.album.ShowImageActivity;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.ImageSelectEvent;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.EmojiPanel;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CommentInputWidget implements View.OnClickListener {

    // 请求
    public static int REQUEST_IMAGE_CAPTURE = 10002;
    /**
     * These and REQUEST_IMAGE_CAPTURE above are the request codes the popup listeners pass to
     * startActivityForResult; results come back to the host activity's onActivityResult with them,
     * which is how camera, course and collection picks are told apart.
     */
    public static int REQUEST_COURSE_PICK = 10003;
    public static int REQUEST_STUDY_COLLECTION_PICK = 10004;

    // context
    Context context;
    /**
     * Same object as context, cast in the constructor; used to start pickers for a result and to
     * reach the window's decor view.
     */
    Activity activity;
    private View rootView;

    // inputMethodManager
    public InputMethodManager inputMethodManager;
    // 草稿区，预览区，主输入区
    public LinearLayout draftLayout;
    public LinearLayout previewLayout;
    public LinearLayout mainInputLayout;
    public LinearLayout emojiLayout;
    public LinearLayout pictureLayout;
    private GridView courseGrid;
    // 草稿框与预览框
    private TextView draftTextView;
    TextView commentPreHint;
    // 评论输入框
    public TextView cancelButton;
    TextView titleText;
    public TextView sendButton;
    public EditText inputEdit;
    // 表情布局
    private RelativeLayout emojiArea;
    private ImageView emojiIcon;
    private ColorTextView anonymousCheckBox;
    // 图片布局
    private RelativeLayout pictureArea;
    private ImageView pictureButton;
    TextView pictureCountText;
    // 课程布局
    private RelativeLayout courseArea;
    private ImageView courseIcon;
    TextView courseCountText;
    // 图片区域
    private LinearLayout imageContainer;
    // 图片地址
    public List<String> imagePaths = new ArrayList<>();
    // 选中的课程
    public List<CourseItemBean> selectedCourses = new ArrayList<>();

    /**
     * Last saved draft text, reloaded into the editor by showDraftEditor; draftKey names the
     * DraftDBVo row that saveDraft writes or deletes.
     */
    String draftContent;
    String draftKey;
    /**
     * Feature flags read each time the editor opens to show or hide the emoji, picture, anonymous
     * and course controls.
     */
    boolean emojiEnabled;
    boolean pictureEnabled;
    boolean anonymousEnabled;
    boolean courseEnabled;

    /**
     * Popup menus built lazily on first use, then reused; release hides them.
     */
    ListPopupMenu topicDialog;
    ListPopupMenu picDialog;

    /**
     * File name of the latest camera shot in the temp directory, set by PicSourceItemClickListener
     * just before it launches the camera.
     */
    String pendingPhotoName = "";
    /**
     * Flipped by the anonymous toggle in onClick, which restyles the control to match.
     */
    public boolean isAnonymous = false;
    CoursePickAdapter courseAdapter;

    /**
     * context must be an Activity because it is cast here, and each id must exist under view, or
     * the lookups and listener setup below throw.
     */
    public CommentInputWidget(Context context, View view) {
        this.context = context;
        this.activity = (Activity) context;
        this.rootView = view;
        // 软键盘管理器
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 草稿区域
        draftLayout = (LinearLayout) view.findViewById(R.id.draft_bg);
        // 预览区域
        previewLayout = (LinearLayout) view.findViewById(R.id.pre_view_bg);
        // 主输入区域
        mainInputLayout = (LinearLayout) view.findViewById(R.id.ll_comment_main_input);
        // 表情输入区域
        emojiLayout = (LinearLayout) view.findViewById(R.id.ll_comment_emoji);
        // 图片输入区域
        pictureLayout = (LinearLayout) view.findViewById(R.id.ll_comment_picture);
        // 课程输入区域
        courseGrid = (GridView) view.findViewById(R.id.gv_course);
        // 草稿框
        draftTextView = (TextView) draftLayout.findViewById(R.id.tv_draft);
        // 预览框
        commentPreHint = (TextView) previewLayout.findViewById(R.id.comment_pre_hint);
        // 取消按钮
        this.cancelButton = (TextView) mainInputLayout.findViewById(R.id.btn_cancle);
        // 标题文字
        this.titleText = (TextView) mainInputLayout.findViewById(R.id.mCommentWidgetTitle);
        // 评论发送按钮
        this.sendButton = (TextView) mainInputLayout.findViewById(R.id.btn_send);

        // Only the send button's color is set here; it is public and gets no click listener in
        // this class.
        this.sendButton.setTextColor(ThemeUtils.getThemeColor());
        // 评论输入框
        this.inputEdit = (EditText) mainInputLayout.findViewById(R.id.et_main_input);
        // 表情展开按钮
        emojiArea = (RelativeLayout) mainInputLayout.findViewById(R.id.rl_emoji);
        emojiIcon = (ImageView) mainInputLayout.findViewById(R.id.iv_emoji);
        // 匿名按钮
        anonymousCheckBox = (ColorTextView) mainInputLayout.findViewById(R.id.cb_anonymous);
        // 图片区域
        pictureArea = (RelativeLayout) mainInputLayout.findViewById(R.id.rl_picture_area);
        pictureButton = (ImageView) mainInputLayout.findViewById(R.id.btn_picture);
        pictureCountText = (TextView) mainInputLayout.findViewById(R.id.tv_picture_sum);
        // 课程区域
        courseArea = (RelativeLayout) mainInputLayout.findViewById(R.id.rl_course);
        courseIcon = (ImageView) mainInputLayout.findViewById(R.id.iv_course);
        courseCountText = (TextView) mainInputLayout.findViewById(R.id.tv_course_num);
        // 图片内容
        imageContainer = (LinearLayout) this.pictureLayout.findViewById(R.id.mImageContent);


        // 设置事件监听
        previewLayout.setOnClickListener(this);
        draftLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        emojiArea.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        inputEdit.setOnClickListener(this);
        courseArea.setOnClickListener(this);
        anonymousCheckBox.setOnClickListener(this);
        // Fills emojiLayout with the emoji panel, which is given inputEdit as its target.
        new EmojiPanel().setupEmojiPanel(activity, emojiLayout, inputEdit);
        // 刷新图片
        refreshImages();
        // 课程区域
        selectedCourses.clear();
        // With imagePaths still empty, the refreshImages call above draws just the add tile and
        // hides the count. The single null makes the grid show one add cell, since the adapter
        // draws null as the add cell and any other entry as a course.
        selectedCourses.add(null);
        // The anonymous subclass fills in the adapter's click hooks and edits selectedCourses, the
        // same list the adapter reads, in place.
        courseAdapter = new CoursePickAdapter(context, selectedCourses) {

            @Override
            public void onDeleteClick(int position) {
                // Re-adds the trailing null add cell only when the list drops below three entries
                // and doesn't already end with one. Example: [A, B, C] minus B gives [A, C]; size
                // 2 is below 3 and the last item is a course, so null is appended to give [A, C,
                // null]. [A, null] minus A gives [null], and nothing is added.
                selectedCourses.remove(position);
                if (selectedCourses.isEmpty()) {
                    selectedCourses.add(null);
                } else {
                    if (selectedCourses.size() < 3 && selectedCourses.get(selectedCourses.size() - 1) != null) {
                        selectedCourses.add(null);
                    }
                }
                courseAdapter.notifyDataSetChanged();
                updateCourseCount();
            }

            @Override
            public void onAddClick() {
                // Builds the course-source menu on the first tap and reuses it afterwards; a tap
                // while it is showing does nothing. It is anchored to the bottom of the window's
                // decor view.
                if (topicDialog == null) {
                    topicDialog = new ListPopupMenu(activity, Arrays.asList(context.getResources().getStringArray(R.array.post_topic_select_course)));
                    topicDialog.setItemClickListener(new TopicSelectItemClickListener(CommentInputWidget.this));
                    topicDialog.setCancelListener(new TopicSelectCancelListener(CommentInputWidget.this));
                    topicDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else if (!topicDialog.isShowing()) {
                    topicDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        };
        courseGrid.setAdapter(courseAdapter);
    }


    public final void setPreviewVisibility(int visibility) {
        this.previewLayout.setVisibility(visibility);
    }

    public final void setDraftVisibility(int visibility) {
        this.draftLayout.setVisibility(visibility);
    }

    public final void setMainInputVisibility(int visibility) {
        this.mainInputLayout.setVisibility(visibility);
    }

    /**
     * Opens the editor from the collapsed preview bar. It hides the preview, focuses inputEdit and
     * forces the keyboard up (flag 2 is InputMethodManager.SHOW_FORCED), then shows only the
     * enabled controls. Visibility values 8 and 0 here are View.GONE and View.VISIBLE.
     */
    public final void showEditor() {
        this.setPreviewVisibility(8);
        this.setMainInputVisibility(0);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        inputMethodManager.showSoftInput(inputEdit, 2);
        this.setEmojiAreaVisibility(emojiEnabled);
        this.setPictureAreaVisibility(pictureEnabled);
        this.setAnonymousVisibility(anonymousEnabled);
        this.setCourseAreaVisibility(courseEnabled);
    }

    /**
     * Same steps as showEditor, but it starts from the draft bar and reloads draftContent into the
     * editor, letting SmileUtils convert its emoji before focusing.
     */
    public final void showDraftEditor() {
        this.setDraftVisibility(8);
        this.setMainInputVisibility(0);
        inputEdit.setText(draftContent);
        // 转换emoji表情
        SmileUtils.transSmils(context, inputEdit);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        inputMethodManager.showSoftInput(inputEdit, 2);
        this.setEmojiAreaVisibility(emojiEnabled);
        this.setPictureAreaVisibility(pictureEnabled);
        this.setAnonymousVisibility(anonymousEnabled);
        this.setCourseAreaVisibility(courseEnabled);
    }

    public final void setEmojiAreaVisibility(boolean visible) {
        emojiArea.setVisibility(visible ? 0 : 8);
    }

    public final void setAnonymousVisibility(boolean visible) {
        anonymousCheckBox.setVisibility(visible ? 0 : 8);
    }

    public final void setPictureAreaVisibility(boolean visible) {
        pictureArea.setVisibility(visible ? 0 : 8);
    }

    public final void setCourseAreaVisibility(boolean visible) {
        courseArea.setVisibility(visible ? 0 : 8);
    }

    /**
     * Runs when cancel is tapped. Empty text collapses to the preview bar and deletes the draft
     * row for draftKey; a database error is only printed, and draftContent then keeps its old
     * value. Any other text collapses to the draft bar showing that text and is saved under
     * draftKey. In both cases every panel closes, the three icons are deselected, the keyboard
     * hides and the hint resets.
     */
    public final void saveDraft() {
        String string = this.inputEdit.getText().toString();
        if (TextUtils.isEmpty(string)) {
            this.setMainInputVisibility(8);
            this.setPreviewVisibility(0);
            try {
                DbHelper.getDb().delete(new DraftDBVo(draftKey, ""));
                draftContent = "";
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else // 有内容就写入草稿
        {
            this.setMainInputVisibility(8);
            this.setDraftVisibility(0);
            this.setContent(string);
            draftContent = string;
            DbHelper.save(new DraftDBVo(draftKey, draftContent));
        }
        emojiLayout.setVisibility(8);
        pictureLayout.setVisibility(8);
        courseGrid.setVisibility(8);
        pictureButton.setSelected(false);
        courseIcon.setSelected(false);
        emojiIcon.setSelected(false);
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        inputEdit.setHint("请输入你的观点");
    }

    /**
     * Puts the same text in the draft bar and the editor; only the editor gets the emoji
     * conversion.
     */
    public final void setContent(String str) {
        this.draftTextView.setText(str);
        this.inputEdit.setText(str);
        SmileUtils.transSmils(context, this.inputEdit);
    }

    /**
     * Counts real courses, skipping the null add cell, and hides the badge at zero; [A, B, null]
     * shows 2.
     */
    final void updateCourseCount() {
        int count = 0;
        for (int i = 0; i < selectedCourses.size(); i++) {
            if (selectedCourses.get(i) != null) {
                count = count + 1;
            }
        }
        if (count == 0) {
            courseCountText.setVisibility(View.GONE);
        } else {
            courseCountText.setText(String.valueOf(count));
            courseCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a new list of the chosen courses without the null add cell, so the pickers get only
     * real selections, and changing it leaves selectedCourses untouched.
     */
    public final List<CourseItemBean> getPickedCourses() {
        List<CourseItemBean> list = new ArrayList<>();
        int size = this.selectedCourses.size();
        for (int i = 0; i < size; i++) {
            if (this.selectedCourses.get(i) != null) {
                list.add(this.selectedCourses.get(i));
            }
        }
        return list;
    }

    /**
     * Handles every view registered in the constructor. The emoji, picture and course panels are
     * exclusive: opening one closes the other two and clears their icons, and tapping the button
     * of the open one closes it.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                saveDraft();
                break;
            case R.id.draft_bg:
                showDraftEditor();
                break;
            case R.id.pre_view_bg:
                showEditor();
                break;
            // Tapping the text field closes all three panels and deselects their icons.
            case R.id.et_main_input:
                emojiLayout.setVisibility(8);
                pictureLayout.setVisibility(8);
                courseGrid.setVisibility(View.GONE);
                emojiIcon.setSelected(false);
                pictureButton.setSelected(false);
                courseIcon.setSelected(false);
                break;
            case R.id.rl_emoji:
                pictureButton.setSelected(false);
                courseIcon.setSelected(false);
                pictureLayout.setVisibility(8);
                courseGrid.setVisibility(View.GONE);
                if (emojiLayout.getVisibility() == View.GONE) {
                    emojiLayout.setVisibility(View.VISIBLE);
                    emojiIcon.setSelected(true);
                    inputMethodManager.hideSoftInputFromWindow(activity.getWindow().peekDecorView().getWindowToken(), 0);
                } else {
                    emojiLayout.setVisibility(8);
                    emojiIcon.setSelected(false);
                }
                break;
            case R.id.btn_picture:
                emojiIcon.setSelected(false);
                courseIcon.setSelected(false);
                emojiLayout.setVisibility(8);
                courseGrid.setVisibility(View.GONE);
                if (pictureLayout.getVisibility() == View.GONE) {
                    pictureLayout.setVisibility(View.VISIBLE);
                    inputMethodManager.hideSoftInputFromWindow(activity.getWindow().peekDecorView()
                            .getWindowToken(), 0);
                    pictureButton.setSelected(true);
                } else {
                    pictureLayout.setVisibility(8);
                    pictureButton.setSelected(false);
                }
                break;
            case R.id.rl_course:
                emojiIcon.setSelected(false);
                pictureButton.setSelected(false);
                if (courseGrid.getVisibility() == View.VISIBLE) {
                    courseGrid.setVisibility(View.GONE);
                    courseIcon.setSelected(false);
                } else {
                    AppUtils.hideKeyboard(inputEdit);
                    courseGrid.setVisibility(View.VISIBLE);
                    courseIcon.setSelected(true);
                    emojiLayout.setVisibility(8);
                    pictureLayout.setVisibility(8);
                }
                break;
            case R.id.cb_anonymous:
                // Each tap flips the flag. When on, the control is filled with the theme color;
                // when off, it goes back to the neutral resource colors for its background, text
                // and border.
                this.isAnonymous = !isAnonymous;
                if (isAnonymous) {
                    anonymousCheckBox.setBackgroundColorAll(ThemeUtils.getThemeColor());
                    anonymousCheckBox.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_ffffff));
                    anonymousCheckBox.setBorderColorAll(ThemeUtils.getThemeColor());
                } else {
                    anonymousCheckBox.setBackgroundColorAll(ContextCompat.getColor(context, R.color.v4_sup_ffffff));
                    anonymousCheckBox.setTextColorAll(ContextCompat.getColor(context, R.color.v4_text_999999));
                    anonymousCheckBox.setBorderColorAll(ContextCompat.getColor(context, R.color.v4_sup_ced1d7));
                }
                break;
        }
    }

    // 选中的图片路径
    final void refreshImages() {
        // Rebuilds the image strip from imagePaths on every call: one tile per path, then an add
        // tile while there are fewer than nine images, then the count badge. With 3 paths it draws
        // 3 tiles plus the add tile and shows 3; with 9 paths it draws no add tile.
        imageContainer.removeAllViews();
        for (int i = 0; i < imagePaths.size(); i++) {
            String imagePath = imagePaths.get(i);
            View inflate = LayoutInflater.from(context).inflate(R.layout.ll_select_image_item, null);
            ImageView itemImage = (ImageView) inflate.findViewById(R.id.mIvItem);
            ImageView deleteImage = (ImageView) inflate.findViewById(R.id.mIvDelete);
            LinearLayout addLayout = (LinearLayout) inflate.findViewById(R.id.mAddLayout);
            addLayout.setVisibility(8);
            ImageLoader.loadImage(itemImage, imagePath);
            // 放大图片
            final int position = i;
            // Each tile captures its own index, so opening it shows the whole list in
            // ShowImageActivity starting at that image.
            itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyboard(inputEdit);
                    // 图片欣赏器
                    Intent intent = new Intent(context, ShowImageActivity.class);
                    intent.putExtra("pos", position);
                    intent.putExtra("targetId", ShowImageActivity.TAG);
                    intent.putStringArrayListExtra("list", (ArrayList<String>) imagePaths);
                    context.startActivity(intent);
                }
            });
            // 图片删除
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is checked again because imagePaths may have been replaced or
                    // shortened since this tile was drawn. After the removal the whole strip is
                    // redrawn, so every tile gets a fresh index.
                    if (position >= 0 && position < imagePaths.size()) {
                        imagePaths.remove(position);
                        refreshImages();
                    }
                }
            });
            imageContainer.addView(inflate);
        }
        // 添加图片加号
        if (imagePaths.size() < 9) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.ll_select_image_item, null);
            ImageView itemImage = (ImageView) inflate.findViewById(R.id.mIvItem);
            ImageView deleteImage = (ImageView) inflate.findViewById(R.id.mIvDelete);
            LinearLayout addLayout = (LinearLayout) inflate.findViewById(R.id.mAddLayout);
            deleteImage.setVisibility(8);
            itemImage.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
            addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picture-source menu is built once and reused, anchored at the bottom of
                    // rootView; a tap while it is showing does nothing.
                    if (picDialog == null) {
                        picDialog = new ListPopupMenu(activity, Arrays.asList(context.getResources().getStringArray(R.array.pic_source)));
                        picDialog.setItemClickListener(new PicSourceItemClickListener(CommentInputWidget.this));
                        picDialog.setCancelListener(new PicSourceCancelListener(CommentInputWidget.this));
                        picDialog.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    } else if (!picDialog.isShowing()) {
                        picDialog.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    }
                }
            });
            imageContainer.addView(inflate);
        }
        if (imagePaths.size() <= 0) {
            pictureCountText.setVisibility(8);
        } else {
            pictureCountText.setText(String.valueOf(imagePaths.size()));
            pictureCountText.setVisibility(0);
        }
    }

    /**
     * 页面销毁时调用：收起弹出的菜单，不再接收选图结果
     */
    public final void release() {
        // A menu that was never opened is still null and is skipped.
        if (topicDialog != null) {
            topicDialog.hideImmediately();
        }
        if (picDialog != null) {
            picDialog.hideImmediately();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers ImageSelectEvent here on the main thread while this object is registered.
     * Only events tagged with the gallery target id that PicSourceItemClickListener sends, or with
     * ShowImageActivity.TAG, are taken. Their path list replaces imagePaths outright, and the
     * strip is redrawn.
     */
    public final void onEventMainThread(ImageSelectEvent imageSelectEvent) {
        if ("default_commentwidget_targetid".equals(imageSelectEvent.targetId) || (ShowImageActivity.TAG.equals(imageSelectEvent.targetId))) {
            Log.d("time", "!!!");
            this.imagePaths.clear();
            this.imagePaths = imageSelectEvent.paths;
            this.refreshImages();
            Log.d("times", "!!!!!");
        }
    }
}
