/*
 * Handles the picture-source menu: item 0 starts the camera, item 1 opens the in-app gallery, and
 * the menu is dismissed after any choice.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.GalleryActivity;

import java.io.File;
import java.util.ArrayList;

final class PicSourceItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final CommentInputWidget widget;

    PicSourceItemClickListener(CommentInputWidget widget) {
        this.widget = widget;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // Stores the timestamped name on the widget before the camera writes to that file in
            // the temp directory; the action and "output" extra are
            // MediaStore.ACTION_IMAGE_CAPTURE and EXTRA_OUTPUT.
            widget.pendingPhotoName = (new StringBuilder()).append(System.currentTimeMillis()).append(".jpg").toString();
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", Uri.fromFile(new File(StorageUtils2.getTempDir(), widget.pendingPhotoName)));
            widget.activity.startActivityForResult(intent, CommentInputWidget.REQUEST_IMAGE_CAPTURE);
        } else if (position == 1) {
            Intent intent = new Intent(widget.context, GalleryActivity.class);
            // The gallery gets a nine-image cap, the target id that onEventMainThread accepts, and
            // the current paths as its preselection.
            intent.putExtra("maxNum", 9);
            intent.putExtra("targetId", "default_commentwidget_targetid");
            intent.putStringArrayListExtra("selectedPicUrlList", (ArrayList<String>) widget.imagePaths);
            widget.activity.startActivity(intent);
        }
        widget.picDialog.dismiss();
    }
}
