/*
 * Collects the result of one picture upload started by TeacherMessageFragment. Once the number of
 * collected results equals the number of picked pictures, it posts the comment.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.detail;

import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

final class PictureUploadCallback extends PagedJsonCallback
{
    final TeacherMessageFragment fragment;

    PictureUploadCallback(final TeacherMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String jsonArray,
                          int totalPageNum,
                          String totalPageSize)
    {
        // The jsonArray string of each successful upload is kept as that picture's URL.
        fragment.uploadedImageUrls.add(jsonArray);
        
        // With 3 paths, the first two replies only add URLs; the third makes the sizes equal and
        // sends.
        if (fragment.uploadedImageUrls.size() == fragment.imagePaths.size())
        {
            //所有图片都上传成功了，开始上传评论
            fragment.uploadedImageUrls.toArray(new String[fragment.uploadedImageUrls.size()]);
            try
            {
                // The upload dialog is closed first, and sendComment then opens its own because
                // loading is false.
                MessageHelper.dismissLoadingDialog();
                fragment.sendComment();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String errorMessage)
    {
        // A failure adds no URL, so for this batch the count stays below the number of paths.
        fragment.showToast("");
        MessageHelper.dismissLoadingDialog();
    }
}
