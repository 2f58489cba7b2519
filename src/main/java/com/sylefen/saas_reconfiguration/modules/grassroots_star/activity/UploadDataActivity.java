/*
 * Screen for publishing a data item (资料). Depending on the dataType extra, the user picks an image
 * file or records audio, may add a preview image, fills in a title, a short introduction and a
 * description, chooses up to three category labels, and then taps the header's right button. That
 * click checks the form, shows a loading dialog that cannot be cancelled, and calls
 * requestSignature for the main file and, if a preview was chosen, for the preview. Each signature
 * reply leads to an upload through ApiClient.uploadFileToOss, and images are compressed first. The
 * shared counter pendingUploads reaches 2 once both branches are done, and only then does
 * submitUploadData post the collected fields; EventBus brings KeyHolder events in and sends an
 * UploadDataEvent out on success.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.PhotoSelector;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.RecordingWidget;
import com.sylefen.saas_reconfiguration.modules.enterprise.elements.KeyHolder;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UploadDataEvent;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UploadDataVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryClassifyVo;
import com.sylefen.saas_reconfiguration.modules.study.adapter.LabelGridAdapter;
import com.sylefen.saas_reconfiguration.v4.compress.ImageCompressor;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.BindView;

/**
 * 上传资料活动
 *
 */
