/*
 * Screen for writing and sending a class question: title, body text, emoji panel and up to nine
 * picked or photographed images. Images arrive from the camera through onActivityResult or as an
 * ImageSelectEvent on EventBus. Either way they land in selectedImagePaths, and refreshImageViews
 * rebuilds the thumbnail row from that list. On send, the text is validated, images are
 * compressed, and submitPost hands everything to ClassSendQuestionService. A ListFilter event then
 * dismisses the loading dialog and either closes the screen or reports failure, so EventBus
 * registration must last from initData to onDestroy.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.ListFilter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.service.ClassSendQuestionService;
import com.sylefen.saas_reconfiguration.v4.compress.ImageCompressor;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Description: 发表问答
 */
public class ClassPostActivity extends BaseActivity {

    // intent request关键字
    public static int REQUEST_IMAGE_PICK = 10001;
    public static int REQUEST_IMAGE_CAPTURE = 10002;
    @BindView(id = R.id.mImageScrollView)
    HorizontalScrollView imageScrollView;
    /**
     * Name of the photo file the camera is asked to write. It is set just before the camera starts
     * and read back in onActivityResult to build the full path in the temp dir.
     */
    String photoFileName;
    /**
     * Picture-source menu, built on the first tap of the add tile and reused afterwards.
     */
    ListPopupMenu picSourcePopup;
    // 根view
    @BindView(id = R.id.mRootLayout)
    private KeyboardListenLayout keyboardLayout;
    // 标题栏
    @BindView(id = R.id.ll_header)
    private V4_HeaderView header;
    @BindView(id = R.id.title_comment)
    private EditText titleEdit;
    @BindView(id = R.id.edt_content)
    private EditText contentEdit;
    @BindView(id = R.id.layout_emoji)
    RelativeLayout emojiLayout;
    // 表情按钮，图片按钮布局，图片放置布局
    @BindView(id = R.id.my_iv_add)
    ImageView addImageButton;
    @BindView(id = R.id.rl_image)
    private RelativeLayout imageButtonLayout;
    @BindView(id = R.id.iv_image)
    ImageView imageButton;
    @BindView(id = R.id.mImageContent)
    private LinearLayout imageContainer;
    @BindView(id = R.id.tv_image_num)
    private TextView imageNumText;
    public int maxPicCount = 5;
    /**
     * classId comes from the launching intent's "classId" extra and is passed unchanged to the
     * send service.
     */
    private String classId, draftText = "";
    /**
     * Only ever assigned an ArrayList here and changed in place, which is what lets the
     * (ArrayList<String>) casts in refreshImageViews succeed.
     */
    public List<String> selectedImagePaths = new ArrayList<String>(); // 选择的图片
    /**
     * Replaced on each send, with either the compressor's output or an empty list, and read by
     * submitPost.
     */
    public List<String> compressedImagePaths = new ArrayList<String>(); // 压缩的图片
    private boolean submitting = false;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_postaskquestion);
    }

    /**
     * Registering here pairs with the unregister in onDestroy; the two ListFilter/ImageSelectEvent
     * subscribers below only fire while registered.
     */
    @Override
    public void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        new EmojiPanel().setupEmojiPanel(this, emojiLayout, contentEdit);
        classId = getIntent().getStringExtra("classId");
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
                // Both fields are trimmed, so whitespace-only input counts as empty and
                // surrounding spaces don't count toward the length minimums.
                final String title = titleEdit.getText().toString().trim();
                final String content = contentEdit.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty title, title of 1–4
                // chars, empty content, content of 1–14 chars. For example, "abcd" is rejected and
                // "abcde" passes the title checks.
                if (TextUtils.isEmpty(title)) {
                    MessageHelper.showToast(ClassPostActivity.this, getString(R.string.classmanager_post_titleNotEmpty));
                    return;
                } else if (title.length() > 0 && title.length() < 5) {
                    MessageHelper.showToast(ClassPostActivity.this, getString(R.string.classmanager_post_title_min));
                    return;
                } else if (TextUtils.isEmpty(content)) {
                    MessageHelper.showToast(ClassPostActivity.this, getString(R.string.classmanager_post_contentNotEmpty));
                    return;
                } else if (content.length() > 0 && content.length() < 15) {
                    MessageHelper.showToast(ClassPostActivity.this, getString(R.string.classmanager_post_issueNotEmpty));
                    return;
                } else if (RequestThrottle.isRecentlyRequested(title + content)) {
                    MessageHelper.showToast(ClassPostActivity.this, "您的发送速度太快了，歇会儿吧");
                    return;
                }
                // The loading dialog shown here is dismissed either in the compression-failure
                // branch or when the ListFilter result event arrives.
                MessageHelper.showLoadingDialog(ClassPostActivity.this, getString(R.string.submit_tips));
                // Without pictures, compression is skipped and the post is submitted at once.
                // compressedImagePaths is then reset to an empty list.
                if (AppUtils.isCollectionEmpty(selectedImagePaths)) {
                    compressedImagePaths = new ArrayList<String>();
                    submitPost(title, content);
                    return;
                }
                // 先压缩图片，压缩成功后再提交
                new ImageCompressor(ClassPostActivity.this, selectedImagePaths, new ImageCompressor.CompressCallback() {
                    @Override
                    public void onFinished(List<String> compressedPaths, int failNum) {
                        // Submits only when no image failed and the compressed list is non-null
                        // and non-empty; a single failure (failNum 1) aborts the whole send.
                        if (failNum <= 0 && null != compressedPaths && !compressedPaths.isEmpty()) {
                            compressedImagePaths = compressedPaths;
                            submitPost(title, content);
                        } else {
                            dismissLoading();
                            MessageHelper.showToast(ClassPostActivity.this, "部分图片压缩失败，请重试");
                        }
                    }
                }).compress();
            }
        });
        titleEdit.setFocusable(true);
        titleEdit.setFocusableInTouchMode(true);
        // Whenever the soft keyboard opens, both the emoji panel and the image row are hidden and
        // both buttons deselected, so a panel never shares the screen with the keyboard.
        keyboardLayout.setOnKeyboardStateChangeListener(new KeyboardListenLayout.OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChanged(boolean opened) {
                if (opened) {
                    emojiLayout.setVisibility(View.GONE);
                    imageScrollView.setVisibility(View.GONE);
                    addImageButton.setSelected(false);
                    imageButton.setSelected(false);
                }
            }
        });
        // Both buttons go to this activity's onClick, which toggles the matching panel.
        addImageButton.setOnClickListener(this);
        imageButtonLayout.setOnClickListener(this);
        // Builds the initial image row; with an empty list that is just the add tile, and the
        // count badge is hidden.
        refreshImageViews();
    }

    /**
     * 启动发送服务提交问答
     */
    public void submitPost(final String title, final String content) {
        // Title, content and compressed local paths travel in one ImgUrlVo extra named
        // "ImgUrlBean", and the class id in a separate extra. The activity gets no direct return
        // value from the service.
        Intent sendQuestionIntent = new Intent(ClassPostActivity.this, ClassSendQuestionService.class);
        ImgUrlVo ivo = new ImgUrlVo();
        ivo.setTitle(title);
        ivo.setContent(content);
        ivo.setLocalUrls(compressedImagePaths);
        sendQuestionIntent.putExtra("ImgUrlBean", ivo);
        sendQuestionIntent.putExtra("classId", classId);
        startService(sendQuestionIntent);
    }

    /**
     * The emoji and image panels are mutually exclusive: opening one hides the other and clears
     * its button's selected state, and tapping the same button again closes its panel.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_iv_add:
                // 表情按钮
                if (getInputMethodManager().isActive()) {
                    getInputMethodManager().hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                imageScrollView.setVisibility(View.GONE);
                imageButton.setSelected(false);
                // Both visibilities are checked explicitly, so a panel in the INVISIBLE state is
                // left unchanged by this button.
                if (emojiLayout.getVisibility() == View.GONE) {
                    emojiLayout.setVisibility(View.VISIBLE);
                    addImageButton.setSelected(true);
                } else if (emojiLayout.getVisibility() == View.VISIBLE) {
                    emojiLayout.setVisibility(View.GONE);
                    addImageButton.setSelected(false);
                }
                break;
            case R.id.rl_image:
                // 图片按钮
                if (getInputMethodManager().isActive()) {
                    getInputMethodManager().hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                emojiLayout.setVisibility(View.GONE);
                addImageButton.setSelected(false);
                // Unlike the emoji branch, anything other than GONE, including INVISIBLE, falls to
                // the else and hides the row.
                if (imageScrollView.getVisibility() == View.GONE) {
                    imageScrollView.setVisibility(View.VISIBLE);
                    imageButton.setSelected(true);
                } else {
                    imageScrollView.setVisibility(View.GONE);
                    imageButton.setSelected(false);
                }
                break;
            // Any other view id routed into this method closes the screen.
            default:
                finish();
                break;
        }
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Replaces the whole selection with the event's paths rather than appending, then redraws the
     * row.
     */
    public void onEventMainThread(ImageSelectEvent imageEvent) {
        selectedImagePaths.clear();
        selectedImagePaths.addAll(imageEvent.paths);
        refreshImageViews();
    }

    /**
     * Result of a send: the loading dialog is always dismissed, and the `enabled` flag chooses
     * between the success toast plus finish and the error toast that keeps the draft on screen.
     */
    public void onEventMainThread(ListFilter event) {
        MessageHelper.dismissLoadingDialog();
        if (event.enabled) {
            MessageHelper.showToast(this, getString(R.string.classmanager_post_success));
            ClassPostActivity.this.finish();
        } else {
            MessageHelper.showToast(this, getString(R.string.classmanager_post_submit_error));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍摄图片完成
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            selectedImagePaths.add(StorageUtils2.getTempDir() + "/" + photoFileName);
            refreshImageViews();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新图片列表，包括"添加图片"按钮
     */
    private void refreshImageViews() {
        // Every call rebuilds the row from scratch. Each thumbnail's listeners capture its index
        // at build time, so after any list change the row must be redrawn to keep those indices
        // valid.
        imageContainer.removeAllViews();
        for (int i = 0; i < selectedImagePaths.size(); i++) {
            final int position = i;
            String imgPath = selectedImagePaths.get(position);
            View galleryView = LayoutInflater.from(ClassPostActivity.this).inflate(R.layout.ll_select_image_item, null);
            final ImageView imageImv = (ImageView) galleryView.findViewById(R.id.mIvItem);
            ImageView deleteImg = (ImageView) galleryView.findViewById(R.id.mIvDelete);
            LinearLayout addLayout = (LinearLayout) galleryView.findViewById(R.id.mAddLayout);
            addLayout.setVisibility(View.GONE);
            ImageLoader.loadImage(imageImv, imgPath);
            imageImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyboard(contentEdit);
                    Intent startShowIntent = new Intent(activity, ShowImageActivity.class);
                    startShowIntent.putExtra("pos", position);
                    // The viewer receives the live list and the tapped index, e.g. pos 2 of three
                    // images opens on the third.
                    startShowIntent.putStringArrayListExtra("list", (ArrayList<String>) selectedImagePaths);
                    startActivity(startShowIntent);
                }
            });
            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a stale captured index. A valid delete removes that entry and
                    // rebuilds, so with three images, deleting position 1 leaves two, re-indexed 0
                    // and 1.
                    if (position < 0 || position >= selectedImagePaths.size()) {
                        return;
                    }
                    selectedImagePaths.remove(position);
                    refreshImageViews();
                }
            });
            imageContainer.addView(galleryView);
        }
        // The add tile appears only while fewer than nine images are chosen, and it is always
        // placed after the thumbnails.
        if (selectedImagePaths.size() < 9) {
            View addItem = LayoutInflater.from(ClassPostActivity.this).inflate(R.layout.ll_select_image_item, null);
            ImageView imageImv = (ImageView) addItem.findViewById(R.id.mIvItem);
            ImageView mwDelete = (ImageView) addItem.findViewById(R.id.mIvDelete);
            LinearLayout mwLayout = (LinearLayout) addItem.findViewById(R.id.mAddLayout);
            mwDelete.setVisibility(View.GONE);
            imageImv.setVisibility(View.GONE);
            mwLayout.setVisibility(View.VISIBLE);
            mwLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-checks the nine-image cap at tap time, since the list can change after
                    // the tile was built.
                    if (selectedImagePaths.size() >= 9) {
                        MessageHelper.showToast(ClassPostActivity.this, "最多只能添加9张图片");
                        return;
                    }
                    AppUtils.hideKeyboard(contentEdit);
                    // The menu and its listeners are created once; later taps just reshow it if it
                    // isn't already showing.
                    if (picSourcePopup == null) {
                        picSourcePopup = new ListPopupMenu(activity, Arrays.asList(activity.getResources().getStringArray(R.array.pic_source)));
                        picSourcePopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Item 0 starts the camera and item 1 the gallery, following the
                                // order of the pic_source array; other positions only dismiss the
                                // menu.
                                if (position == 0) {
                                    photoFileName = System.currentTimeMillis() + ".jpg";
                                    android.content.Intent cameraIntent = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The camera is told to write into the temp dir under the
                                    // fresh millisecond-based name, the same location
                                    // onActivityResult rebuilds from photoFileName.
                                    cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils2.getTempDir(), photoFileName)));
                                    activity.startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
                                } else if (position == 1) {
                                    // Started without a request code, so onActivityResult never
                                    // sees the gallery; the selection returns here only through
                                    // the ImageSelectEvent subscriber.
                                    Intent startGallery = new Intent(activity, GalleryActivity.class);
                                    // The gallery receives the nine-image cap and the current
                                    // selection.
                                    startGallery.putExtra("maxNum", 9);
                                    startGallery.putStringArrayListExtra("selectedPicUrlList", (ArrayList<String>) selectedImagePaths);
                                    activity.startActivity(startGallery);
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
            });
            imageContainer.addView(addItem);
        }
        // The count badge is hidden for zero images and otherwise shows the size, e.g. "3" for
        // three.
        if (selectedImagePaths.size() <= 0) {
            imageNumText.setVisibility(View.GONE);
        } else {
            imageNumText.setText(String.valueOf(selectedImagePaths.size()));
            imageNumText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering from EventBus stops the two onEventMainThread subscribers from being
        // called after this screen is destroyed.
        selectedImagePaths.clear();
        AppUtils.hideKeyboard(titleEdit);
        EventBus.getDefault().unregister(this);
    }
}
