/*
 * Form field for photos, where a PhotoSelector shows the saved web entries from the bean plus
 * newly picked local images. submit first puts the selector's web list into the bean. If there are
 * new images, it compresses them with ImageCompressor and uploads them one at a time through
 * ApiClient.uploadCommunityFile. Each successful upload appends the returned string to pickedPaths
 * and rewrites the bean. The first callback gets onSuccess when all uploads are done, or onFailure
 * at the first error.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.elements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.PhotoSelector;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;
import com.sylefen.saas_reconfiguration.v4.compress.ImageCompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PhotoElement extends FormElement {
    private TextView  labelView;
    private ImageView flagView;
    public PhotoSelector photoSelector;
    /**
     * Web entries read from the bean at construction; setEnabled and validate use this list, and
     * nothing here refreshes it later.
     */
    private ArrayList<String> webItems;
    /**
     * Rebuilt on every submit from the web list, then grows with each new upload.
     */
    ArrayList<String> pickedPaths = new ArrayList<>();
    /**
     * The compressor's output for the current submit; uploadAt walks it by index.
     */
    List<String> uploadList = new ArrayList<>();
    /**
     * Set at submit to the number of images waiting for compression; zero means nothing to upload.
     */
    int uploadIndex = 0;

    public PhotoElement(Context context, String targetId, ViewGroup parent, FormElementsBean bean) {
        super(context, targetId, bean);
        view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.element_photo_selector_viewholder, parent, false);
        labelView = (TextView) view.findViewById(R.id.label);
        flagView = (ImageView) view.findViewById(R.id.flag_require);
        photoSelector = (PhotoSelector) view.findViewById(R.id.photo_selector);
        photoSelector.setTargetId(targetId);

        webItems = bean.getSelectedItems();
        photoSelector.setWebList(webItems);              // 多图维护保存的是net
        flagView.setVisibility("1".equals(bean.getRequired()) ? View.VISIBLE : View.GONE);
        labelView.setText(bean.getLabel());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        photoSelector.setEditable(enabled);
        // A read-only field with no saved photos hides the selector entirely; otherwise the
        // selector stays visible.
        if (!enabled) {
            if (AppUtils.isCollectionEmpty(webItems)) {
                photoSelector.setVisibility(View.GONE);
            } else {
                photoSelector.setVisibility(View.VISIBLE);
            }
        } else {
            photoSelector.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean validate(boolean isRequired) {
        // Counts saved web items plus compressed local items, e.g. 0 saved and 2 picked passes;
        // when not required, it always passes.
        if (isRequired) {
            return webItems.size() + photoSelector.getCompressedList().size() > 0;
        } else {
            return !(isRequired);
        }
    }

    @Override
    public void submit(SubmitCallback... cb) {
        uploadIndex = photoSelector.getCompressedList().size();

        // Starting from the selector's current web list means the bean already holds the saved
        // entries even if an upload fails partway.
        pickedPaths = new ArrayList<>(photoSelector.getWebList());
        bean.setSelectedItems(pickedPaths);
        // With no new images, the submit ends here without compressing or uploading.
        if (uploadIndex == 0) {
            cb[0].onSuccess();
        } else {
            new ImageCompressor(context, photoSelector.getCompressedList(), new ImageCompressor.CompressCallback() {
                @Override
                public void onFinished(List<String> compressedPaths, int errorCount) {
                    uploadList.clear();
                    uploadList = compressedPaths;
                    // If compression yields no files, the submission fails.
                    if (uploadList.size() > 0) {
                        uploadAt(0, cb);
                    } else {
                        cb[0].onFailure();
                    }
                }
            }).compress();
        }
    }

    /**
     * Uploads the file at index and moves on only from the success callback, so uploads run
     * strictly one after another. Reaching an index equal to the size reports success, e.g. with 3
     * files, indices 0 to 2 are uploaded and index 3 calls onSuccess.
     */
    private void uploadAt(final int index, final SubmitCallback[] cb) {
        if (index >= uploadList.size()) {
            cb[0].onSuccess();
            return;
        }

        File file = new File(uploadList.get(index));
        // A missing compressed file stops the whole submit with onFailure; files already uploaded
        // stay in the bean.
        if (!file.exists()) {
            cb[0].onFailure();
            return;
        }

        ApiClient.uploadCommunityFile(file, new JsonCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // A server failure and a network error both end the chain with onFailure, and
                // nothing is retried.
                cb[0].onFailure();
            }

            @Override
            public void showNetworkError(int errorType, String exceptionMsg) {
                cb[0].onFailure();
            }

            @Override
            public void onSuccess(String jsonData, String msg) {
                // The response string is stored as it is, after the web entries and any earlier
                // uploads.
                pickedPaths.add(jsonData);
                bean.setSelectedItems(pickedPaths);
                uploadAt(index + 1, cb);
            }
        });
    }
}
