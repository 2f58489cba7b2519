/*
 * Lets the user write a question for one class, with a title, content, emoji and up to nine
 * images, and hands it to ClassSendQuestionService. The send button validates the trimmed text and
 * throttles repeats. It then either submits at once or compresses the selected images first, and
 * submitQuestion reads the compressed paths from localUrls. Images arrive from the camera through
 * onActivityResult or from GalleryActivity through an ImageSelectEvent, and refreshImages redraws
 * the strip from imagePaths after each change. The send result returns as a BooleanRefreshEvent,
 * which relies on the EventBus registration made in initData and removed in onDestroy.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.album.ShowImageActivity;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.GalleryActivity;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.ImageSelectEvent;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.KeyboardListenLayout;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.EmojiPanel;
import com.sylefen.saas_reconfiguration.modules.circle.profile.RequestThrottle;
import com.sylefen.saas_reconfiguration.modules.project.event.BooleanRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.project.service.ClassSendQuestionService;
import com.sylefen.saas_reconfiguration.v4.compress.ImageCompressor;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 针对某一班级发布问答
 *
 */
public class ClassPostQuestionActivity extends BaseActivity {
    /**
     * Launches the editor for the given class; the id travels as the "classId" extra read in
     * initData.
     */
    public static void start(Context context, long classId) {
        Intent starter = new Intent(context, ClassPostQuestionActivity.class);
        starter.putExtra("classId", classId);
        context.startActivity(starter);
    }

    private long classId;

    @Override
    public void initLayout() {
        setContentView(R.layout.class_post_question_activity);
    }

    @BindView(id = R.id.mRootLayout)
    private KeyboardListenLayout keyboardLayout;
    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;
    @BindView(id = R.id.mEtTitle)
    private EditText titleEdit;
    @BindView(id = R.id.mEtContent)
    private EditText contentEdit;

    @BindView(id = R.id.mRlEmojiButton)
    private RelativeLayout emojiButton; // 选择表情
    @BindView(id = R.id.mIvEmojiIcon)
    ImageView emojiIcon;
    @BindView(id = R.id.mRlImageButton)
    private RelativeLayout imageButton; // 选择图片
    @BindView(id = R.id.mIvImageIcon)
    ImageView imageIcon;
    @BindView(id = R.id.mImageScrollView)
    HorizontalScrollView imageScrollView; // 显示选择的图片
    @BindView(id = R.id.mImageContent)
    private LinearLayout imageContainer; // 所有选择的图片
    @BindView(id = R.id.mTvImageNum)
    private TextView imageCountView; // 图片数量
    @BindView(id = R.id.mRlEmoji)
    RelativeLayout emojiPanel; // 表情

