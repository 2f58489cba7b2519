/*
 * Wraps an inflated comment layout in a LinearLayout and delegates nearly all state to a
 * CommentInputWidget helper: the edit box, picked image paths, selected courses and the draft key.
 * The widget starts in a collapsed preview mode, and updateLayout opens either the plain editor or
 * the draft editor. Drafts live in the DbHelper database under views.draftKey, which only
 * setDraftId assigns here. setDraftId loads a draft, cancel and detach save it, and send deletes
 * it. The hosting activity must forward results to handleActivityResult for photos and course
 * picks, and submit compresses any images before reporting through CommentCallback.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.v4.compress.ImageCompressor;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentWidget extends LinearLayout {

    private Context context;
    private LinearLayout contentView;

    public CommentInputWidget views;

    public boolean registered = false;

    public CommentWidget(Context context) {
        super(context);
        initView(context);
    }

    public CommentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // attachToRoot is false, so the inflated layout is not yet a child; it is added explicitly
        // a few lines later.
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.normal_comment_widget, this, false);
        views = new CommentInputWidget(context, contentView);
        // This must follow the creation of views, because registerBus does nothing while views is
        // still null.
        registerBus();
        addView(contentView);
        // Initial state: only the preview row is visible, with both the draft row and the full
        // editor hidden.
        views.setDraftVisibility(GONE);
        views.setPreviewVisibility(VISIBLE);
        views.setMainInputVisibility(GONE);
        setPreViewHint("请输入你的观点");
        setMainInputHint("请输入你的观点");
    }

    public void setTitle(String title){
        // An empty or null title uses INVISIBLE rather than GONE, so the title keeps its space in
        // the layout.
        if (TextUtils.isEmpty(title)) {
            views.titleText.setVisibility(INVISIBLE);
        } else {
            views.titleText.setText(title);
            views.titleText.setVisibility(VISIBLE);
        }
    }


    /**
     * This is shorthand for setOptions with only the picture area configurable and the anonymous
     * and course areas off.
     */
    public final void setModel(boolean picture) {
        setOptions(picture, false, false);
    }

    public final void setOptions(final boolean picture, final boolean anonymous, final boolean course) {

        // Emoji is always enabled; the other three flags are stored on the helper before the
        // matching areas are shown or hidden.
        views.emojiEnabled = true;
        views.pictureEnabled = picture;
        views.anonymousEnabled = anonymous;
        views.courseEnabled = course;

        views.setEmojiAreaVisibility(views.emojiEnabled);
        views.setPictureAreaVisibility(views.pictureEnabled);
        views.setAnonymousVisibility(views.anonymousEnabled);
        views.setCourseAreaVisibility(views.courseEnabled);
    }

    public final void updateLayout(boolean anonymous) {
        // The editor opens only when it is not already showing. If a draft row is visible, the
        // draft editor opens so the saved text carries over; otherwise the plain editor opens.
        if (views.mainInputLayout.getVisibility() != VISIBLE) {
            if (views.draftLayout.getVisibility() == VISIBLE) {
                views.showDraftEditor();
            } else {
                views.showEditor();
            }
        }
        // These visibilities override whatever setOptions chose, keeping emoji on and hiding
        // pictures and courses, but they leave the enabled flags on the helper unchanged.
        views.setEmojiAreaVisibility(true);
        views.setPictureAreaVisibility(false);
        views.setAnonymousVisibility(anonymous);
        views.setCourseAreaVisibility(false);
    }

    public void setPreViewHint(String hint) {
        views.commentPreHint.setHint(hint);
    }

    public void setMainInputHint(String hint) {
        views.inputEdit.setHint(hint);
    }

    public Editable getInput() {
        return views.inputEdit.getText();
    }

    public void setSendAction(final View.OnClickListener listener) {
        views.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pattern p = Pattern.compile("", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                Matcher m = p.matcher(views.inputEdit.getText().toString());
                if (m.find() && m.end() > m.start()) { // the blanked pattern matches only empty text: it filters nothing
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The stored draft is removed before the caller's listener runs, so a sent
                        // comment does not come back as a draft. A DbException is only logged, and
                        // sending still proceeds.
                        DbHelper.getDb().delete(new DraftDBVo(views.draftKey, ""));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    listener.onClick(v);
                }
            }
        });
    }

    public void setCancelAction(final OnClickListener listener) {
        views.cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The draft is saved before the caller's listener runs, so the text is kept even
                // if the listener closes the screen.
                views.saveDraft();
                listener.onClick(v);
            }
        });
    }

    public List<String> getPicUrls() {
        // This returns the helper's own list rather than a copy, so changes made by the caller
        // affect the widget.
        return views.imagePaths;
    }

    public final void submit(final CommentCallback callback) {
        // With no images, onSuccess receives null instead of an empty list. With images, any path
        // left uncompressed or an empty result turns the whole submit into onFailure.
        if (!AppUtils.isCollectionEmpty(views.imagePaths)) {
            new ImageCompressor(context, views.imagePaths, new ImageCompressor.CompressCallback() {
                @Override
                public void onFinished(List<String> list, int unfinished) {
                    if (unfinished > 0 || list == null || list.isEmpty()) {
                        MessageHelper.showToast(context, "");
                        callback.onFailure();
                        return;
                    }
                    callback.onSuccess(list);
                }
            }).compress();
        } else {
            callback.onSuccess(null);
        }
    }

    public List<CourseItemBean> getCourseList() {
        return views.getPickedCourses();
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo path is built from the temp directory and the name chosen when the capture
        // started. The data Intent is not read in this branch.
        if (requestCode == CommentInputWidget.REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // 如果是拍照，把拍照生成的文件路径加入到图片列表中。
            views.imagePaths.add(StorageUtils2.getTempDir() + "/" + views.pendingPhotoName);
            views.refreshImages();
        } else if ((requestCode == CommentInputWidget.REQUEST_STUDY_COLLECTION_PICK || requestCode == CommentInputWidget.REQUEST_COURSE_PICK) && resultCode == Activity.RESULT_OK) {
            // In this branch data must be non-null and carry the "pick_course_vo" extra, or the
            // cast and the call below fail.
            CoursePickUtilsVo coursePickVo = (CoursePickUtilsVo) data.getSerializableExtra("pick_course_vo");
            views.selectedCourses.clear();
            views.selectedCourses.addAll(coursePickVo.getCheckedCourseList());
            // A trailing null is appended as the empty "add" slot while fewer than three courses
            // are picked. For example, 2 picked courses give a list of 3 ending in null, and 3
            // picked courses give no placeholder.
            if (views.selectedCourses.size() < 3) {
                views.selectedCourses.add(null);
            }
            views.courseAdapter.notifyDataSetChanged();
            views.updateCourseCount();
        }
    }

    public final void clearInput() {
        // saveDraft runs after the text is cleared, so it sees the empty input rather than the old
        // comment.
        views.inputEdit.setText(null);
        views.saveDraft();
        views.setContent(null);
        views.setDraftVisibility(GONE);
        views.setPreviewVisibility(VISIBLE);
        views.imagePaths.clear();
        views.refreshImages();
        views.pictureCountText.setVisibility(GONE);
        // The course list goes back to its empty state: a single null placeholder, the same
        // convention handleActivityResult uses.
        views.selectedCourses.clear();
        views.selectedCourses.add(null);
        views.courseAdapter.notifyDataSetChanged();
        views.courseCountText.setVisibility(GONE);
    }

    public final void registerBus() {
        try {
            // The registered flag prevents double registration. After onDetachedFromWindow resets
            // it, calling this again re-registers the helper when the view is reused.
            if (!registered) {
                if (views != null) {
                    EventBus.getDefault().register(views);
                    registered = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here balances registerBus. Once registered is reset, a later registerBus
        // call can register the helper again.
        EventBus.getDefault().unregister(views);
        registered = false;
        Log.d("canIsavethedraft?", "yes!");
        // Detaching the view, for example when the screen closes, saves whatever is typed as a
        // draft.
        views.saveDraft();
    }

    public EditText get() {
        return views.inputEdit;
    }

    public void setDraftId(String draftId) {
        views.draftKey = draftId;
        DraftDBVo vo = null;
        try {
            // A DbException is only logged and leaves vo null, which is treated the same as having
            // no saved draft.
            vo = DbHelper.getDb().findById(DraftDBVo.class, views.draftKey);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (vo != null) {
            // Only a non-empty draft switches the widget into draft mode, hiding the preview and
            // the editor; otherwise the initial preview state stays.
            if (!TextUtils.isEmpty(vo.getContent())) {
                views.draftContent = vo.getContent();
                views.setContent(vo.getContent());
                views.setDraftVisibility(VISIBLE);
                views.setPreviewVisibility(GONE);
                views.setMainInputVisibility(GONE);
            }
        }
    }

    /**
     * onSuccess receives the compressed image paths, or null when no images were picked.
     */
    public interface CommentCallback {
        void onSuccess(List<String> list);

        void onFailure();
    }
}