public class UploadDataActivity extends BaseActivity implements
        View.OnTouchListener {
    /**
     * Keys compared with currentKey in onActivityResult to decide which PhotoSelector gets the
     * result. They are final fields set to string constants, so they are valid case labels.
     */
    private final String fileTag = "upload_data_file";
    private final String previewTag = "upload_data_preview";

    /** 页面头部视图 */
    @BindView(id = R.id.ll_header)
    private V4_HeaderView headerView;
    /** 视图上传文件 */
    @BindView(id = R.id.iv_add_img)
    PhotoSelector fileSelector;
    /** 视图上传录音文件 */
    @BindView(id = R.id.ll_record)
    RecordingWidget recordingWidget;
    /** 视图预览图 */
    @BindView(id = R.id.iv_add_preview)
    PhotoSelector previewSelector;
    /** 视图标题输入框 */
    @BindView(id = R.id.edt_title)
    EditText titleEdit;
    /** 视图简介输入框 */
    @BindView(id = R.id.edt_introduction)
    EditText introductionEdit;
    /** 视图资料描述输入框 */
    @BindView(id = R.id.edt_data_introduce)
    EditText introduceEdit;
    /** 视图标签网格列表 */
    @BindView(id = R.id.gv_data_label)
    GridView labelGrid;
    /** 视图标签文字 */
    @BindView(id = R.id.tv_no_label)
    TextView noLabelText;
    /** 上传的资料对象 */
    private UploadDataVo uploadData = new UploadDataVo();
    /** 上传的文件签名 */
    private OSSSignatureBean fileSignature;
    /** 上传文件的类别 */
    int dataType;
    /** 上传文件本地的路径 */
    File selectedFile;
    /** 资料的标题 */
    String title;
    /** 资料的简介 */
    String introduction;
    /** 分类列表对象 */
    List<UserLibraryClassifyVo> classifyList = new ArrayList<UserLibraryClassifyVo>();
    /** 分类选中的数量 */
    int selectedLabelCount = 0;
    /** 分类选中的id */
    List<String> classifyIds = new ArrayList<String>();
    /** 标签视图列表 */
    List<View> labelViews = new ArrayList<View>();
    /** 资料的预览图 */
    File previewFile;
    /**
     * Signature returned for the preview image. It stays null when no preview is uploaded, and
     * submitUploadData uses that to decide whether to set the small icon.
     */
    private OSSSignatureBean previewSignature;
    /** 资料的描述 */
    String description;
    /**
     * Key from the most recent KeyHolder event. The initial "0" matches neither tag, so
     * onActivityResult forwards nothing until an event arrives.
     */
    String currentKey = "0";
    /**
     * Counts the finished branches of one publish: one for the main file upload and one for the
     * preview branch, which is either its upload or the absence of a preview. submitUploadData
     * runs when the count reaches exactly 2. It is zeroed at the start of each publish click and
     * by resetForm.
     */
    int pendingUploads = 0;
    /**
     * Created anew on each publish click and closed by whichever callback ends the flow.
     */
    LoadingDialog loadingDialog;
    /**
     * Request indexes for requestSignature: typeZero selects the main file and typeOne the
     * preview. typeOne is also compared with dataType to mean the image-file type.
     */
    private final int typeZero = 0, typeOne = 1;

    @Override
    public void onClick(View v) {
        // Only the base handler runs; no view ids are handled here.
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;

        }
    }

    @Override
    public final void setContentLayout() {
        // Keeps the soft keyboard hidden when the screen opens and keeps the screen on while the
        // activity is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.act_upload_data);
    }

    @Override
    public final void initData() {
        super.initData();
        // A missing extra falls back to 0, which matches neither the file (1) nor the recording
        // (3) layout branch in initViews.
        this.dataType = this.getIntent()
                .getIntExtra("dataType", 0);
        // Registration lets onEventMainThread receive KeyHolder events; onDestroy unregisters.
        EventBus.getDefault()
                .register(this);

    }

    @Override
    public final void initViews() {
        super.initViews();
        // The left button only finishes the screen; the right button runs the whole publish flow.
        this.headerView.setTitleWithRightText("上传资料", "发布", new V4_HeaderView.OnHeaderClickListener() {

            @Override
            public final void onLeftClick() {
                finish();

            }

            @Override
            public final void onRightClick() {
                super.onRightClick();
                AppUtils.isRepeatedClick();
                // Starts a fresh count for this attempt, so counts left by an earlier failed
                // attempt cannot trigger submitUploadData early.
                pendingUploads = 0;
                // Type 1 takes the first selected image path and type 3 takes the recorded file.
                // For any other type nothing here assigns selectedFile, so the null check below
                // stops the click unless a file was set before.
                if (dataType == typeOne) {
                    List<String> fileList = fileSelector.getCompressedList();
                    if (AppUtils.isCollectionEmpty(fileList)) {
                        MessageHelper.showToast(context, getString(R.string.please_select_file));
                        return;
                    }
                    selectedFile = new File(fileList.get(0));
                } else if (dataType == 3) {
                    selectedFile = recordingWidget.getRecordingFile();
                    if (selectedFile == null) {
                        MessageHelper.showToast(context, getString(R.string.please_recording));
                        return;
                    }
                }
                if (selectedFile == null) {
                    MessageHelper.showToast(context, getString(R.string.please_select_file));
                    return;
                }
                // The title is required and limited to 15 characters, the same limit
                // TextLimitWatcher enforces while typing. On overflow the stored title is cleared
                // and publishing stops.
                if (titleEdit.getText() == null || AppUtils.isNullOrEmpty(titleEdit.getText()
                    .toString())) {
                    MessageHelper.showToast(context, getString(R.string.please_enter_data_title));
                    return;
                } else {
                    title = titleEdit.getText()
                        .toString();
                    if (title.length() > 15) {
                        MessageHelper.showToast(context, getString(R.string.data_title_max));
                        title = "";
                        return;
                    }
                }
                // The introduction is optional (null text becomes "") but may not exceed 30
                // characters.
                introduction = introductionEdit.getText() == null ? "" : introductionEdit.getText()
                    .toString();
                if (introduction.length() > 30) {
                    MessageHelper.showToast(context, getString(R.string.data_introduction_max));
                    introduction = "";
                    return;
                }
                // Rebuilt on every click so repeated attempts do not pile up ids. The selection
                // state is read from the inner TextView, while the category id is read from the
                // tag on the outer item view.
                classifyIds.clear();
                for (View view: labelViews) {
                    TextView labelText = (TextView)view.findViewById(R.id.tv_label);
                    if (labelText.isSelected()) {
                        classifyIds.add((String)view.getTag(R.id.upload_data_label));
                    }
                }
                description = introduceEdit.getText() == null ? "" : introduceEdit.getText()
                    .toString();
                // Not cancelable, so the dialog stays until a callback cancels or dismisses it.
                loadingDialog = new LoadingDialog(context, "上传中...");
                loadingDialog.cancelable = false;
                loadingDialog.show();
                // Starts the main file branch with index typeZero; the preview branch below is
                // started right after it.
                requestSignature(typeZero, selectedFile.getName());
                List<String> previewFileList = previewSelector.getCompressedList();
                // With no preview, that branch counts as done at once. Example: the counter goes
                // from 0 to 1 here, then from 1 to 2 when the main upload succeeds, which calls
                // submitUploadData. The == 2 test here passes only if the main upload had already
                // been counted.
                if (AppUtils.isCollectionEmpty(previewFileList)) {
                    pendingUploads++;
                    if (pendingUploads == 2) {
                        submitUploadData();
                    }
                } else {
                    // 预览图
                    previewFile = new File(previewFileList.get(0));
                    // The preview's own upload adds the second count when it succeeds.
                    requestSignature(typeOne, previewFile.getName());
                }
            }
        });
        // Type 1 shows the image picker and hides the recorder, type 3 does the reverse, and type
        // 2 changes nothing in the layout.
        if (dataType == 1) {
            fileSelector.setVisibility(View.VISIBLE);
            recordingWidget.setVisibility(View.GONE);
        } else if (dataType == 2) {

        } else if (dataType == 3) {
            fileSelector.setVisibility(View.GONE);
            recordingWidget.setVisibility(View.VISIBLE);
        }
        /* 对标题进行编辑限制15 */
        titleEdit.addTextChangedListener(new TextLimitWatcher(15, titleEdit));
        /* 对简介进行编辑限制30 */
        introductionEdit.addTextChangedListener(new TextLimitWatcher(30, introductionEdit));
        // Lets the description box scroll its own text; see onTouch.
        introduceEdit.setOnTouchListener(this);
        // 加载分类列表
        ApiClient.queryAllPage(new JsonCallback() {
            @Override
            public final void a() {
                super.a();
            }

            @Override
            public final void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public final void onSuccess(JSONArray response) {
                super.onSuccess(response);
                if (null != response && response.length() > 0) {
                    classifyList = JsonUtils.fromJsonArray(response.toString(),
                        UserLibraryClassifyVo[].class);
                    // Labels start unselected. Their state is kept on the TextView through
                    // setSelected and read back at publish time.
                    for (int i = 0; i < classifyList.size(); i++) {
                        RelativeLayout rlLabel = (RelativeLayout)LayoutInflater.from(context)
                            .inflate(R.layout.gv_upload_label_item, null);
                        final ImageView iconView = (ImageView)rlLabel.findViewById(R.id.iv_table);
                        final TextView labelView = (TextView)rlLabel.findViewById(R.id.tv_label);
                        labelView.setText(classifyList.get(i)
                            .getName());
                        // The category id is stored on the item view under R.id.upload_data_label
                        // and read back when publishing.
                        rlLabel.setTag(R.id.upload_data_label, classifyList.get(i)
                            .getId());
                        labelView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Toggles the label. Selecting is refused once three labels are
                                // selected, so selectedLabelCount stays between 0 and 3;
                                // deselecting always succeeds and lowers the count.
                                if (!labelView.isSelected()) {
                                    if (selectedLabelCount >= 3) {
                                        MessageHelper.showToast(context, getString(R.string.upload_data_label_max));
                                        return;
                                    } else {
                                        selectedLabelCount++;
                                        iconView.setBackgroundResource(R.drawable.database_bg_selected);
                                        labelView.setBackgroundColor(ThemeUtils.getThemeColor());
                                        labelView.setSelected(true);
                                    }
                                } else {
                                    selectedLabelCount--;
                                    iconView.setBackgroundResource(R.drawable.database_bg_select);
                                    labelView.setBackgroundColor(getResources().getColor(R.color.tv_data_label_bg));
                                    labelView.setSelected(false);
                                }
                            }
                        });
                        labelViews.add(rlLabel);
                    }
                    // The adapter receives the prebuilt item views rather than the category data.
                    LabelGridAdapter gridAdapter = new LabelGridAdapter(labelViews);
                    labelGrid.setAdapter(gridAdapter);
                } else {
                    noLabelText.setVisibility(View.VISIBLE);
                    labelGrid.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * 请求文件的签名 <br/>
     *
     * @param fileName
     *            : 上传文件名称
     */
    private void requestSignature(final int index, String fileName) {
        // 获取上传的签名
        ApiClient.uploadFileByType(fileName, "2", new JsonCallback() {

            @Override
            public final void a() {
                super.a();
            }

            // A failed signature request clears the form state through resetForm and closes the
            // dialog, so the user must tap publish again.
            @Override
            public final void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                resetForm();
                loadingDialog.cancel();
                MessageHelper.showToast(UploadDataActivity.this, getString(R.string.data_upload_failure));
            }

            @Override
            public final void showNetworkError(int errorNo, String strMsg) {
                // A network error closes the dialog and shows a network message but, unlike
                // onFailure, does not call resetForm.
                super.showNetworkError(errorNo, strMsg);
                loadingDialog.cancel();
                MessageHelper.showToast(UploadDataActivity.this, getString(R.string.netWork_error));

            }

            @Override
            public final void onSuccess(JSONObject response) {
                super.onSuccess(response);
                if (null != response) {
                    // index chooses which signature field is filled and which file is uploaded
                    // with it.
                    switch (index) {
                    case typeZero:
                        fileSignature = JsonUtils.fromJson2(response.toString(), OSSSignatureBean.class);
                        // For the image type the main file is compressed before upload, and the
                        // compressed copy, not selectedFile itself, is sent.
                        if (dataType == typeOne) {
                            List<String> listFile = new ArrayList<String>();
                            listFile.add(selectedFile.getPath());
                            new ImageCompressor(context, listFile, new ImageCompressor.CompressCallback() {

                                @Override
                                public void onFinished(List<String> compressedList, int failCount) {
                                    // A failed or empty compression closes the dialog without
                                    // counting, so submitUploadData will not run for this attempt.
                                    if (failCount > 0 || compressedList == null || compressedList.isEmpty()) {
                                        dismissLoading();
                                        loadingDialog.dismiss();
                                        MessageHelper.showToast(UploadDataActivity.this, "图片压缩失败，请重试");
                                        return;
                                    }
                                    ApiClient.uploadFileToOss(new File(compressedList.get(0)), fileSignature, new l() {

                                        @Override
                                        public void a() {
                                            super.a();
                                        }

                                        @Override
                                        public void b(int errorNo, String strMsg) {
                                            super.b(errorNo, strMsg);
                                            resetForm();
                                            loadingDialog.cancel();
                                            MessageHelper.showToast(UploadDataActivity.this,
                                                getString(R.string.data_upload_failure));
                                        }

                                        @Override
                                        public void b(String content) {
                                            super.b(content);
                                            pendingUploads++;
                                            if (pendingUploads == 2) {
                                                submitUploadData();
                                            }
                                        }
                                    });
                                }
                            })
                                .compress();
                            // Returning skips the break; the upload goes on inside the compression
                            // callback.
                            return;
                        } else {
                            // Recordings and other non-image types upload selectedFile directly,
                            // without compression.
                            ApiClient.uploadFileToOss(selectedFile, fileSignature, new l() {

                                @Override
                                public void a() {
                                    super.a();
                                }

                                @Override
                                public void b(int errorNo, String strMsg) {
                                    super.b(errorNo, strMsg);
                                    resetForm();
                                    loadingDialog.cancel();
                                    MessageHelper.showToast(UploadDataActivity.this,
                                        getString(R.string.data_upload_failure));
                                }

                                @Override
                                public void b(String content) {
                                    super.b(content);
                                    pendingUploads++;
                                    if (pendingUploads == 2) {
                                        submitUploadData();
                                    }
                                }
                            });
                        }
                        break;
                    case typeOne:
                        // Stored before compression so submitUploadData can build the small icon
                        // URL from it.
                        previewSignature = JsonUtils.fromJson2(response.toString(), OSSSignatureBean.class);
                        List<String> listFile = new ArrayList<String>();
                        listFile.add(previewFile.getPath());
                        // The preview image is always compressed before upload.
                        new ImageCompressor(context, listFile, new ImageCompressor.CompressCallback() {

                            @Override
                            public void onFinished(List<String> compressedList, int failCount) {
                                // Same handling as a failed main-file compression: no count and no
                                // resetForm.
                                if (failCount > 0 || compressedList == null || compressedList.isEmpty()) {
                                    dismissLoading();
                                    loadingDialog.dismiss();
                                    MessageHelper.showToast(UploadDataActivity.this, "图片压缩失败，请重试");
                                    return;
                                }
                                ApiClient.uploadFileToOss(new File(compressedList.get(0)), previewSignature,
                                    new l() {

                                        @Override
                                        public void a() {
                                            super.a();
                                        }

                                        @Override
                                        public void b(int errorNo, String strMsg) {
                                            super.b(errorNo, strMsg);
                                            // A failed preview upload resets the form state and
                                            // closes the dialog, like the main upload failure.
                                            resetForm();
                                            loadingDialog.cancel();
                                            MessageHelper.showToast(UploadDataActivity.this,
                                                getString(R.string.data_upload_failure));
                                        }

                                        @Override
                                        public void b(String content) {
                                            super.b(content);
                                            pendingUploads++;
                                            if (pendingUploads == 2) {
                                                submitUploadData();
                                            }
                                        }
                                    });

                            }
                        })
                            .compress();
                        break;
                    }
                } else {
                    // A null reply is handled like a failure: the form state is reset and the
                    // dialog closed.
                    resetForm();
                    MessageHelper.showToast(UploadDataActivity.this, getString(R.string.data_upload_failure));
                    loadingDialog.cancel();
                }
            }
        });

    }

    /**
     * 提交上传资料 <br/>
     */
    final void submitUploadData() {
        // resetForm replaces this field with a new object, so this only guards against it being
        // null some other way.
        if (uploadData == null) {
            uploadData = new UploadDataVo();
        }
        // The resource URL is the signature's host followed by its dir, e.g. host "H/" and dir
        // "d/f.png" give "H/d/f.png". The small icon below is built the same way from the preview
        // signature.
        uploadData.setResUrl(fileSignature.getHost() + fileSignature.getDir());
        uploadData.setTitle(title);
        uploadData.setMinDescription(introduction);
        uploadData.setClassifyIds(classifyIds);
        if (previewSignature != null) {
            uploadData.setSmallIcon(previewSignature.getHost() + previewSignature.getDir());
        }
        uploadData.setDescription(description);
        ApiClient.uploadDataVo(uploadData, new JsonCallback() {
            @Override
            public final void a() {
                super.a();
                // The a override also clears the collected form state through resetForm.
                resetForm();
            }

            @Override
            public final void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Closes the dialog and reports failure; the user can tap publish again.
                loadingDialog.cancel();
                MessageHelper.showToast(UploadDataActivity.this, getString(R.string.data_upload_failure));
            }

            @Override
            public final void showNetworkError(int errorNo, String strMsg) {
                super.showNetworkError(errorNo, strMsg);
                loadingDialog.cancel();
                MessageHelper.showToast(UploadDataActivity.this, getString(R.string.netWork_error));

            }

            @Override
            public final void onSuccess(String response) {
                super.onSuccess(response);
                loadingDialog.cancel();
                // An empty reply counts as failure; otherwise the reply is used as the new item's
                // libraryId.
                if (AppUtils.isNullOrEmpty(response)) {
                    MessageHelper.showToast(UploadDataActivity.this, getString(R.string.data_upload_failure));
                } else {
                    // Lets other EventBus subscribers know that an upload succeeded.
                    EventBus.getDefault()
                        .post(new UploadDataEvent(true));
                    MessageHelper.showToast(UploadDataActivity.this, getString(R.string.data_upload_success));
                    // Both choices finish this screen; confirming first opens DataInfoActivity for
                    // the new item with fromWhere 1.
                    ConfirmDialog dialog = new ConfirmDialog(context, "资料上传成功，已上传至你的资料。", new ConfirmDialog.OnConfirmListener() {

                        @Override
                        public void onSure() {
                            Intent intent = new Intent(context, DataInfoActivity.class);
                            intent.putExtra("libraryId", response);
                            intent.putExtra("fromWhere", 1);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                    dialog.persistent = true;
                    dialog.sureText = "前往查看";
                    dialog.show();
                }
            }

        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the description box stops the ancestors from intercepting the gesture, so an
        // enclosing scrollable does not take over scrolling inside the box. ACTION_UP lets them
        // intercept again, the fall-through into default does nothing, and returning false leaves
        // normal EditText handling in place.
        switch (v.getId()) {
        case R.id.edt_data_introduce:
            v.getParent()
                .requestDisallowInterceptTouchEvent(true);
            // ACTION_MASK strips the pointer-index bits so the action compares as a plain action
            // code.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                v.getParent()
                    .requestDisallowInterceptTouchEvent(false);
                break;
            }
        default:
            break;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker named by the last KeyHolder key receives the result; any other key drops
        // it after the base handling.
        switch (currentKey) {
        case fileTag:
            fileSelector.onActivityResult(requestCode, resultCode);
            break;
        case previewTag:
            previewSelector.onActivityResult(requestCode, resultCode);
            break;
        default:
            break;
        }
    }

    /**
     * Called on the main thread through EventBus; it only records the key for onActivityResult.
     */
    public void onEventMainThread(KeyHolder holder) {
        currentKey = holder.key;
    }

    /**
     * 重置表单 <br/>
     */
    final void resetForm() {
        // Clears the collected fields, both signatures and the counter. selectedFile, previewFile,
        // the label views and selectedLabelCount keep their values, so the visible inputs stay as
        // they are.
        title = "";
        fileSignature = null;
        introduction = "";
        classifyIds.clear();
        previewSignature = null;
        description = "";
        uploadData = new UploadDataVo();
        pendingUploads = 0;
    }

    @Override
    protected void onDestroy() {
        // Clears the form state, resets the recorder and unregisters from EventBus, which matches
        // the registration in initData.
        super.onDestroy();
        resetForm();
        recordingWidget.reset();
        EventBus.getDefault()
            .unregister(this);
    }

    // 编辑框输入监听器
    private final class TextLimitWatcher implements TextWatcher {

        /**
         * Holds the text passed to beforeTextChanged; afterTextChanged compares its length with
         * maxLength.
         */
        private CharSequence temp;// 监听前的文本
        private int selectionStart, selectionEnd;
        /**
         * The default 15 is always replaced by the constructor argument.
         */
        private int maxLength = 15;
        private EditText editText;

        public TextLimitWatcher(int maxLength, EditText editText) {
            this.maxLength = maxLength;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the text is over the limit, shows a toast naming the limit, deletes from one
            // character before the cursor to the end of the selection, sets the text back, and
            // restores the cursor index read before the deletion.
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            if (temp.length() > maxLength) {
                MessageHelper.showToast(UploadDataActivity.this,
                    getString(R.string.edit_text_max, Integer.valueOf(maxLength)));
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                editText.setText(s);
                editText.setSelection(tempSelection);// 恢复光标位置
            }
        }
    }
}