    @Override
    public void initData() {
        super.initData();
        // Without the extra, classId is 0.
        classId = getIntent().getLongExtra("classId", 0);
        // Registration lets EventBus call the two onEventMainThread handlers on the main thread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        header.setTitleWithRightText("发布问答", "发送", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // Both fields are trimmed first, so the length checks below ignore leading and
                // trailing spaces: "  abc  " counts as "abc", length 3.
                String title = titleEdit.getText().toString().trim();
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    MessageHelper.showToast(ClassPostQuestionActivity.this, "亲，问答标题不能为空");
                    return;
                }
                // A trimmed title of 1 to 4 characters, such as "abcd", is rejected; the empty
                // case was already caught above.
                if (title.length() > 0 && title.length() < 5) {
                    MessageHelper.showToast(ClassPostQuestionActivity.this, "亲，标题要写够5个字哦");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    MessageHelper.showToast(ClassPostQuestionActivity.this, "亲，问答内容不能为空");
                    return;
                }
                // Content needs at least 15 characters after trimming; 14 is rejected.
                if (content.length() > 0 && content.length() < 15) {
                    MessageHelper.showToast(ClassPostQuestionActivity.this, "亲，写得太简单了,要写够15个字才能正常发布问答。");
                    return;
                }
                // The throttle is keyed on title and content joined together, so only a repeat of
                // the same text can match.
                if (RequestThrottle.isRecentlyRequested(title + content)) {
                    MessageHelper.showToast(ClassPostQuestionActivity.this, "您的发送速度太快了，歇会儿吧");
                    return;
                }
                MessageHelper.showLoadingDialog(ClassPostQuestionActivity.this, "发布中...");
                // With no images selected localUrls is emptied and the text is sent at once;
                // otherwise sending waits for compression.
                if (AppUtils.isCollectionEmpty(imagePaths)) { // 没有需要压缩的图片，直接上传文字
                    localUrls = new ArrayList<>();
                    submitQuestion(title, content);
                } else { // 压缩完成以后再上传
                    // The callback reports compressed paths and a failure count. Any failure, or
                    // an empty result, aborts the whole send and closes the loading dialog,
                    // leaving the selection in place for another try.
                    new ImageCompressor(ClassPostQuestionActivity.this, imagePaths, (compressedLists, failNum) -> {
                        if (failNum > 0 || compressedLists == null || compressedLists.isEmpty()) {
                            dismissLoading();
                            MessageHelper.showToast(ClassPostQuestionActivity.this, "部分图片压缩失败，请重试");
                            return;
                        }
                        // localUrls must be set before submitQuestion, which reads the field
                        // rather than taking the list as a parameter.
                        localUrls = compressedLists;
                        submitQuestion(title, content);
                    }).compress();
                }
            }
        });
        EmojiPanel ep = new EmojiPanel();
        ep.setupEmojiPanel(this, emojiPanel, contentEdit);


        // 获取焦点
        titleEdit.setFocusable(true);
        titleEdit.setFocusableInTouchMode(true);
        // 软键盘弹出时隐藏表情面板和图片栏
        keyboardLayout.setOnKeyboardStateChangeListener(new KeyboardListenLayout.OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChanged(boolean isShown) {
                // Only the shown case acts; when the keyboard hides, the panels stay as they are.
                if (isShown) {
                    emojiPanel.setVisibility(View.GONE);
                    imageScrollView.setVisibility(View.GONE);
                    emojiIcon.setSelected(false);
                    imageIcon.setSelected(false);
                }
            }
        });
        emojiButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        refreshImages();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.mRlEmojiButton:
                // The keyboard is hidden first so it does not cover the panel, and the image strip
                // is closed so only one of the two panels is open at a time.
                if (getInputMethodManager().isActive()) // 切换到表情面板的时候需要把输入法隐藏起来
                    getInputMethodManager().hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                imageScrollView.setVisibility(View.GONE);
                imageIcon.setSelected(false);
                // Toggles between GONE and VISIBLE; the icon's selected state follows the panel.
                if (emojiPanel.getVisibility() == View.GONE) {
                    emojiPanel.setVisibility(View.VISIBLE);
                    emojiIcon.setSelected(true);
                } else if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    emojiIcon.setSelected(false);
                }
                break;
            case R.id.mRlImageButton:
                if (getInputMethodManager().isActive()) // 切换到图片面板的时候需要把输入法隐藏起来
                    getInputMethodManager().hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Mirrors the emoji case: closes the emoji panel, then toggles the image strip.
                emojiPanel.setVisibility(View.GONE);
                emojiIcon.setSelected(false);
                if (imageScrollView.getVisibility() == View.GONE) {
                    imageScrollView.setVisibility(View.VISIBLE);
                    imageIcon.setSelected(true);
                } else {
                    imageScrollView.setVisibility(View.GONE);
                    imageIcon.setSelected(false);
                }
                break;
            default:
                break;
        }
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Chosen paths in display order; refreshImages, the gallery and the preview screen all read
     * this list, and the picker UI stops at 9.
     */
    public List<String> imagePaths = new ArrayList<>(); // 选择的图片
    /**
     * Compressed paths for the pending send; replaced on each send attempt and read by
     * submitQuestion.
     */
    public List<String> localUrls = new ArrayList<>(); // 压缩之后的图片

    /**
     * Rebuilds the strip from scratch: one tile per path, then an add tile while fewer than 9 are
     * chosen. With 3 paths it adds 4 tiles; with 9 it adds 9 and no add tile. Callers run it after
     * every change to imagePaths.
     */
    private void refreshImages() {
        imageContainer.removeAllViews();
        for (int i = 0; i < imagePaths.size(); i++) {
            // Captured per tile so preview and delete act on this tile's index.
            final int position = i;
            String path = imagePaths.get(position);
            View item = LayoutInflater.from(this).inflate(R.layout.ll_select_image_item, null);
            ImageView imageView = (ImageView) item.findViewById(R.id.mIvItem);
            ImageView deleteView = (ImageView) item.findViewById(R.id.mIvDelete);
            LinearLayout addLayout = (LinearLayout) item.findViewById(R.id.mAddLayout);
            addLayout.setVisibility(View.GONE);
            ImageLoader.loadImage(imageView, path);
            imageView.setOnClickListener(v -> {
                // 隐藏键盘
                AppUtils.hideKeyboard(contentEdit);
                Intent intent = new Intent(context, ShowImageActivity.class);
                intent.putExtra("pos", position);
                intent.putStringArrayListExtra("list", (ArrayList<String>) imagePaths);
                startActivity(intent);
            });
            deleteView.setOnClickListener(v -> {
                // Removing shifts later indexes down, so the strip is rebuilt at once to rebind
                // every tile to its new position; the bounds check skips out-of-range indexes.
                if (position >= 0 && position < imagePaths.size()) {
                    imagePaths.remove(position);
                    refreshImages();
                }
            });
            imageContainer.addView(item);
        }
        if (imagePaths.size() < 9) {
            View item = LayoutInflater.from(this).inflate(R.layout.ll_select_image_item, null);
            ImageView imageView = (ImageView) item.findViewById(R.id.mIvItem);
            ImageView deleteView = (ImageView) item.findViewById(R.id.mIvDelete);
            LinearLayout addLayout = (LinearLayout) item.findViewById(R.id.mAddLayout);
            deleteView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);

            addLayout.setOnClickListener(v -> {
                // Checked again at tap time in case the list grew since the tile was built.
                if (imagePaths.size() >= 9) {
                    MessageHelper.showToast(this, "最多只能添加9张图片");
                    return;
                }
                // 隐藏键盘
                AppUtils.hideKeyboard(contentEdit);
                // The popup is built once and reused; later taps only show it if it is not already
                // showing.
                if (picSourcePopup == null) {
                    picSourcePopup = new ListPopupMenu(activity, Arrays.asList(context.getResources().getStringArray(R.array.pic_source)));
                    picSourcePopup.setItemClickListener((parent, view, position1, id) -> {
                        if (position1 == 0) {
                            // The name is kept in a field because onActivityResult needs it to
                            // rebuild the saved file's path.
                            photoFileName = System.currentTimeMillis() + ".jpg";
                            // 拍照
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils2.getTempDir(), photoFileName)));
                            activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                        } else if (position1 == 1) {
                            // 相册
                            Intent intent = new Intent(activity, GalleryActivity.class);
                            intent.putExtra("maxNum", 9); // 最多能选择9张图片
                            // The gallery gets the current selection; its result returns as an
                            // ImageSelectEvent that replaces imagePaths.
                            intent.putStringArrayListExtra("selectedPicUrlList", (ArrayList<String>) imagePaths);
                            activity.startActivity(intent);
                        }
                        picSourcePopup.dismiss();
                    });
                    picSourcePopup.setCancelListener(v1 -> picSourcePopup.dismiss());
                    picSourcePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else if (!picSourcePopup.isShowing()) {
                    picSourcePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            });
            imageContainer.addView(item);
        }
        // The badge shows the count and is hidden when nothing is chosen.
        if (imagePaths.size() <= 0) {
            imageCountView.setVisibility(View.GONE);
        } else {
            imageCountView.setText(String.valueOf(imagePaths.size()));
            imageCountView.setVisibility(View.VISIBLE);
        }
    }

    ListPopupMenu picSourcePopup;
    String photoFileName;
    /**
     * Request code matched in onActivityResult to tell a camera return apart from other results.
     */
    public static int REQUEST_IMAGE_CAPTURE = 20001;

    /**
     * Replaces the selection rather than appending, so the strip shows exactly the paths the event
     * carries.
     */
    public void onEventMainThread(ImageSelectEvent event) {
        imagePaths.clear();
        imagePaths.addAll(event.paths);
        refreshImages();
    }

    /**
     * Result from the send service: success finishes the screen, failure keeps the form so the
     * user can retry.
     */
    public void onEventMainThread(BooleanRefreshEvent event) {
        MessageHelper.dismissLoadingDialog();
        if (event.refresh) {
            MessageHelper.showToast(this, "发布成功...");
            finish();
        } else {
            MessageHelper.showToast(this, "发布失败，请重试...");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed capture adds the photo; a cancelled camera leaves the list unchanged.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            imagePaths.add(StorageUtils2.getTempDir() + "/" + photoFileName);
            refreshImages();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Packs title, content and localUrls into an ImgUrlVo and starts the service; the outcome
     * arrives later as a BooleanRefreshEvent.
     */
    public void submitQuestion(String title, String content) {
        Intent intent = new Intent(context, ClassSendQuestionService.class);
        ImgUrlVo vo = new ImgUrlVo();
        vo.setTitle(title);
        vo.setContent(content);
        vo.setLocalUrls(localUrls);
        intent.putExtra("submitVo", vo);
        intent.putExtra("classId", classId);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any open keyboard as the screen goes away.
        AppUtils.hideKeyboard(titleEdit);
        EventBus.getDefault().unregister(this);
    }
}
